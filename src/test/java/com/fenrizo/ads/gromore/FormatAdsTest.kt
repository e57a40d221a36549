/*
 * Covers rewarded, banner, feed and draw ads through three routes: GroMoreAdProvider and AdSdk's
 * manager, the GroMoreAdEntryPoints helpers with their per-format listeners, and
 * GroMoreSdk.FullScreenAd directly. Inline formats draw into a FrameLayout slot appended to a
 * LinearLayout page root, while rewarded covers the page. A missing code id or container ends in
 * an error event. Preloading depends on a config flag. A full-screen ad answers only its latest
 * load.
 */
package com.fenrizo.ads.gromore

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.StandInMediationManager
import com.fenrizo.ads.AdRequest
import com.fenrizo.ads.AdScene
import com.fenrizo.ads.AdSdk
import com.fenrizo.ads.AdTestBase
import com.fenrizo.ads.AdType
import com.fenrizo.ads.internal.gromore.GroMoreAdProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import java.time.Duration

class FormatAdsTest : AdTestBase() {

    /**
     * Gives the test an activity whose content is a LinearLayout, so several slots can be stacked
     * in it.
     */
    private fun host(): Pair<ComponentActivity, LinearLayout> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        return activity to LinearLayout(activity).also { activity.setContentView(it) }
    }

    /**
     * Each call appends a new slot, so ads shown one after another never share a container.
     */
    private fun slot(root: LinearLayout) = FrameLayout(root.context).also { root.addView(it) }

    @Test
    fun providerShowsRewardedOverThePageAndBannerFeedDrawInTheirContainers() {
        startAds()
        val (activity, root) = host()
        AdSdk.manager().show(activity, AdScene.of(AdType.REWARDED, null), callback)
        looper.idle()
        assertNotNull(adView(activity))
        // Back on a rewarded ad counts as skipping it, and the ad then closes, giving skipped
        // followed by closed.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(listOf("loaded", "shown", "skipped", "closed"), events)

        // The provider is built directly from AdSdk's config and takes an explicit container,
        // which the manager call above did not.
        val provider = GroMoreAdProvider(AdSdk.getConfig())
        // Banner passes null to use its configured slot, while feed and draw are given their code
        // ids here.
        for ((type, codeId) in listOf(AdType.BANNER to null, AdType.FEED to "887005", AdType.DRAW to "887006")) {
            events.clear()
            val container = slot(root)
            val handle = provider.show(activity, container, AdRequest(AdScene.of(type, codeId), 320, 90), callback)
            looper.idle()
            assertEquals("$type", listOf("loaded", "rendered", "shown"), events)
            assertNotNull(findText(container, "广告"))
            // The handle owns the ad, and destroying it removes everything the ad added to its
            // container.
            handle.destroy()
            assertEquals(0, container.childCount)
        }

        // Feed and draw have no configured slot, and need a container.
        events.clear()
        // Feed without a code id fails with -1, and draw loaded through the manager has no
        // container, so it fails with -9002.
        provider.show(activity, slot(root), AdRequest(AdScene.of(AdType.FEED, null)), callback)
        AdSdk.manager().load(activity, AdScene.of(AdType.DRAW, "887006"), callback)
        looper.idle()
        assertEquals(listOf("error -1 Feed code id is not configured.", "error -9002 Draw container is required."), events)
    }

    @Test
    fun entryPointsShowEachFormatAndPreloadOnlyWhenTheConfigAsksForIt() {
        startAds()
        val (activity, root) = host()
        val reward = Recorder()
        // The rewarded entry point loads, caches and shows the ad, and the five seconds let the
        // video complete, leaving no ad view behind.
        GroMoreAdEntryPoints.showRewardedAd(activity, reward.reward)
        looper.idle()
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals("LOAD_START LOAD_SUCCESS CACHE_SUCCESS SHOWN VIDEO_COMPLETED", reward.statuses.joinToString(" "))
        assertNull(adView(activity))

        val banner = Recorder().also { GroMoreAdEntryPoints.showBannerAd(activity, slot(root), it.banner) }
        val feed = Recorder().also {
            GroMoreAdEntryPoints.showFeedAd(activity, slot(root), GroMoreSdk.FeedRequest("887005", 0, 120), it.feed)
        }
        val draw = Recorder().also {
            GroMoreAdEntryPoints.showDrawAd(activity, slot(root), GroMoreSdk.DrawRequest("887006", 0, 0), it.draw)
        }
        looper.idle()
        for (recorder in listOf(banner, feed, draw)) {
            assertEquals("LOAD_START LOAD_SUCCESS RENDER_SUCCESS SHOWN", recorder.statuses.joinToString(" "))
        }

        // The app's AdConfig leaves the mediation preload off; a config that turns it on preloads
        // the full-screen slot.
        val mediation = TTAdSdk.getMediationManager() as StandInMediationManager
        // Counts are taken first because the mediation manager keeps requests made earlier in the
        // process.
        val requests = mediation.preloadRequests().size
        val preloaded = mediation.preloadedAds().size
        GroMoreAdEntryPoints.preloadFullScreenAds(activity)
        looper.idle()
        // With the app's own config this call sends no preload request.
        assertEquals(requests, mediation.preloadRequests().size)
        try {
            // Re-initialising with the same slot config but preload on makes the next call send
            // one request for the FULL_SCREEN slot and add one preloaded ad.
            GroMoreSdk.initialize(app, GroMoreSdkConfig.Builder("5612001", "map").setAdsEnabled(true)
                .setSlotConfig(AdSdk.getConfig()!!.slotConfig).setFullScreenPreloadEnabled(true).build())
            GroMoreAdEntryPoints.preloadFullScreenAds(activity)
            looper.idle()
            val request = mediation.preloadRequests().last()
            assertEquals(listOf(8, listOf(FULL_SCREEN)), listOf(request.adType, request.primeRitList))
            assertEquals(preloaded + 1, mediation.preloadedAds().size)
        } finally {
            // Restores the app's config so that later tests see the usual settings.
            AdSdk.initialize(app, config())
        }
    }

    @Test
    fun aFullScreenAdLoadedAgainOrDestroyedBeforeItsLoadAnswersKeepsOnlyTheCurrentLoad() {
        startAds()
        val (activity, _) = host()
        val ad = GroMoreSdk.FullScreenAd()
        val first = Recorder()
        val second = Recorder()
        ad.load(activity, null, first.fullScreen)
        // The second load supersedes the first, so the first listener stops at LOAD_START and
        // never hears the result.
        ad.load(activity, null, second.fullScreen)
        looper.idle()
        assertEquals("LOAD_START", first.statuses.joinToString(" "))
        assertEquals("LOAD_START LOAD_SUCCESS CACHE_SUCCESS", second.statuses.joinToString(" "))

        val third = Recorder()
        ad.load(activity, null, third.fullScreen)
        // Destroying before the load answers turns that load into an ERROR and leaves nothing to
        // show.
        ad.destroy()
        looper.idle()
        assertFalse(ad.show(activity))
        assertNull(adView(activity))
        assertEquals("LOAD_START ERROR", third.statuses.joinToString(" "))
    }

    /**
     * Collects the status of every event in order; there is one listener object per format because
     * each entry point takes its own listener type.
     */
    private class Recorder {
        val statuses = mutableListOf<GroMoreAdStatus>()
        val fullScreen = object : GroMoreFullScreenListener() {
            override fun onStatusChanged(event: GroMoreAdEvent) { statuses += event.status }
        }
        val reward = object : GroMoreRewardListener() {
            override fun onStatusChanged(event: GroMoreAdEvent) { statuses += event.status }
        }
        val banner = object : GroMoreBannerListener() {
            override fun onStatusChanged(event: GroMoreAdEvent) { statuses += event.status }
        }
        val feed = object : GroMoreFeedListener() {
            override fun onStatusChanged(event: GroMoreAdEvent) { statuses += event.status }
        }
        val draw = object : GroMoreDrawListener() {
            override fun onStatusChanged(event: GroMoreAdEvent) { statuses += event.status }
        }
    }
}
