/*
 * Drives the reminder dialog and the loading dialog end to end and prints their state. Each show
 * is followed by idling the main looper, so the fragment transaction and view creation actually
 * run before views are read by id.
 */
package com.taptap.sdk.compilance.example

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.taptap.sdk.compilance.HealthReminderCallback
import com.taptap.sdk.compilance.R
import com.taptap.sdk.compilance.widget.dialog.ComplianceLoadingDialog
import com.taptap.sdk.compilance.widget.dialog.HealthReminderDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host's part, with Robolectric as Android: shows both dialogs on a plain activity and prints
 * what they show. Run by the README's example command; not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // add dialogs right away.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val callback = object : HealthReminderCallback {
            override fun checkPending() = println("callback: checkPending")
            override fun enterGame() = println("callback: enterGame")
        }
        // Type 1004 makes the function button call enterGame; the tips text is HTML and is shown
        // with its tags stripped.
        val reminder = HealthReminderDialog.newInstance(
            1004, "健康游戏提醒", "你今日已游戏<b>1小时</b>，请注意休息。", "进入游戏", "退出游戏", callback
        )
        reminder.show(activity.fragmentManager, "reminder")
        // show commits asynchronously; without idling, reminder.view would still be null.
        shadowOf(Looper.getMainLooper()).idle()
        for ((name, id) in listOf(
            "title" to R.id.tv_title, "tips" to R.id.tv_limit_tips,
            "switch account" to R.id.tv_switch_account_button, "function" to R.id.tv_function_button
        )) {
            val view = reminder.view.findViewById<TextView>(id)
            // A view that is not VISIBLE is printed with "(hidden)".
            println("$name: ${view.text}${if (view.visibility == View.VISIBLE) "" else " (hidden)"}")
        }
        println("clicking the function button")
        reminder.view.findViewById<View>(R.id.tv_function_button).performClick()
        // The click closes the dialog, and once its view is destroyed the fragment's dialog is
        // null, hence the safe call below.
        shadowOf(Looper.getMainLooper()).idle()
        println("reminder showing: ${reminder.dialog?.isShowing == true}")

        val loading = ComplianceLoadingDialog()
        loading.show(activity.fragmentManager, "loading")
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is kept before dismissing, since dismissing drops the fragment's reference to
        // it.
        val dialog = loading.dialog
        val image = loading.view.findViewById<ImageView>(R.id.iv_toast_loading)
        println("loading showing: ${dialog.isShowing}, turning: ${image.animation != null}")
        loading.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        println("loading showing: ${dialog.isShowing}, gone: ${activity.fragmentManager.findFragmentByTag("loading") == null}")
    }
}
