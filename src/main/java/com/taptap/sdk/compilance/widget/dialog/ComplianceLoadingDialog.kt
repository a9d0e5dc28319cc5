/*
 * Full-screen, transparent, non-cancelable loading overlay that plays an animation on an image. It
 * does not extend AbsDialogFragment, so it needs no arguments and has no size cap. onCreateView
 * inflates a fixed layout, and onViewCreated starts the animation and keeps it in mAnimation.
 * onStart makes the window cover the screen with no dim and a transparent background. Both dismiss
 * paths cancel the stored animation and clear the reference.
 */
package com.taptap.sdk.compilance.widget.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.taptap.sdk.compilance.R
import com.taptap.sdk.compilance.extensions.fixHoloThemeIssue
import com.taptap.sdk.compilance.internal.logError
import com.taptap.sdk.kit.internal.extensions.visible

/**
 * 防沉迷loading
 */
internal class ComplianceLoadingDialog : BaseDialogFragment() {

    /**
     * 加载动画
     */
    private var mAnimation: Animation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This block runs only if a dialog already exists at this point; onStart sets
        // FLAG_FULLSCREEN again in either case.
        dialog?.window?.let { window ->
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.decorView.setPadding(0, 0, 0, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // No arguments are read, so this dialog can be shown without a Bundle.
        return inflater?.inflate(R.layout.compliance_loading_dialog, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no view, no animation is created and mAnimation stays null, so the later cancel
        // calls do nothing.
        if (view == null) return
        val ivLoadingAnimation = view.findViewById<ImageView>(R.id.iv_toast_loading)
        view.findViewById<FrameLayout>(R.id.fl_toast_loading).visible()
        // 播放加载动画
        mAnimation = AnimationUtils.loadAnimation(activity, R.anim.compliance_anim_loading)
        // A linear interpolator keeps the animation at a constant rate, with no easing at its
        // start or end.
        mAnimation?.interpolator = LinearInterpolator()
        ivLoadingAnimation.setImageResource(R.drawable.compliance_loading)
        ivLoadingAnimation.startAnimation(mAnimation)
    }

    override fun onStart() {
        super.onStart()
        dialog?.fixHoloThemeIssue()
        // Clearing the dim and making the background transparent leaves only the loading view
        // visible over the screen behind it.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Neither the back key nor a touch outside closes the overlay; it closes only through
        // dismiss or dismissAllowingStateLoss.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        val layoutParams = window?.attributes
        // MATCH_PARENT on both sides makes the window cover the whole screen, unlike the capped
        // size used by AbsDialogFragment.
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams?.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = layoutParams
            }
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        // The attributes are assigned again outside the API check, so the MATCH_PARENT size also
        // applies below API 28.
        dialog.window?.attributes = layoutParams
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * The animation is cancelled after super.dismiss; any Throwable is logged using its message,
     * or an empty string if there is none.
     */
    override fun dismiss() {
        try {
            super.dismiss()
            mAnimation?.cancel()
            mAnimation = null
        } catch (t: Throwable) {
            logError(t.message ?: "", t)
        }
    }

    override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
            mAnimation?.cancel()
            mAnimation = null
        } catch (t: Throwable) {
            logError(t.message ?: "", t)
        }
    }
}
