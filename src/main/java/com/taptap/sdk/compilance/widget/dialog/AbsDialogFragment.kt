/*
 * Base class for the SDK's centered dialogs: a subclass supplies a layout id, reads its arguments
 * and binds its views, and this class handles window setup around them. In onCreateView,
 * handleArgumentsData always runs before the layout is inflated and passed to initView, so
 * initView can rely on fields parsed from the Bundle. onStart then caps the window size and sets
 * cutout and fullscreen layout flags. Calls to show and dismissAllowingStateLoss are wrapped so
 * that any Throwable is logged and not thrown to the caller.
 */
package com.taptap.sdk.compilance.widget.dialog

import android.app.Dialog
import android.app.FragmentManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.taptap.sdk.compilance.extensions.hideNavBar
import com.taptap.sdk.compilance.internal.logError
import com.taptap.sdk.compilance.widget.getScreenHeight
import com.taptap.sdk.compilance.widget.getScreenWidth
import com.taptap.sdk.kit.internal.extensions.toPx
import kotlin.math.min

/**
 * Dialog抽象类
 */
internal abstract class AbsDialogFragment : BaseDialogFragment() {

    /**
     * layout id
     */
    abstract val layoutResId: Int

    /**
     * 处理传入的参数
     */
    abstract fun handleArgumentsData(bundle: Bundle)

    /**
     * If there are no arguments, the dialog dismisses itself and returns no view, so neither
     * handleArgumentsData nor initView runs.
     */
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        // 没有参数时直接关闭弹窗
        arguments?.let {
            handleArgumentsData(it)
        } ?: run {
            dismissAllowingStateLoss()
            return null
        }
        // A null inflater also returns null, and initView is then skipped.
        return inflater?.inflate(layoutResId, container, false)?.also {
            initView(it)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val attributes = window.attributes
            // Display cutout modes exist only from API 28 (P), so older devices keep the default
            // cutout behavior.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = attributes
            }
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // Each side takes the smaller of the fixed size and the screen size. For example, if
            // 335f.toPx() returns 1005 and the screen width is 720, the width becomes 720.
            attributes.width = min(335f.toPx(), activity.getScreenWidth())
            attributes.height = min(320f.toPx(), activity.getScreenHeight())
            window.attributes = attributes

            hideNavBar(window)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // requestFeature only works before the dialog's content is set, which is why it is called
        // here, before any view is attached.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    abstract fun initView(contentView: View?)

    override fun dismissAllowingStateLoss() {
        // Any Throwable from the framework dismiss is logged, so callers never see an exception
        // from this call.
        try {
            super.dismissAllowingStateLoss()
        } catch (t: Throwable) {
            logError("dismissAllowingStateLoss with error", t)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A failing show is logged and swallowed, so the dialog may simply not appear.
        try {
            super.show(manager, tag)
        } catch (t: Throwable) {
            logError("", t)
        }
    }
}
