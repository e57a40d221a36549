/*
 * Checks FLAG_SECURE, the window flag that blocks screen capture, on two screens: a bare
 * SecureBaseActivity subclass and the app's FeedbackActivity. Both start secure. After the ad
 * switch is turned off and both pause and resume, only the app page keeps the flag. The bare
 * screen gets it back once the switch is on again and it resumes.
 */
package com.fenrizo.ads

import android.view.WindowManager
import com.fenrizo.ads.gromore.GroMoreSdk
import com.fenrizo.ads.security.SecureBaseActivity
import com.fenrizo.gaoqing.ui.main.activity.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** A screen built on the module's SecureBaseActivity alone. */
class GuardedPage : SecureBaseActivity()

class ScreenCaptureTest : AdTestBase() {

    /**
     * Kotlin's infix and binds tighter than !=, so this masks the flag bits first and then
     * compares the result with zero.
     */
    private fun secure(activity: android.app.Activity) =
        activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0

    @Test
    fun captureBlockingFollowsTheAdSwitchOnResumeWhileAppPagesAlwaysBlock() {
        startAds()
        val guarded = Robolectric.buildActivity(GuardedPage::class.java).setup()
        val page = Robolectric.buildActivity(FeedbackActivity::class.java).setup()
        looper.idle()
        assertEquals(listOf(true, true), listOf(secure(guarded.get()), secure(page.get())))
        guarded.pause()
        page.pause()
        // The switch is changed between pause and resume, so the resume below is the first moment
        // either screen can react to it.
        GroMoreSdk.setAdsEnabled(false)
        try {
            guarded.resume()
            page.resume()
            // BaseActivity puts FLAG_SECURE back on every resume, whatever the switch says.
            assertEquals(listOf(false, true), listOf(secure(guarded.get()), secure(page.get())))
        } finally {
            GroMoreSdk.setAdsEnabled(true)
        }
        guarded.pause().resume()
        assertEquals(true, secure(guarded.get()))
        // Lets the FeedbackActivity entry ad close by itself before the test ends.
        looper.idleFor(java.time.Duration.ofSeconds(5))
    }
}
