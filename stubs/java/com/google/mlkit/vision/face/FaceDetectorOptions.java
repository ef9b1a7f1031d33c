/*
 * Stand-in for com.google.mlkit.vision.face.FaceDetectorOptions of ML Kit face detection
 * (com.google.mlkit:face-detection), which Maven Central does not serve.
 * Only the members the onboarding SDK calls.
 */
package com.google.mlkit.vision.face;

import androidx.annotation.NonNull;

/**
 * What a {@link FaceDetector} looks for. Built with {@link Builder}.
 */
public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;
    public static final int CLASSIFICATION_MODE_NONE = 1;
    public static final int CLASSIFICATION_MODE_ALL = 2;
    public static final int CONTOUR_MODE_NONE = 1;
    public static final int CONTOUR_MODE_ALL = 2;

    private final int mPerformanceMode;
    private final int mClassificationMode;
    private final int mContourMode;

    private FaceDetectorOptions(int performanceMode, int classificationMode, int contourMode) {
        mPerformanceMode = performanceMode;
        mClassificationMode = classificationMode;
        mContourMode = contourMode;
    }

    /**
     * Defaults: fast, no classification, no contours.
     */
    public static class Builder {
        private int mPerformanceMode = PERFORMANCE_MODE_FAST;
        private int mClassificationMode = CLASSIFICATION_MODE_NONE;
        private int mContourMode = CONTOUR_MODE_NONE;

        @NonNull
        public Builder setPerformanceMode(int performanceMode) {
            mPerformanceMode = performanceMode;
            return this;
        }

        @NonNull
        public Builder setClassificationMode(int classificationMode) {
            mClassificationMode = classificationMode;
            return this;
        }

        @NonNull
        public Builder setContourMode(int contourMode) {
            mContourMode = contourMode;
            return this;
        }

        @NonNull
        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(mPerformanceMode, mClassificationMode, mContourMode);
        }
    }
}
