/*
 * Process-wide switch-account state: a visibility flag and a host handler; switchAccount does
 * nothing while no handler is set.
 */
package com.taptap.sdk.compilance.internal

internal object TapComplianceInternal {

    /**
     * 是否显示切换账号按钮
     */
    var showSwitchAccount = true

    /**
     * 游戏设置的切换账号处理
     */
    var switchAccountHandler: (() -> Unit)? = null

    fun switchAccount() {
        switchAccountHandler?.invoke()
    }
}
