/*
 * Shows a compliance reminder whose buttons and text depend on an integer limit type. newInstance
 * packs the type and texts into arguments and sets the callback directly. handleArgumentsData
 * reads them back before initView binds the views. Type 1001 or 1003 makes the function button
 * finish the activity's task stack and exit the process; 1002 calls checkPending and takes its
 * prompt from settings; 1004 calls enterGame; 1005 only dismisses. The switch-account button calls
 * TapComplianceInternal.switchAccount and dismisses. It is hidden for types 1004 and 1005 and
 * whenever showSwitchAccount is false.
 */
package com.taptap.sdk.compilance.widget.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import com.taptap.sdk.compilance.HealthReminderCallback
import com.taptap.sdk.compilance.R
import com.taptap.sdk.compilance.bean.Prompt
import com.taptap.sdk.compilance.internal.TapComplianceInternal
import com.taptap.sdk.compilance.internal.TapComplianceSettings
import com.taptap.sdk.kit.internal.extensions.gone
import com.taptap.sdk.kit.internal.extensions.visible
import kotlin.system.exitProcess

/**
 * 防沉迷弹窗
 */
internal class HealthReminderDialog : AbsDialogFragment() {

    /**
     * title
     */
    private var tvTitle: TextView? = null

    /**
     * tips
     */
    private var tvLimitTips: TextView? = null

    /**
     * button
     */
    private var tvSwitchAccountButton: TextView? = null

    /**
     * button
     */
    private var tvFunctionButton: TextView? = null

    /**
     * 当前限制类型
     */
    private var currentLimitType: Int = 0

    /**
     * 点击事件回调
     */
    private var reminderCallback: HealthReminderCallback? = null

    /**
     * 标题
     */
    private var title = ""

    /**
     * 描述
     */
    private var description = ""

    /**
     * 否定按钮文本
     */
    private var negativeButtonStr = ""

    /**
     * 确认按钮文本
     */
    private var positiveButtonStr = ""

    override val layoutResId: Int
        get() = R.layout.compliance_dialog_health_reminder

    /**
     * Because AbsDialogFragment calls handleArgumentsData first, currentLimitType and the text
     * fields are already set when this runs.
     */
    override fun initView(contentView: View?) {
        contentView ?: return
        tvTitle = contentView.findViewById(R.id.tv_title)
        tvLimitTips = contentView.findViewById(R.id.tv_limit_tips)
        tvSwitchAccountButton = contentView.findViewById(R.id.tv_switch_account_button) // 切换账号
        tvFunctionButton = contentView.findViewById(R.id.tv_function_button)

        // This lets a long description scroll inside the TextView, which the fixed window height
        // from AbsDialogFragment may require.
        tvLimitTips?.movementMethod = ScrollingMovementMethod.getInstance()
        tvSwitchAccountButton?.setOnClickListener {
            TapComplianceInternal.switchAccount()
            dismissAllowingStateLoss()
        }
        // The dialog dismisses first, then acts by type. Any type outside 1001–1005, including the
        // default 0, only dismisses.
        tvFunctionButton?.setOnClickListener {
            dismissAllowingStateLoss()
            when (currentLimitType) {
                1001, 1003 -> {
                    // 退出游戏
                    activity.finishAffinity()
                    // exitProcess ends the process here, so nothing after this line runs.
                    exitProcess(0)
                }

                1002 -> {
                    reminderCallback?.checkPending()
                }

                1004 -> {
                    reminderCallback?.enterGame()
                }

                1005 -> {
                    dismissAllowingStateLoss()
                }
            }
        }
        // Visibility is first set by type and then overridden by showSwitchAccount. For example,
        // type 1001 with showSwitchAccount false ends with the switch-account button gone.
        updateButtonView()
        if (!TapComplianceInternal.showSwitchAccount) {
            tvSwitchAccountButton?.gone()
        }

        // 没有切换账号按钮时，功能按钮使用主按钮样式
        if (tvSwitchAccountButton?.visibility != View.VISIBLE) {
            // This check sees the final visibility. For example, type 1004 hides the
            // switch-account button, so the function button gets the positive background and white
            // text.
            tvFunctionButton?.setBackgroundResource(R.drawable.compliance_alert_positive_bg)
            tvFunctionButton?.setTextColor(Color.WHITE)
        }
        // For 1002, the prompt comes from settings through a null-safe chain. If any link is null,
        // the apply block is skipped and the layout's own texts stay.
        val prompt = if (currentLimitType == 1002) {
            TapComplianceSettings.realNameConfig?.realNameText?.authWaiting
        } else {
            Prompt(title, description, negativeButtonStr, positiveButtonStr)
        }
        prompt?.apply {
            tvTitle?.text = title
            // The description is parsed as HTML, so markup in it is rendered, not shown as raw
            // text.
            tvLimitTips?.text = Html.fromHtml(description)
            tvFunctionButton?.text = positiveButtonText
        }
    }

    /**
     * Missing keys give a limit type of 0 and empty strings.
     */
    override fun handleArgumentsData(bundle: Bundle) {
        currentLimitType = bundle.getInt("key_limit_type")
        title = bundle.getString("key_title", "")
        description = bundle.getString("key_desc", "")
        negativeButtonStr = bundle.getString("key_negative_button", "")
        positiveButtonStr = bundle.getString("key_positive_button", "")
    }

    /**
     * 更新防沉迷弹窗的按钮显示逻辑
     */
    private fun updateButtonView() {
        // The function button is always shown; only the switch-account button depends on the type.
        tvFunctionButton?.visible()
        // 切换账号按钮显示逻辑
        if (currentLimitType == 1004 ||
            currentLimitType == 1005
        ) {
            tvSwitchAccountButton?.gone()
        } else {
            tvSwitchAccountButton?.visible()
        }
    }

    /**
     * 创建弹窗实例
     */
    companion object {
        /**
         * The callback is stored on the instance, not in the Bundle, so only the type and texts
         * are part of the arguments.
         */
        fun newInstance(
            limitType: Int = 0,
            title: String = "",
            description: String = "",
            positiveText: String = "",
            negativeText: String = "",
            reminderCallback: HealthReminderCallback? = null
        ): HealthReminderDialog {
            val dialog = HealthReminderDialog()
            val args = Bundle()
            args.putInt("key_limit_type", limitType)
            args.putString("key_title", title)
            args.putString("key_desc", description)
            args.putString("key_negative_button", negativeText)
            args.putString("key_positive_button", positiveText)
            dialog.arguments = args
            dialog.reminderCallback = reminderCallback
            return dialog
        }
    }
}
