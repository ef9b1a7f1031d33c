/*
 * Covers the whole view with a tint except for a rounded rectangle, which is left uncovered.
 * Callers set that hole with setCropRect, which copies the radius into every corner radius and
 * requests a redraw. onDraw rebuilds the path on each draw and draws nothing while cropRect is
 * null.
 */
package com.lorririo.sdk.onboard.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CropAreaView extends View {

    public int backgroundColor = Color.parseColor("#80000000");

    @NonNull
    public final Path borderPath = new Path();

    @Nullable
    public RectF cropRect = null;

    public float radius = 0;

    @NonNull
    public final float[] rectRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    public CropAreaView(Context context) {
        super(context);
    }

    public CropAreaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CropAreaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CropAreaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cropRect != null) {
            // Reset first so shapes from earlier draws do not pile up in the reused path.
            borderPath.reset();
            borderPath.addRoundRect(cropRect, rectRadii, Path.Direction.CW);
            // clipOutPath exists from API 26; older versions get the same exclusion with a
            // DIFFERENCE clip.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipOutPath(borderPath);
            } else {
                canvas.clipPath(borderPath, Region.Op.DIFFERENCE);
            }
            canvas.drawColor(backgroundColor);
        }
    }

    public void setCropRect(@Nullable RectF cropRect, float radius) {
        this.cropRect = cropRect;
        this.radius = radius;
        for (int i = 0; i < rectRadii.length; i++) {
            rectRadii[i] = radius;
        }
        invalidate();
    }
}
