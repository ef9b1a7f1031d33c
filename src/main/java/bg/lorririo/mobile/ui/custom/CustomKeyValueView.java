package bg.lorririo.mobile.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bg.lorririo.mobile.R;

/**
 * Compound view showing a title (the key) and its value. The title and the text config tag can
 * come from XML; both texts and their colours can be changed from code. {@link #changeStyle(int)}
 * switches between the title above the value and the two on one row.
 */
public class CustomKeyValueView extends LinearLayout {

    /**
     * Title above the value. This is the style a new view starts with.
     */
    public static final int STYLE_STACKED = 0;

    /**
     * Title and value on one row: the title takes the free width, the value sits at the end.
     */
    public static final int STYLE_ROW = 1;

    /**
     * Title and value on one row, each taking half of the width, the value aligned to the end.
     */
    public static final int STYLE_ROW_HALVES = 2;

    public TextView mTitleTextView;
    public TextView mValueTextView;
    public String mTextConfigTag;
    public int mStyle = STYLE_STACKED;

    public CustomKeyValueView(@NonNull Context context) {
        super(context);
        initViews(context);
        changeStyle(STYLE_STACKED);
    }

    public CustomKeyValueView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initAttributes(context, attrs);
        changeStyle(STYLE_STACKED);
    }

    public CustomKeyValueView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initAttributes(context, attrs);
        changeStyle(STYLE_STACKED);
    }

    /**
     * The layout's two text views are added straight to this layout, so changeStyle can arrange
     * them.
     */
    private void initViews(@NonNull Context context) {
        inflate(context, R.layout.custom_key_value_view, this);
        mTitleTextView = findViewById(R.id.key_value_title_text_view);
        mValueTextView = findViewById(R.id.key_value_value_text_view);
    }

    /**
     * Reads the title and the text config tag. Without attributes the title stays as the layout
     * has it.
     */
    private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomKeyValueView);
        try {
            String title = typedArray.getString(R.styleable.CustomKeyValueView_keyValueTitle);
            if (title != null) {
                setTitle(title);
            }
            mTextConfigTag = typedArray.getString(R.styleable.CustomKeyValueView_keyValueTextConfigTag);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Tag under which a configured text replaces the title, or null when none was given.
     */
    public String getTextConfigTag() {
        return mTextConfigTag;
    }

    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

    public void setValue(CharSequence value) {
        mValueTextView.setText(value);
    }

    /**
     * A hidden value gives up its space, leaving the title alone.
     */
    public void setValueVisible(boolean visible) {
        mValueTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void changeTitleColor(int color) {
        mTitleTextView.setTextColor(color);
    }

    public void changeValueColor(int color) {
        mValueTextView.setTextColor(color);
    }

    /**
     * Gives the title and the value the same colour.
     */
    public void changeTextColor(int color) {
        changeTitleColor(color);
        changeValueColor(color);
    }

    /**
     * Arranges title and value as {@link #STYLE_STACKED}, {@link #STYLE_ROW} or
     * {@link #STYLE_ROW_HALVES}. Any other value is taken as {@link #STYLE_STACKED}.
     */
    public void changeStyle(int style) {
        LayoutParams titleParams;
        LayoutParams valueParams;
        switch (style) {
            case STYLE_ROW:
                setOrientation(HORIZONTAL);
                titleParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                valueParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mValueTextView.setGravity(Gravity.END);
                break;
            case STYLE_ROW_HALVES:
                setOrientation(HORIZONTAL);
                titleParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                valueParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                mValueTextView.setGravity(Gravity.END);
                break;
            case STYLE_STACKED:
            default:
                style = STYLE_STACKED;
                setOrientation(VERTICAL);
                titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                valueParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mValueTextView.setGravity(Gravity.START);
                break;
        }
        // On a row both texts are centred vertically against each other.
        setGravity(style == STYLE_STACKED ? Gravity.NO_GRAVITY : Gravity.CENTER_VERTICAL);
        mTitleTextView.setLayoutParams(titleParams);
        mValueTextView.setLayoutParams(valueParams);
        mStyle = style;
    }
}
