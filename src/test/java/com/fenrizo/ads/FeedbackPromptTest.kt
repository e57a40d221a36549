/*
 * Checks that the feedback page opens after every fifth page entry ad that runs to its end. Each
 * adClosePrompted call builds a fresh FeedbackActivity and waits for its entry ad to appear. It
 * then lets five seconds of looper time pass so the ad closes by itself, and reads the one
 * activity that this page started.
 */
package com.fenrizo.ads

import com.fenrizo.gaoqing.ui.main.activity.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class FeedbackPromptTest : AdTestBase() {

    /** A page's entry ad runs to its end; true when the app's navigator then opened the feedback page. */
    private fun adClosePrompted(): Boolean {
        val page = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        looper.idle()
        assertNotNull(adView(page))
        looper.idleFor(Duration.ofSeconds(5))
        return shadowOf(page).nextStartedActivity?.component?.className == FeedbackActivity::class.java.name
    }

    @Test
    fun theFeedbackPageOpensAfterEveryFifthAd() {
        startAds()
        // An interval of 5 is why, once the count is aligned, the next five closes give false,
        // false, false, false, true.
        assertEquals(5, appFeedback!!.triggerInterval)
        // The count runs on from the ads earlier in the process, so first reach one prompt.
        assertTrue((1..5).any { adClosePrompted() })
        assertEquals(listOf(false, false, false, false, true), (1..5).map { adClosePrompted() })
    }
}
