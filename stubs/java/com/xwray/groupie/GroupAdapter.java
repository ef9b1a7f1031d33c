/*
 * Stand-in for the Groupie library (com.xwray.groupie), which Maven Central does not serve:
 * GroupAdapter, a RecyclerView adapter over a list of items that each bring their own layout.
 */
package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over items. The view type of a row is its item's layout, the holder is
 * created by inflating that layout, and binding is left to the item. Items are bound from the
 * payload variant of onBindViewHolder, so a subclass may override the two-argument variant
 * without losing the binding. Changing the list with clear or addAll notifies the RecyclerView.
 */
public class GroupAdapter<VH extends GroupieViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<Item<VH>> mItems = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getLayout();
    }

    /**
     * viewType is a layout resource, as getItemViewType gives it.
     */
    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        Item<VH> item = findItemWithLayout(viewType);
        if (item != null) {
            return item.createViewHolder(itemView);
        }
        @SuppressWarnings("unchecked")
        VH holder = (VH) new GroupieViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        mItems.get(position).bind(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        mItems.get(position).bind(holder, position);
    }

    /**
     * Appends the items in iteration order.
     */
    public void addAll(@NonNull Collection<? extends Item<VH>> items) {
        if (items.isEmpty()) {
            return;
        }
        int start = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void clear() {
        int count = mItems.size();
        mItems.clear();
        if (count > 0) {
            notifyItemRangeRemoved(0, count);
        }
    }

    private Item<VH> findItemWithLayout(int layoutResId) {
        for (Item<VH> item : mItems) {
            if (item.getLayout() == layoutResId) {
                return item;
            }
        }
        return null;
    }
}
