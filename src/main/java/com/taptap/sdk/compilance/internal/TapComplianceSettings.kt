/*
 * Holds the host's real-name config; while it is null, the waiting dialog's texts stay empty.
 */
package com.taptap.sdk.compilance.internal

import com.taptap.sdk.compilance.bean.RealNameConfig

/**
 * 防沉迷配置，由调用方设置
 */
internal object TapComplianceSettings {
    var realNameConfig: RealNameConfig? = null
}
