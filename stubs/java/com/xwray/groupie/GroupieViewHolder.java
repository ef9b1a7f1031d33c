/*
 * Stand-in for the Groupie library (com.xwray.groupie), which Maven Central does not serve:
 * GroupieViewHolder, the view holder its adapter creates for every item.
 */
package com.xwray.groupie;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A plain RecyclerView view holder around an item's root view.
 */
public class GroupieViewHolder extends RecyclerView.ViewHolder {

    public GroupieViewHolder(@NonNull View rootView) {
        super(rootView);
    }
}
