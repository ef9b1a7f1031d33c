package bg.lorririo.mobile.ui.eon.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * attach defaults to false, but the parent still supplies layout params for the inflated root.
 */
fun ViewGroup.inflate(@LayoutRes layout: Int, attach: Boolean = false) : View {
    return LayoutInflater.from(context).inflate(layout, this, attach)
}
