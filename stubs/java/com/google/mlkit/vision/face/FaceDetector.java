/*
 * Stand-in for com.google.mlkit.vision.face.FaceDetector of ML Kit face detection
 * (com.google.mlkit:face-detection), which Maven Central does not serve.
 * Only the members the onboarding SDK calls.
 */
package com.google.mlkit.vision.face;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

/**
 * Finds the faces in an image. Obtained from {@link FaceDetection#getClient}.
 */
public interface FaceDetector extends Closeable {

    @NonNull
    Task<List<Face>> process(@NonNull InputImage image);

    @Override
    void close();
}
