/*
 * Shows each string of a list as an HTML-formatted row and reports the index of a tapped row to an
 * optional listener.
 */
package bg.lorririo.mobile.ui.history.categories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.helper.CategoryListItemViewHolder;
import bg.lorririo.mobile.util.TextViewUtils;

import java.util.List;

public class HistoryCategoriesAdapter extends RecyclerView.Adapter<CategoryListItemViewHolder> {
    /**
     * Held by reference rather than copied, so changes made to the caller's list show up in
     * getItemCount and in binding.
     */
    public List<String> mCategoriesList;

    public OnInteractionListener mListener;

    /**
     * Callback that receives the adapter position of the tapped row.
     */
    public interface OnInteractionListener {
        void onCategorySelected(int position);
    }

    public HistoryCategoriesAdapter(List<String> categories, OnInteractionListener listener) {
        mCategoriesList = categories;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mCategoriesList.size();
    }

    @Override
    public void onBindViewHolder(CategoryListItemViewHolder holder, final int position) {
        holder.getTitleTextView().setText(TextViewUtils.fromHtml(mCategoriesList.get(position)));
        // The click handler captures the position at bind time; when no listener is set, taps are
        // ignored.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCategorySelected(position);
            }
        });
    }

    @Override
    public CategoryListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_list, parent, false);
        return new CategoryListItemViewHolder(view);
    }
}
