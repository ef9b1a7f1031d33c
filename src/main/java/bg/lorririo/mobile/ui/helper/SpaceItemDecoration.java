/*
 * Adds spacing around RecyclerView items: equal left and right insets, a full bottom gap, and a
 * full top gap only for the first adapter position.
 */
package bg.lorririo.mobile.ui.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public final int mVerticalSpace;
    public final int mHorizontalSpace;
    private static final int VERTICAL_DIVIDER = 5;

    public SpaceItemDecoration(int verticalSpace, int horizontalSpace) {
        mVerticalSpace = verticalSpace;
        mHorizontalSpace = horizontalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int top;
        if (parent.getChildAdapterPosition(view) == 0) {
            top = mVerticalSpace;
        } else {
            // Later items get a fifth of the vertical space on top, using integer division. For
            // example, 16 px gives 3 px.
            top = mVerticalSpace / VERTICAL_DIVIDER;
        }
        outRect.bottom = mVerticalSpace;
        outRect.top = top;
        outRect.right = outRect.left = mHorizontalSpace;
    }
}
