/*
 * Writes error logs under one fixed tag, which the tests filter on.
 */
package com.taptap.sdk.compilance.internal

import android.util.Log

private const val TAG = "TapCompliance"

internal fun logError(message: String, throwable: Throwable) {
    Log.e(TAG, message, throwable)
}
