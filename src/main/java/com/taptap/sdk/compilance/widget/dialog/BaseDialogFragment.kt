/*
 * Base for the compliance dialogs, so a dialog that closed itself while building its view skips
 * the framework's dialog setup.
 */
package com.taptap.sdk.compilance.widget.dialog

import android.app.DialogFragment
import android.os.Bundle

/**
 * 防沉迷弹窗基类
 */
internal open class BaseDialogFragment : DialogFragment() {

    /**
     * A dialog dismissed while its view was made (e.g. shown with no arguments) has no dialog left,
     * which the framework would still set up; it goes on as a plain fragment until it is removed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // This must come before super, which returns early when showsDialog is false instead of
        // using the missing dialog.
        if (dialog == null) showsDialog = false
        super.onActivityCreated(savedInstanceState)
    }
}
