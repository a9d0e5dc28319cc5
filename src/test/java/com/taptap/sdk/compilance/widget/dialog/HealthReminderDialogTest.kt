/*
 * Tests the health reminder dialog against the shared settings. The tests cover its texts and
 * window size, which callback the function button fires for each limit type, and when the
 * switch-account button appears and how it recolours the function button. They also cover the
 * real-name texts for type 1002 and how shows without arguments or after a state save end. Every
 * test shows under the same tag and idles the main looper; the After hook restores the global
 * settings so tests don't leak into each other.
 */
package com.taptap.sdk.compilance.widget.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.taptap.sdk.compilance.HealthReminderCallback
import com.taptap.sdk.compilance.R
import com.taptap.sdk.compilance.bean.Prompt
import com.taptap.sdk.compilance.bean.RealNameConfig
import com.taptap.sdk.compilance.bean.RealNameText
import com.taptap.sdk.compilance.internal.TapComplianceInternal
import com.taptap.sdk.compilance.internal.TapComplianceSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HealthReminderDialogTest {

    /**
     * A fresh activity is built for each test, since JUnit creates a new instance for each test
     * method.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Records callback calls in order, so a test can check which callback fired and how often.
     */
    private val calls = mutableListOf<String>()

    private val callback = object : HealthReminderCallback {
        override fun checkPending() {
            calls += "checkPending"
        }

        override fun enterGame() {
            calls += "enterGame"
        }
    }

    @After
    fun resetSettings() {
        TapComplianceInternal.showSwitchAccount = true
        TapComplianceInternal.switchAccountHandler = null
        TapComplianceSettings.realNameConfig = null
    }

    private fun show(dialog: HealthReminderDialog): HealthReminderDialog {
        dialog.show(activity.fragmentManager, "reminder")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun show(limitType: Int) = show(
        HealthReminderDialog.newInstance(limitType, "健康提醒", "<b>今日</b>已玩1小时", "进入游戏", "退出", callback)
    )

    private fun HealthReminderDialog.text(id: Int) = view.findViewById<TextView>(id)

    /**
     * Idles first so a pending dismiss is committed; the fragment's absence under its tag means
     * the dialog closed.
     */
    private fun isClosed(): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.fragmentManager.findFragmentByTag("reminder") == null
    }

    @Test
    fun showsTextsAndCapsWindowByScreen() {
        val dialog = show(1004)

        assertEquals("健康提醒", dialog.text(R.id.tv_title).text.toString())
        // The bold tags are parsed as HTML and dropped from the shown text.
        assertEquals("今日已玩1小时", dialog.text(R.id.tv_limit_tips).text.toString())
        assertEquals("进入游戏", dialog.text(R.id.tv_function_button).text.toString())
        assertEquals("切换账号", dialog.text(R.id.tv_switch_account_button).text.toString())
        // Robolectric's screen is 320 x 470 px at mdpi: the width is capped by it, the height at 320 dp.
        val attributes = dialog.dialog.window!!.attributes
        assertEquals(320, attributes.width)
        assertEquals(320, attributes.height)
    }

    @Test
    fun functionButtonRunsTheCallbackOfItsTypeAndCloses() {
        // Types 1005 and 0 fire no callback, yet every type still closes the dialog; calls is
        // cleared so each pass checks only its own click.
        for ((type, expected) in listOf(1002 to "checkPending", 1004 to "enterGame", 1005 to null, 0 to null)) {
            calls.clear()
            show(type).text(R.id.tv_function_button).performClick()

            assertEquals("type $type", listOfNotNull(expected), calls)
            assertTrue("type $type", isClosed())
        }
    }

    @Test
    fun switchAccountButtonFollowsTypeAndSetting() {
        val shown = show(1003)
        assertEquals(View.VISIBLE, shown.text(R.id.tv_switch_account_button).visibility)
        // While the switch-account button is shown, the function button uses dark #333333 text.
        assertEquals(Color.parseColor("#333333"), shown.text(R.id.tv_function_button).currentTextColor)
        for (type in listOf(1004, 1005)) {
            assertEquals(View.GONE, show(type).text(R.id.tv_switch_account_button).visibility)
        }
        // Turning the setting off hides the button even for 1001, and the function button becomes
        // white text on the positive background.
        TapComplianceInternal.showSwitchAccount = false
        val dialog = show(1001)
        val function = dialog.text(R.id.tv_function_button)
        assertEquals(View.GONE, dialog.text(R.id.tv_switch_account_button).visibility)
        assertEquals(Color.WHITE, function.currentTextColor)
        assertEquals(R.drawable.compliance_alert_positive_bg, shadowOf(function.background).createdFromResId)
    }

    @Test
    fun switchAccountClickReachesTheGameAndCloses() {
        var switched = 0
        // The handler is set globally, as a host would set it, and counted to prove exactly one
        // call.
        TapComplianceInternal.switchAccountHandler = { switched++ }

        show(1001).text(R.id.tv_switch_account_button).performClick()

        assertEquals(1, switched)
        assertTrue(isClosed())
    }

    @Test
    fun realNameWaitingTakesTextsFromSettings() {
        val unset = show(1002)
        // With no realNameConfig, the 1002 dialog shows empty texts rather than the arguments
        // passed to newInstance.
        assertEquals("", unset.text(R.id.tv_title).text.toString())
        assertEquals("", unset.text(R.id.tv_function_button).text.toString())

        TapComplianceSettings.realNameConfig =
            RealNameConfig(RealNameText(Prompt("实名认证中", "<i>请稍候</i>", "取消", "知道了")))
        val dialog = show(1002)
        assertEquals("实名认证中", dialog.text(R.id.tv_title).text.toString())
        // The description also goes through HTML parsing and loses its italic tags; the button
        // shows positiveButtonText.
        assertEquals("请稍候", dialog.text(R.id.tv_limit_tips).text.toString())
        assertEquals("知道了", dialog.text(R.id.tv_function_button).text.toString())
    }

    @Test
    fun closesItselfWithoutArguments() {
        // A dialog built without newInstance has no arguments, so it dismisses itself and ends up
        // removed.
        show(HealthReminderDialog())

        assertTrue(isClosed())
    }

    @Test
    fun showAfterStateSavedIsLoggedNotThrown() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        // Saving state first makes any later fragment commit throw IllegalStateException.
        controller.saveInstanceState(Bundle())

        HealthReminderDialog.newInstance(1004).show(controller.get().fragmentManager, "late")

        assertNull(controller.get().fragmentManager.findFragmentByTag("late"))
        // show catches that exception and logs it under TapCompliance instead of crashing the
        // caller.
        assertTrue(ShadowLog.getLogsForTag("TapCompliance").any { it.throwable is IllegalStateException })
    }
}
