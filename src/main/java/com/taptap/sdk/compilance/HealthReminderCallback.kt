/*
 * Function-button callbacks of the reminder dialog; tests show type 1002 calls checkPending and
 * 1004 calls enterGame.
 */
package com.taptap.sdk.compilance

/**
 * 防沉迷弹窗功能按钮回调
 */
interface HealthReminderCallback {
    fun checkPending()

    fun enterGame()
}
