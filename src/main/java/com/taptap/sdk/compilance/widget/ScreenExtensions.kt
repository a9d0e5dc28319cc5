package com.taptap.sdk.compilance.widget

import android.content.Context

/**
 * 屏幕宽度(px)
 */
internal fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels

/**
 * 屏幕高度(px)
 */
internal fun Context.getScreenHeight(): Int = resources.displayMetrics.heightPixels
