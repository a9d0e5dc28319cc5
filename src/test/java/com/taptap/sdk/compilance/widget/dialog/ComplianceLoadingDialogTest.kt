/*
 * Checks that the loading dialog shows a spinning image on an overlay the user cannot cancel, and
 * that dismissing it hides the dialog, removes the fragment and stops the spin.
 */
package com.taptap.sdk.compilance.widget.dialog

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import com.taptap.sdk.compilance.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComplianceLoadingDialogTest {

    @Test
    fun showsTurningUncancelableOverlayUntilDismissed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val loading = ComplianceLoadingDialog()
        loading.show(activity.fragmentManager, "loading")
        // Runs the queued fragment transaction so the dialog and its view exist.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = loading.dialog
        assertEquals(View.VISIBLE, loading.view.findViewById<View>(R.id.fl_toast_loading).visibility)
        val image = loading.view.findViewById<ImageView>(R.id.iv_toast_loading)
        assertNotNull(image.drawable)
        val animation = image.animation
        // An INFINITE repeat means the spinner turns until it is stopped.
        assertEquals(Animation.INFINITE, animation.repeatCount)
        assertFalse(shadowOf(dialog).isCancelable)
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)

        loading.dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(dialog.isShowing)
        assertNull(activity.fragmentManager.findFragmentByTag("loading"))
        // Animation.cancel leaves startTime at Long.MIN_VALUE, so this shows the animation was
        // cancelled on dismiss.
        assertEquals(Long.MIN_VALUE, animation.startTime)
    }
}
