/*
 * Holds a category list row's title TextView, found once by id when the holder is created, so
 * binding only sets text.
 */
package bg.lorririo.mobile.ui.helper;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;

public class CategoryListItemViewHolder extends RecyclerView.ViewHolder {

    public TextView mTitleTextView;

    public CategoryListItemViewHolder(View itemView) {
        super(itemView);
        mTitleTextView = (TextView) itemView.findViewById(R.id.category_item_title_text_view);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }
}
