/*
 * Shows usage against a limit as a coloured bar laid over a background track, with a label for the
 * used amount and a label for the maximum. The XML constructors read styled attributes into
 * fields, and onFinishInflate finds the child views and pushes those fields into them. After that,
 * each setter updates both its field and the matching child. A small non-zero usage is raised to a
 * minimum visible share, the bar colour can be chosen from usage thresholds, and infinity mode
 * shows a fixed marker with an infinity sign as the max label.
 */
package bg.lorririo.mobile.ui.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import bg.lorririo.mobile.R;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

public class UsageProgressBar extends ConstraintLayout {

    /**
     * DEFAULT_MIN_PERCENTS is the smallest visible share, SEVENTY and NINETY pick the progress
     * colour, and the INFINITY values are the fixed max and progress used in unlimited mode.
     * DEFAULT_MAX_PERCENTS is a float, so divisions by it keep fractions: 70 / 100f is 0.7, not 0.
     */
    public static final int DEFAULT_MIN_PERCENTS = 25;
    public static final float DEFAULT_MAX_PERCENTS = 100f;
    public static final int SEVENTY_PERCENT = 70;
    public static final int NINETY_PERCENT = 90;
    public static final int INFINITY_MAX = 100;
    public static final int INFINITY_PROGRESS = 30;
    /**
     * mBackgroundProgressBar draws the track colour, and mUsageProgressBar draws the used amount
     * on top of it.
     */
    public RoundCornerProgressBar mBackgroundProgressBar;
    public RoundCornerProgressBar mUsageProgressBar;
    public CustomFontTextView mUsedValueTextView;
    public CustomFontTextView mMaxValueTextView;
    /**
     * These fields hold the last applied state. The XML constructors fill them from attributes,
     * and configViews copies them into the children.
     */
    public float mProgress;
    public float mMax;
    public String mProgressText;
    public String mMaxText;
    public boolean mIsMaxInfinity;
    public int mBackgroundColorValue;
    public int mProgressColorValue;
    public int mProgressTextColorValue;
    public int mMaxTextColorValue;
    public View mRootView;
    public static final String INFINITY_SYMBOL = "\u221E";

    /**
     * A bar built in code has no attributes and never reaches configViews, so its fields keep Java
     * defaults and callers set everything through the setters.
     */
    public UsageProgressBar(final Context context) {
        super(context);
        initViews(context);
        findChildViews();
    }

    /**
     * Child views are resolved only in onFinishInflate, so setters cannot be used until inflation
     * has finished.
     */
    public UsageProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initViews(context);

    }

    public UsageProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
        initViews(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // A bar inflated from XML resolves its child views here; the one-argument constructor
        // resolves them itself, as onFinishInflate does not run for a bar built in code.
        findChildViews();
        configViews();
    }

    private void findChildViews() {
        mBackgroundProgressBar = mRootView.findViewById(R.id.background_usage_progress_bar);
        mUsageProgressBar = mRootView.findViewById(R.id.usage_round_corner_progress_bar);
        mUsedValueTextView = mRootView.findViewById(R.id.used_value_text_view);
        mMaxValueTextView = mRootView.findViewById(R.id.max_value_text_view);
    }

    public void setMax(final float max) {
        this.mMax = max;
        // Both bars get the same max so the background track and the usage bar scale alike.
        mUsageProgressBar.setMax(max);
        mBackgroundProgressBar.setMax(max);
    }

    /**
     * Call this after setMax and setProgress. A later setMax replaces the max of 100, and
     * updateInfinityProgress reads mProgress to choose between 30 and 0.
     */
    public void setMaxInfinity() {
        this.mIsMaxInfinity = true;
        updateInfinityProgress();
    }

    public void setMaxText(final String maxTextValue) {
        this.mMaxText = maxTextValue;
        // A null value is stored in mMaxText but leaves the previous label on screen.
        if (maxTextValue != null) {
            mMaxValueTextView.setText(maxTextValue);
        }
    }

    public void setMaxTextColor(final int maxTextColorValue) {
        this.mMaxTextColorValue = maxTextColorValue;
        mMaxValueTextView.setTextColor(maxTextColorValue);
    }

    public void setProgress(final float progress) {
        this.mProgress = progress;
        // With max 200, progress 10 is 5%, below 25%, so the bar shows 50. Progress 0 stays 0, and
        // progress 80 (40%) is shown as it is.
        mUsageProgressBar.setProgress(getCheckedProgressMin(mProgress));
    }

    public void setProgressBackgroundColor(final int backgroundColorValue) {
        this.mBackgroundColorValue = backgroundColorValue;
        mBackgroundProgressBar.setProgressBackgroundColor(backgroundColorValue);
    }

    public void setProgressColor(final float max, final float progress, final Context context) {
        int checkedColor;
        // The thresholds scale with max. With max 1000, progress up to 700 is light blue, up to
        // 900 is accent, and above 900 is dark accent.
        if (progress <= SEVENTY_PERCENT / DEFAULT_MAX_PERCENTS * max) {
            checkedColor = ContextCompat.getColor(context, R.color.colorLightBlue);
        } else if (progress <= max * (NINETY_PERCENT / DEFAULT_MAX_PERCENTS)) {
            checkedColor = ContextCompat.getColor(context, R.color.colorAccent);
        } else {
            checkedColor = ContextCompat.getColor(context, R.color.colorAccentDark);
        }
        setProgressColor(checkedColor);
    }

    public void setProgressColor(final int progressColorValue) {
        this.mProgressColorValue = progressColorValue;
        mUsageProgressBar.setProgressColor(progressColorValue);
    }

    public void setProgressText(String progressTextValue, final Drawable bundleIcon) {
        this.mProgressText = progressTextValue;
        // Empty text with an icon shows the icon as the label background. Empty text without an
        // icon clears both. Non-empty text removes any icon.
        if (TextUtils.isEmpty(progressTextValue)) {
            progressTextValue = "";
            if (bundleIcon == null) {
                mUsedValueTextView.setText("");
                mUsedValueTextView.setBackgroundDrawable(null);
                return;
            }
            mUsedValueTextView.setBackgroundDrawable(bundleIcon);
        } else {
            mUsedValueTextView.setBackgroundDrawable(null);
        }
        mUsedValueTextView.setText(progressTextValue);
    }

    public void setProgressTextColor(final int progressTextColorValue) {
        this.mProgressTextColorValue = progressTextColorValue;
        mUsedValueTextView.setTextColor(progressTextColorValue);
    }

    private void configViews() {
        // In the layout editor preview the attribute values are not applied, and only the inflated
        // layout is drawn.
        if (isInEditMode()) {
            return;
        }
        mUsageProgressBar.setMax(mMax);
        mBackgroundProgressBar.setMax(mMax);
        mUsageProgressBar.setProgress(mProgress);
        mUsedValueTextView.setText(mProgressText);
        mMaxValueTextView.setText(mMaxText);
        mBackgroundProgressBar.setProgressBackgroundColor(mBackgroundColorValue);
        mUsageProgressBar.setProgressColor(mProgressColorValue);
        mUsedValueTextView.setTextColor(mProgressTextColorValue);
        mMaxValueTextView.setTextColor(mMaxTextColorValue);
        // Runs last so that infinity mode overrides the max and progress just applied from the
        // attributes.
        if (mIsMaxInfinity) {
            updateInfinityProgress();
        }
    }

    // A non-zero progress below the minimum percentage is raised to that minimum so it stays visible
    private float getCheckedProgressMin(float progress) {
        float percentsProgress = progress / mMax * DEFAULT_MAX_PERCENTS;
        if (Float.compare(percentsProgress, 0f) != 0 && percentsProgress < DEFAULT_MIN_PERCENTS) {
            progress = mMax / DEFAULT_MAX_PERCENTS * DEFAULT_MIN_PERCENTS;
        } else {
            progress = mProgress;
        }
        return progress;
    }

    private void initAttributes(final Context context, final AttributeSet attrs) {
        final Resources.Theme theme = context.getTheme();
        // Unset attributes fall back to 0 for progress and max, null for the texts, white for the
        // colours and false for infinity. Recycling in finally releases the TypedArray even if a
        // read throws.
        final TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.UsageProgressBar, 0, 0);
        try {
            this.mProgress = typedArray.getFloat(R.styleable.UsageProgressBar_usage_progress, 0f);
            this.mMax = typedArray.getFloat(R.styleable.UsageProgressBar_usage_max, 0f);
            this.mProgressText = typedArray.getString(R.styleable.UsageProgressBar_usage_progress_text);
            this.mMaxText = typedArray.getString(R.styleable.UsageProgressBar_usage_max_text);
            this.mBackgroundColorValue = typedArray.getColor(R.styleable.UsageProgressBar_usage_background_color, ContextCompat.getColor(context, android.R.color.white));
            this.mProgressColorValue = typedArray.getColor(R.styleable.UsageProgressBar_usage_progress_color, ContextCompat.getColor(context, android.R.color.white));
            this.mProgressTextColorValue = typedArray.getColor(R.styleable.UsageProgressBar_usage_progress_text_color, ContextCompat.getColor(context, android.R.color.white));
            this.mMaxTextColorValue = typedArray.getColor(R.styleable.UsageProgressBar_usage_max_text_color, ContextCompat.getColor(context, android.R.color.white));
            this.mIsMaxInfinity = typedArray.getBoolean(R.styleable.UsageProgressBar_usage_is_infinity_max, false);
        } finally {
            typedArray.recycle();
        }
    }

    private void initViews(final Context context) {
        // With attachToRoot set to true, the layout's children are added to this bar and inflate
        // returns the bar itself, so mRootView is this view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_usage_progress_bar, this, true);
    }

    private void updateInfinityProgress() {
        mUsageProgressBar.setMax(INFINITY_MAX);
        // Any positive usage shows a fixed 30 out of 100, whatever the real amount, and zero usage
        // shows an empty bar. The background bar's progress is left unchanged.
        mUsageProgressBar.setProgress(mProgress > 0 ? INFINITY_PROGRESS : 0);
        mBackgroundProgressBar.setMax(INFINITY_MAX);
        mMaxValueTextView.setText(INFINITY_SYMBOL);
    }

}
