/*
 * Tests the transition ads that the app's pages show on entry, on returning to a page and on each
 * tab switch of the main page. Only one can be up at a time. A page whose entry ad is refused
 * while another is showing gets none later. The slot frees when the ad closes after five seconds,
 * when back skips it, or when the request fails. BaseActivity's log is read to confirm the
 * disabled-ads error and its scene name.
 */
package com.fenrizo.ads

import android.content.Intent
import android.view.ViewGroup
import com.fenrizo.ads.gromore.GroMoreSdk
import com.fenrizo.gaoqing.ui.main.activity.AgreementActivity
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.ui.main.activity.FeedbackActivity
import com.fenrizo.gaoqing.ui.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import java.time.Duration

class TransitionAdTest : AdTestBase() {

    /**
     * Builds and sets up a fresh FeedbackActivity, then runs pending main-looper work so its entry
     * ad can appear.
     */
    private fun page() = Robolectric.buildActivity(FeedbackActivity::class.java).setup().also { looper.idle() }

    @Test
    fun oneTransitionAdAtATimeFreedOnCloseAndSkipAndShownAgainOnReturn() {
        startAds()
        val a = page()
        assertNotNull(adView(a.get()))
        // Another page's entry ad is refused while one is up, and not retried.
        val b = page()
        assertNull(adView(b.get()))
        looper.idleFor(Duration.ofSeconds(5))
        // After five seconds, a's ad has closed and b still has none, so the refused request was
        // never retried.
        assertNull(adView(a.get()))
        assertNull(adView(b.get()))

        val c = page()
        assertNotNull(adView(c.get()))
        // Back first dismisses the ad; the page itself stays open.
        c.get().onBackPressedDispatcher.onBackPressed()
        looper.idle()
        assertNull(adView(c.get()))
        assertFalse(c.get().isFinishing)

        // A page that opened another one shows a return ad when it comes back.
        c.get().startActivity(Intent(c.get(), AgreementActivity::class.java))
        c.pause().stop()
        c.restart().resume()
        looper.idle()
        assertNotNull(adView(c.get()))
        looper.idleFor(Duration.ofSeconds(5))
        assertNull(adView(c.get()))
    }

    @Test
    fun mainPageShowsOneOnEntryAndOnEachTabSwitch() {
        startAds()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        looper.idle()
        assertNotNull(adView(main))
        looper.idleFor(Duration.ofSeconds(5))
        assertNull(adView(main))
        // Clicking the tab bar child at index 2 switches tab, which alone is enough for a new ad.
        main.findViewById<ViewGroup>(R.id.bottomTab).getChildAt(2).performClick()
        looper.idle()
        assertNotNull(adView(main))
        looper.idleFor(Duration.ofSeconds(5))
    }

    @Test
    fun adsSwitchedOffDropTheWarmAdAndTheFailedRequestFreesTheSlot() {
        startAds()
        GroMoreSdk.setAdsEnabled(false)
        try {
            ShadowLog.clear()
            val off = page()
            assertNull(adView(off.get()))
            // A request made while ads are off fails with code -2, and the scene is named after
            // the page's simple class name plus _enter.
            assertEquals(
                listOf("Transition ad error: scene=FeedbackActivity_enter, code=-2, message=Ads are disabled."),
                ShadowLog.getLogsForTag("BaseActivity").map { it.msg }.filter { it.contains("error") })
        } finally {
            GroMoreSdk.setAdsEnabled(true)
        }
        // A new page gets its ad at once, so the failed request did not keep the slot.
        val on = page()
        assertNotNull(adView(on.get()))
        looper.idleFor(Duration.ofSeconds(5))
    }
}
