/*
 * Stand-in for com.google.mlkit.vision.face.Face of ML Kit face detection
 * (com.google.mlkit:face-detection), which Maven Central does not serve.
 * Only the members the onboarding SDK calls, plus a constructor to make one.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * A face found in an image: its bounds, head angles, classification probabilities and contours.
 */
public class Face {
    private final Rect mBoundingBox;
    private final float mHeadEulerAngleY;
    private final float mHeadEulerAngleZ;
    @Nullable
    private final Float mLeftEyeOpenProbability;
    @Nullable
    private final Float mRightEyeOpenProbability;
    @Nullable
    private final Float mSmilingProbability;
    private final SparseArray<FaceContour> mContours = new SparseArray<>();

    /**
     * Probabilities are null when classification was not run; contours may be empty.
     */
    public Face(@NonNull Rect boundingBox, float headEulerAngleY, float headEulerAngleZ,
                @Nullable Float leftEyeOpenProbability, @Nullable Float rightEyeOpenProbability,
                @Nullable Float smilingProbability, @NonNull List<FaceContour> contours) {
        mBoundingBox = new Rect(boundingBox);
        mHeadEulerAngleY = headEulerAngleY;
        mHeadEulerAngleZ = headEulerAngleZ;
        mLeftEyeOpenProbability = leftEyeOpenProbability;
        mRightEyeOpenProbability = rightEyeOpenProbability;
        mSmilingProbability = smilingProbability;
        for (FaceContour contour : contours) {
            mContours.put(contour.getFaceContourType(), contour);
        }
    }

    /**
     * Bounds in the coordinates of the image given to the detector; they may reach past its edges.
     */
    @NonNull
    public Rect getBoundingBox() {
        return mBoundingBox;
    }

    /**
     * Rotation about the vertical axis (turning left or right), in degrees.
     */
    public float getHeadEulerAngleY() {
        return mHeadEulerAngleY;
    }

    /**
     * Rotation about the axis pointing out of the image (tilting), in degrees.
     */
    public float getHeadEulerAngleZ() {
        return mHeadEulerAngleZ;
    }

    @Nullable
    public Float getLeftEyeOpenProbability() {
        return mLeftEyeOpenProbability;
    }

    @Nullable
    public Float getRightEyeOpenProbability() {
        return mRightEyeOpenProbability;
    }

    @Nullable
    public Float getSmilingProbability() {
        return mSmilingProbability;
    }

    /**
     * The contour of the given {@link FaceContour} type, or null if it was not detected.
     */
    @Nullable
    public FaceContour getContour(int contourType) {
        return mContours.get(contourType);
    }
}
