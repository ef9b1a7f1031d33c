package com.otaliastudios.cameraview;

import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;

/**
 * Robolectric's camera takes no pictures: this hands a CameraView the picture its engine would
 * have taken, through the view's own dispatch to its listeners.
 */
public final class OnboardingCamera {

    private OnboardingCamera() {
    }

    public static void pictureTaken(CameraView view, byte[] jpeg, int width, int height) {
        PictureResult.Stub picture = new PictureResult.Stub();
        picture.data = jpeg;
        picture.format = PictureFormat.JPEG;
        picture.size = new Size(width, height);
        picture.facing = view.getFacing();
        view.mCameraCallbacks.dispatchOnPictureTaken(picture);
    }
}
