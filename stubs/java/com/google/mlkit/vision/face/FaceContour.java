/*
 * Stand-in for com.google.mlkit.vision.face.FaceContour of ML Kit face detection
 * (com.google.mlkit:face-detection), which Maven Central does not serve.
 * Only the members the onboarding SDK calls, plus a constructor to make one.
 */
package com.google.mlkit.vision.face;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The outline of one facial feature as a list of points in image coordinates.
 */
public class FaceContour {
    /**
     * The outline of the whole face.
     */
    public static final int FACE = 1;

    private final int mType;
    private final List<PointF> mPoints;

    public FaceContour(int type, @NonNull List<PointF> points) {
        mType = type;
        mPoints = Collections.unmodifiableList(new ArrayList<>(points));
    }

    public int getFaceContourType() {
        return mType;
    }

    @NonNull
    public List<PointF> getPoints() {
        return mPoints;
    }
}
