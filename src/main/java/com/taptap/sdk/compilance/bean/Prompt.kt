package com.taptap.sdk.compilance.bean

/**
 * 弹窗文案
 */
data class Prompt(
    val title: String,
    val description: String,
    val negativeButtonText: String,
    val positiveButtonText: String
)
