/*
 * Walks a splash ad through two steps: load reports loaded and rendered but adds nothing to the
 * screen, and show puts the ad view into the caller's container. The callback's events list
 * records each stage. The first ad is clicked and then closes by itself within three seconds of
 * looper time, ending destroyed with its view gone. The second is ended by its skip button and
 * cannot be shown again.
 */
package com.fenrizo.ads

import android.app.Activity
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.time.Duration

class SplashAdTest : AdTestBase() {

    @Test
    fun twoStageSplashLoadsThenShowsInTheContainerUntilClosedOrSkipped() {
        startAds()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }

        // Stage one: loaded and rendered first, shown only when the caller puts it in its container.
        val first = AdSdk.manager().load(activity, AdScene.splash(null), callback)
        looper.idle()
        assertEquals(listOf("loaded", "rendered"), events)
        assertEquals(0, container.childCount)
        assertTrue(first.show(activity, container))
        looper.idle()
        // The ad view is wrapped once before the container, so the container is its grandparent.
        assertSame(container, adView(activity)!!.parent.parent)
        adView(activity)!!.performClick()
        looper.idle()
        assertEquals(listOf("loaded", "rendered", "shown", "clicked"), events)
        // Three seconds of looper time is enough for the splash to end on its own, which fires
        // closed.
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals("closed", events.last())
        assertTrue(first.isDestroyed)
        assertNull(adView(activity))

        // Stage two: the skip button ends it as skipped.
        events.clear()
        val second = AdSdk.manager().load(activity, AdScene.splash(null), callback)
        looper.idle()
        assertTrue(second.show(activity, container))
        looper.idle()
        // The skip button is found by its label text inside the container.
        findText(container, "跳过")!!.performClick()
        looper.idle()
        assertEquals(listOf("loaded", "rendered", "shown", "skipped"), events)
        // A skipped ad is finished, so show refuses to put it up again.
        assertFalse(second.show(activity, container))
    }

}
