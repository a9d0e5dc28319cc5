/*
 * Window helpers for the compliance dialogs: one hides the navigation bar in sticky immersive
 * mode, the other hides a Holo title divider.
 */
package com.taptap.sdk.compilance.extensions

import android.app.Dialog
import android.view.View
import android.view.Window

/**
 * 隐藏导航栏，保留decorView已有的flags
 */
internal fun hideNavBar(window: Window) {
    val decorView = window.decorView
    // OR-ing keeps any flags already set; with IMMERSIVE_STICKY a swipe shows the bar only
    // briefly.
    decorView.systemUiVisibility = decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
}

/**
 * 隐藏Holo主题绘制的标题分割线
 */
internal fun Dialog.fixHoloThemeIssue() {
    val dividerId = context.resources.getIdentifier("titleDivider", "id", "android")
    // getIdentifier returns 0 when the platform has no such id.
    if (dividerId != 0) {
        window?.findViewById<View>(dividerId)?.visibility = View.GONE
    }
}
