/*
 * Stand-in for the Groupie library (com.xwray.groupie), which Maven Central does not serve:
 * Item, one row of a GroupAdapter.
 */
package com.xwray.groupie;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * One row of a GroupAdapter. The item names the layout it is shown in and fills the view holder
 * created from that layout.
 */
public abstract class Item<VH extends GroupieViewHolder> {

    /**
     * The row layout. GroupAdapter also uses it as the view type, so rows with the same layout
     * share recycled views.
     */
    @LayoutRes
    public abstract int getLayout();

    /**
     * Called on every bind with the adapter position of this row.
     */
    public abstract void bind(@NonNull VH viewHolder, int position);

    /**
     * The holder for a view inflated from getLayout().
     */
    @SuppressWarnings("unchecked")
    VH createViewHolder(@NonNull View itemView) {
        return (VH) new GroupieViewHolder(itemView);
    }
}
