package com.taptap.sdk.compilance.bean

/**
 * 实名认证配置
 */
data class RealNameConfig(val realNameText: RealNameText?)

/**
 * 实名认证文案, authWaiting: 等待实名认证时的弹窗文案
 */
data class RealNameText(val authWaiting: Prompt?)
