/*
 * Stand-in for the ExpandableLayout library (com.github.aakira.expandablelayout), which Maven
 * Central does not serve: ExpandableLinearLayout, a LinearLayout that expands and collapses.
 */
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose height moves between zero (collapsed) and the height of its content
 * (expanded). The content is measured on every layout pass, so it may change while expanded, and
 * the children are clipped while the height animates. From XML, ael_expanded sets the starting
 * state (collapsed by default), ael_duration the animation length in milliseconds and
 * ael_interpolator one of the Utils interpolator numbers.
 */
public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {

    private static final int DEFAULT_DURATION = 300;

    private int mDuration = DEFAULT_DURATION;
    private TimeInterpolator mInterpolator = Utils.createInterpolator(Utils.LINEAR_INTERPOLATOR);
    private ExpandableLayoutListener mListener;
    private boolean mExpanded;
    private boolean mInRecyclerView;

    private ValueAnimator mAnimator;
    /**
     * The height the running animation has reached, used instead of the content height while
     * mAnimator runs.
     */
    private int mAnimatedHeight;
    /**
     * The content height found by the last measure pass.
     */
    private int mContentHeight;

    public ExpandableLinearLayout(Context context) {
        this(context, null);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Rows of a RecyclerView are reused: with this on, a row detached while animating jumps to the
     * end of the animation, so the row is not reused half open.
     */
    public void setInRecyclerView(boolean inRecyclerView) {
        mInRecyclerView = inRecyclerView;
    }

    /**
     * Sets the state at once, without animation and without calling the listener.
     */
    public void setExpanded(boolean expanded) {
        cancelAnimation();
        if (mExpanded != expanded) {
            mExpanded = expanded;
            requestLayout();
        }
    }

    public void setListener(ExpandableLayoutListener listener) {
        mListener = listener;
    }

    /**
     * Tells the listener first (onPreOpen or onPreClose), then animates. Toggling while an
     * animation runs turns it around from the height reached.
     */
    @Override
    public void toggle() {
        boolean expand = !mExpanded;
        int fromHeight = mAnimator != null ? mAnimatedHeight : (mExpanded ? mContentHeight : 0);
        cancelAnimation();
        mExpanded = expand;
        if (mListener != null) {
            if (expand) {
                mListener.onPreOpen();
            } else {
                mListener.onPreClose();
            }
        }
        animateHeight(fromHeight, expand);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is measured at its natural height, whatever the state.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mContentHeight = getMeasuredHeight();
        int height;
        if (mAnimator != null) {
            height = mAnimatedHeight;
        } else {
            height = mExpanded ? mContentHeight : 0;
        }
        setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mInRecyclerView) {
            cancelAnimation();
        }
        super.onDetachedFromWindow();
    }

    private void animateHeight(int fromHeight, final boolean expand) {
        // The content height is only known after a measure pass, so it is read when the animation
        // starts and again on every frame.
        mAnimatedHeight = fromHeight;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(mDuration);
        animator.setInterpolator(mInterpolator);
        animator.addUpdateListener(animation -> {
            int target = expand ? mContentHeight : 0;
            float fraction = (float) animation.getAnimatedValue();
            mAnimatedHeight = Math.round(fromHeight + (target - fromHeight) * fraction);
            requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                    requestLayout();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    /**
     * Stops a running animation; the layout then takes the full height of the current state.
     */
    private void cancelAnimation() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
            requestLayout();
        }
    }

    /**
     * Attributes are matched by name, so they work from any namespace prefix.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("ael_expanded".equals(name)) {
                mExpanded = attrs.getAttributeBooleanValue(i, false);
            } else if ("ael_duration".equals(name)) {
                mDuration = Math.max(0, attrs.getAttributeIntValue(i, DEFAULT_DURATION));
            } else if ("ael_interpolator".equals(name)) {
                mInterpolator = Utils.createInterpolator(attrs.getAttributeIntValue(i, Utils.LINEAR_INTERPOLATOR));
            }
        }
    }
}
