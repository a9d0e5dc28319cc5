// Stand-in for the maker's kit library, which can't be had here: the extensions that this module calls.
package com.taptap.sdk.kit.internal.extensions

import android.content.res.Resources
import android.view.View

/**
 * dp to px by the system display density
 */
fun Float.toPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
