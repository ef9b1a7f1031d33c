/*
 * Draws four white corner brackets at the edges of the view. Each onDraw resets the shared path
 * and sets faceRect to the current size. Each corner helper then adds a quarter-circle arc to the
 * path and draws two straight strokes with the same paint, leading away from the arc's ends. The
 * path of arcs is stroked last. Stroke width and corner radius are fixed at construction from
 * density-scaled sizes.
 */
package com.lorririo.sdk.onboard.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RectangleView extends View {
    @NonNull
    public final Paint borderPaint = new Paint();
    public final Path borderPath = new Path();
    public float borderWidth;
    public float cornerRadius;
    public final RectF faceRect = new RectF(0, 0, 0, 0);

    public RectangleView(Context context) {
        super(context);
        initView(context);
    }

    public RectangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RectangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RectangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Scales by horizontal dpi over the 160 baseline; e.g. xdpi 320 turns 15 into 30 pixels.
     */
    private float dpToPx(int value, @NonNull Context context) {
        return value * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    private void drawBottomLeft(@NonNull Canvas canvas, @NonNull Path borderPath) {
        RectF rect = new RectF();
        // The arc's square is 2r wide and inset by half the border width, so the centered stroke
        // stays inside the view; e.g. border 6, radius 30 and height 300 give a square from (3,
        // 237) to (63, 297).
        rect.set(faceRect.left + borderWidth / 2, faceRect.bottom - cornerRadius * 2 - borderWidth / 2, faceRect.left + cornerRadius * 2 + borderWidth / 2, faceRect.bottom - borderWidth / 2);
        // Angles run clockwise from the positive x axis, so the sweep from 90 to 180 degrees goes
        // from the bottom midpoint (33, 297) to the left midpoint (3, 267). The straight strokes
        // start at those two points.
        borderPath.addArc(rect, 90f, 90f);
        canvas.drawLine(rect.left, rect.bottom - cornerRadius, rect.left, rect.bottom - cornerRadius - lineWidth(), borderPaint);
        canvas.drawLine(rect.left + cornerRadius, rect.bottom, rect.left + cornerRadius + lineWidth(), rect.bottom, borderPaint);
    }

    private void drawBottomRight(@NonNull Canvas canvas, @NonNull Path borderPath) {
        RectF rect = new RectF();
        rect.set(faceRect.right - cornerRadius * 2 - borderWidth / 2, faceRect.bottom - cornerRadius * 2 - borderWidth / 2, faceRect.right - borderWidth / 2, faceRect.bottom - borderWidth / 2);
        borderPath.addArc(rect, 0f, 90f);
        canvas.drawLine(rect.right, rect.bottom - cornerRadius, rect.right, rect.bottom - cornerRadius - lineWidth(), borderPaint);
        canvas.drawLine(rect.right - cornerRadius - lineWidth(), rect.bottom, rect.right - cornerRadius, rect.bottom, borderPaint);
    }

    private void drawTopLeft(@NonNull Canvas canvas, @NonNull Path borderPath) {
        RectF rect = new RectF();
        // Same layout at the top-left: with border 6 and radius 30 the square is (3, 3) to (63,
        // 63) and the arc runs from 180 to 270 degrees. The strokes run from (3, 33) to (3, 93)
        // and from (33, 3) to (93, 3).
        rect.set(faceRect.left + borderWidth / 2, faceRect.top + borderWidth / 2, faceRect.left + cornerRadius * 2 + borderWidth / 2, faceRect.top + cornerRadius * 2 + borderWidth / 2);
        borderPath.addArc(rect, 180f, 90f);
        canvas.drawLine(rect.left, rect.top + cornerRadius, rect.left, rect.top + cornerRadius + lineWidth(), borderPaint);
        canvas.drawLine(rect.left + cornerRadius, rect.top, rect.left + cornerRadius + lineWidth(), rect.top, borderPaint);
    }

    private void drawTopRight(@NonNull Canvas canvas, @NonNull Path borderPath) {
        RectF rect = new RectF();
        rect.set(faceRect.right - cornerRadius * 2 - borderWidth / 2, faceRect.top + borderWidth / 2, faceRect.right - borderWidth / 2, faceRect.top + cornerRadius * 2 + borderWidth / 2);
        borderPath.addArc(rect, 270f, 90f);
        canvas.drawLine(rect.right, rect.top + cornerRadius, rect.right, rect.top + cornerRadius + lineWidth(), borderPaint);
        canvas.drawLine(rect.right - cornerRadius - lineWidth(), rect.top, rect.right - cornerRadius, rect.top, borderPaint);
    }

    /**
     * Falls back to the measured size while the laid-out size is still 0, such as before layout
     * completes.
     */
    private int getPossibleHeight() {
        int height = getHeight();
        if (height == 0) {
            height = getMeasuredHeight();
        }
        return height;
    }

    private int getPossibleWidth() {
        int width = getWidth();
        if (width == 0) {
            width = getMeasuredWidth();
        }
        return width;
    }

    private void initView(@NonNull Context context) {
        borderWidth = dpToPx(3, context);
        cornerRadius = dpToPx(15, context);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Each straight stroke is twice the corner radius long. Brackets from opposite corners
     * therefore meet once the view is no wider or taller than six radii plus the border width,
     * e.g. 186 pixels for radius 30 and border 6.
     */
    private float lineWidth() {
        return cornerRadius * 2;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        borderPath.reset();
        faceRect.left = 0;
        faceRect.right = getPossibleWidth();
        faceRect.top = 0;
        faceRect.bottom = getPossibleHeight();
        drawTopLeft(canvas, borderPath);
        drawTopRight(canvas, borderPath);
        drawBottomLeft(canvas, borderPath);
        drawBottomRight(canvas, borderPath);
        canvas.drawPath(borderPath, borderPaint);
    }
}
