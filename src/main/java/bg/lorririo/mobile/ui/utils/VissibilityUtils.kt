/*
 * View extensions that set visibility: GONE frees the layout space, INVISIBLE keeps it.
 */
package bg.lorririo.mobile.ui.utils

import android.view.View

fun View.disappear() {
    this.visibility = View.GONE
}

fun View.hide() {
    this.visibility = View.INVISIBLE
}

fun View.show() {
    this.visibility = View.VISIBLE
}
