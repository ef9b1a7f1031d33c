/*
 * Stand-in for com.google.mlkit.vision.face.FaceDetection of ML Kit face detection
 * (com.google.mlkit:face-detection), which Maven Central does not serve.
 * Only the members the onboarding SDK calls.
 */
package com.google.mlkit.vision.face;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

/**
 * Entry point of face detection. The stand-in ships no detection model, so its detector behaves
 * like the library's while the model is not available: every image fails with
 * {@link MlKitException#UNAVAILABLE}, and a closed detector fails with
 * {@link MlKitException#FAILED_PRECONDITION}.
 */
public final class FaceDetection {

    private FaceDetection() {
    }

    @NonNull
    public static FaceDetector getClient(@NonNull FaceDetectorOptions options) {
        return new ModelLessFaceDetector();
    }

    private static final class ModelLessFaceDetector implements FaceDetector {
        private volatile boolean mClosed;

        @NonNull
        @Override
        public Task<List<Face>> process(@NonNull InputImage image) {
            if (mClosed) {
                return Tasks.forException(new MlKitException(
                        "This detector is already closed!", MlKitException.FAILED_PRECONDITION));
            }
            return Tasks.forException(new MlKitException(
                    "The face detection model is not available", MlKitException.UNAVAILABLE));
        }

        @Override
        public void close() {
            mClosed = true;
        }
    }
}
