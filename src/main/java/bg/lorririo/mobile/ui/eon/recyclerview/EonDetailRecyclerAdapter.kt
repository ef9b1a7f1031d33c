/*
 * Groupie adapter for the smart TV rows that also publishes its click listener through a companion
 * field shared by all instances. The field is set on construction and again on attach to a
 * RecyclerView, and cleared on detach.
 */
package bg.lorririo.mobile.ui.eon.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import bg.lorririo.mobile.R
import bg.lorririo.mobile.data.rest.response.eon.ActiveSmartTv
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

class EonDetailRecyclerAdapter(
        var itemListener: RecyclerViewClickListener
) : GroupAdapter<GroupieViewHolder>() {

    init {
        itemClickListener = itemListener
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        itemClickListener = itemListener
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Clears only if the shared field still holds this adapter's listener, so a listener set
        // by another adapter is left in place.
        if (itemClickListener === itemListener) {
            itemClickListener = null
        }
    }

    /**
     * Every position reports the same type, so each holder is inflated from item_smart_tv_list.
     */
    override fun getItemViewType(position: Int): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupieViewHolder = GroupieViewHolder(parent.inflate(R.layout.item_smart_tv_list))


    override fun onBindViewHolder(holder: GroupieViewHolder, position: Int) {

    }

    interface RecyclerViewClickListener {
        fun onActivationRequestClick(activationCode: String, position: Int)
        fun onDeactivationRequestClick(deviceData: ActiveSmartTv, position: Int)
    }

    companion object {
        var itemClickListener: RecyclerViewClickListener? = null
    }
}

/**
 * attach defaults to false, returning the view without adding it to the parent, as a RecyclerView
 * holder requires.
 */
fun ViewGroup.inflate(@LayoutRes layout: Int, attach: Boolean = false) : View {
    return LayoutInflater.from(context).inflate(layout, this, attach)
}
