/*
 * Draws a face frame that sits at fixed fractions of the view size and is rounded with a corner
 * radius of half its width, so a tall view gives a stadium shape. On each draw it paints either a
 * red outline, in the error state or before any progress, or coloured progress arcs. It then clips
 * out the frame and fills everything else with translucent black. Callers push state through
 * applyProgressState and applyErrorState, which invalidate only when the shown state changes.
 * getFaceRectangle returns the same frame in integer pixels.
 */
package com.lorririo.sdk.onboard.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import com.lorririo.sdk.onboard.entity.Size
import kotlin.math.abs

/**
 * Overlay that darkens the view outside a rounded face frame and draws the face check progress
 * along the upper and lower arcs of that frame.
 */
class FaceProgressOverlay : View {

    companion object {
        /**
         * These are fractions of the view's width and height; for a 1000x2000 view the frame spans
         * x 120..880 and y 400..1600.
         */
        const val TOP_FACE_RATIO = .2f
        const val LEFT_FACE_RATIO = .12f
        const val BOTTOM_FACE_RATIO = .8f
        const val RIGHT_FACE_RATIO = .88f

        @JvmStatic
        fun getFaceBoundsRect() = RectF(LEFT_FACE_RATIO, TOP_FACE_RATIO, RIGHT_FACE_RATIO, BOTTOM_FACE_RATIO)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * At 100 percent each of the two arcs sweeps 90 degrees, a quarter circle.
     */
    private val RECT_ANGLE: Float = 0.9f // Degrees of arc per percent of progress.

    /**
     * Half-transparent black, drawn only outside the frame.
     */
    private val backgroundColor: Int = Color.parseColor("#80000000")
    private val faceRect: RectF = RectF(0f, 0f, 0f, 0f)
    private var path: Path = Path()

    /**
     * Maps the view size at which the arc rectangles were built to those rectangles; the radius is
     * derived from the width, so width and height are enough as the key.
     */
    private var cachedPair: Pair<Pair<Int,Int>, Pair<RectF, RectF>>? = null

    /**
     * Represent value from -100 to 100.
     * Int.MAX_VALUE means that there is no progress to draw yet.
     */
    private var drawProgress = Int.MAX_VALUE
    /**
     * Progress bands: up to 10 is red, 10 to 40 is yellow, and above 40 is green.
     */
    private val alertPercentHigherRate = 10
    private val middlePercentHigherRate = 40
    private var lineWidth = 0f

    private var errorState = false

    private val alertColor = Color.RED
    private val middleColor = Color.YELLOW
    private val normalColor = Color.GREEN

    private val alertPaint: Paint = Paint()
    private val middlePaint: Paint = Paint()
    private val normalPaint: Paint = Paint()

    private fun convertDpToPixels(dp: Int, context: Context): Float {
        // Scales by xdpi over the 160 dpi baseline rather than by the density field.
        return dp * (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)
    }

    private fun configProgressPaint(paint: Paint, color: Int) {
        paint.isAntiAlias = true
        paint.color = color
        paint.strokeWidth = lineWidth
        paint.style = Paint.Style.STROKE
    }

    private fun initView(context: Context) {
        // lineWidth must be set before the paints are configured, because configProgressPaint
        // copies it into each paint's stroke width.
        lineWidth = convertDpToPixels(5, context)

        configProgressPaint(alertPaint, alertColor)
        configProgressPaint(middlePaint, middleColor)
        configProgressPaint(normalPaint, normalColor)
    }

    fun getFaceRectangle(): android.graphics.Rect {
        val width = getPossibleWidth()
        val height = getPossibleHeight()

        return android.graphics.Rect(
            (width * LEFT_FACE_RATIO).toInt(),
            (height * TOP_FACE_RATIO).toInt(),
            (width * RIGHT_FACE_RATIO).toInt(),
            (height * BOTTOM_FACE_RATIO).toInt()
        )
    }

    fun getViewSize(): Size = Size(getPossibleWidth(), getPossibleHeight())

    /**
     * Falls back to measuredHeight when the view has not been laid out yet and height is still 0.
     */
    fun getPossibleHeight(): Int = if (height != 0) height else measuredHeight

    fun getPossibleWidth(): Int = if (width != 0) width else measuredWidth

    /**
     * The first call zeroes the progress and redraws; repeated calls do nothing until
     * applyProgressState clears the flag.
     */
    fun applyErrorState() {
        if (!errorState) {
            errorState = true
            drawProgress = 0
            invalidate()
        }
    }

    /**
     * Clamps the input to -100..100, so 150 becomes 100 and -300 becomes -100.
     */
    fun applyProgressState(progressValue: Int) {
        val newProgress =
            if (progressValue > 100)
                100
            else if (progressValue < -100)
                -100
            else
                progressValue

        // Redraws when leaving the error state even if the value is unchanged.
        if (errorState || drawProgress != newProgress) {
            errorState = false
            drawProgress = newProgress

            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val width = getPossibleWidth()
        val height = getPossibleHeight()

        path.reset()

        faceRect.left = width * LEFT_FACE_RATIO
        faceRect.top = height * TOP_FACE_RATIO
        faceRect.right = width * RIGHT_FACE_RATIO
        faceRect.bottom = height * BOTTOM_FACE_RATIO

        val frameWidth = faceRect.right - faceRect.left
        // In the 1000x2000 example the frame is 760x1200, giving a radius of 380, so the top and
        // bottom are full semicircles.
        val radius: Float = frameWidth / 2

        val radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)

        path.addRoundRect(faceRect, radii, Path.Direction.CW)

        // This is also true while drawProgress is still Int.MAX_VALUE, so a red outline shows
        // until the first progress value arrives.
        if (isErrorState) {
            drawErrorState(path, canvas)
        }
        else {
            drawProgress(radius, canvas)
        }

        // Clear center before drawing background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Arcs are drawn before clipping so they stay visible. The outer half of each stroke
            // then lies outside the frame and gets tinted by the background fill.
            canvas.clipOutPath(path)
        } else {
            canvas.clipPath(path, Region.Op.DIFFERENCE)
        }
        canvas.drawColor(backgroundColor)
    }

    private fun drawErrorState(mainFramePath: Path, canvas: Canvas) {
        canvas.drawPath(mainFramePath, alertPaint)
    }

    /**
     * Builds two rectangles whose height equals the frame width, so their circles match the
     * frame's rounded top and bottom ends. For example, with top 400 and radius 380 the upper one
     * spans y 400..1160. The result is reused until the view size changes.
     */
    private fun getRectPair(radius: Float): Pair<RectF, RectF> {
        val possibleWidth = getPossibleWidth()
        val possibleHeight = getPossibleHeight()
        val cache = cachedPair

        if (cache != null && possibleWidth == cache.first.first && possibleHeight == cache.first.second) {
            return cache.second
        }
        else {
            // upper circle
            val upperCircleRect = RectF()
            upperCircleRect.left = possibleWidth * LEFT_FACE_RATIO
            upperCircleRect.top = possibleHeight * TOP_FACE_RATIO
            upperCircleRect.right = possibleWidth * RIGHT_FACE_RATIO
            upperCircleRect.bottom = possibleHeight * TOP_FACE_RATIO + 2 * radius

            // bottom circle
            val bottomCircleRect = RectF()
            bottomCircleRect.left = possibleWidth * LEFT_FACE_RATIO
            // The bottom rectangle is anchored at the frame bottom and extends 2 * radius upward.
            bottomCircleRect.top = (possibleHeight * BOTTOM_FACE_RATIO) - 2 * radius
            bottomCircleRect.right = possibleWidth * RIGHT_FACE_RATIO
            bottomCircleRect.bottom = possibleHeight * BOTTOM_FACE_RATIO

            val pair = Pair(upperCircleRect, bottomCircleRect)

            cachedPair = Pair(Pair(possibleWidth, possibleHeight), pair)

            return pair
        }
    }

    private fun drawProgress(radius: Float, canvas: Canvas) {
        if (drawProgress == Int.MAX_VALUE) {
            return
        }
        val rectPair = getRectPair(radius)

        // Angles are measured clockwise from 3 o'clock. Positive progress grows clockwise from the
        // top point (270) on the upper arc and from the bottom point (90) on the lower arc.
        if (drawProgress >= 0) {
            drawSection(rectPair.first, 270f, canvas, drawProgress)
            drawSection(rectPair.second, 90f, canvas, drawProgress)
        } else {
            // Negative progress is drawn in red only, growing the other way from the same start
            // points.
            drawAlertSection(rectPair.first, 270f, canvas, drawProgress)
            drawAlertSection(rectPair.second, 90f, canvas, drawProgress)
        }
    }

    private fun drawSection(circleRect: RectF, startAngle: Float, canvas: Canvas, progress: Int) {
        if (progress > middlePercentHigherRate) {
            val normalPath: Path = Path()
            // The green part starts 36 degrees in. For progress 70, green sweeps 27 degrees from
            // 36, yellow sweeps 27 degrees from 9, and red covers the first 9 degrees.
            normalPath.addArc(circleRect, startAngle + middlePercentHigherRate * RECT_ANGLE, (progress - middlePercentHigherRate) * RECT_ANGLE)
            canvas.drawPath(normalPath, normalPaint)
        }

        if (progress > alertPercentHigherRate) {
            val middlePath: Path = Path()
            middlePath.addArc(circleRect,
                    startAngle + alertPercentHigherRate * RECT_ANGLE,
                    ((if (progress > middlePercentHigherRate) middlePercentHigherRate else progress) - alertPercentHigherRate) * RECT_ANGLE)
            canvas.drawPath(middlePath, middlePaint)
        }

        val pathRed: Path = Path()
        // Red always covers the start up to the 10 percent mark, or less when progress is below
        // 10.
        pathRed.addArc(circleRect, startAngle, ((if (progress > alertPercentHigherRate) alertPercentHigherRate else progress) * RECT_ANGLE))
        canvas.drawPath(pathRed, alertPaint)
    }

    private fun drawAlertSection(circleRect: RectF, startAngle: Float, canvas: Canvas, progress: Int) {
        val pathRed: Path = Path()
        // The arc starts |progress| * 0.9 degrees before startAngle and ends exactly at it; for
        // -50 on the upper arc it runs from 225 to 270.
        pathRed.addArc(circleRect,
                if (progress < 0) startAngle - abs(progress) * RECT_ANGLE else startAngle,
                abs(progress) * RECT_ANGLE)
        canvas.drawPath(pathRed, alertPaint)
    }

    val isErrorState get() = errorState || drawProgress == Int.MAX_VALUE


}
