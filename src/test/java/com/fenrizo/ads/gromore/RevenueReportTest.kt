/*
 * Tests how full-screen ad impressions are reported to the collector run by StandInServer.
 * GroMoreRealtimeRevenueReporter sends each impression once. A failed send stays in
 * gromore_revenue_pending.json, in the first application's files directory, with a retry count. It
 * is retried after growing delays, and flushed at module start, on return to the foreground, when
 * a network comes up and when RevenueFlushJobService runs. Checks wait with until, and a short
 * sleep precedes each assertion that nothing more happened.
 */
package com.fenrizo.ads.gromore

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import androidx.activity.ComponentActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.fenrizo.ads.AdTestBase
import com.fenrizo.gaoqing.ui.main.activity.FeedbackActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowNetwork
import standin.StandInServer
import java.io.File
import java.time.Duration

class RevenueReportTest : AdTestBase() {

    /**
     * Built on first use, after the test's startAds call, and reused by every shownAd in that
     * test.
     */
    private val activity by lazy { Robolectric.buildActivity(ComponentActivity::class.java).setup().get() }

    /** The store file lives in the files directory of the application the module first started with. */
    private fun pending(): List<JsonObject> = File(firstApp!!.filesDir, "gromore_revenue_pending.json")
        .takeIf { it.exists() }?.readText()?.let { JsonParser.parseString(it).asJsonArray.map { e -> e.asJsonObject } }
        ?: emptyList()

    /**
     * Any failure to read or parse the file gives null, which matches no expected list, so an
     * until loop simply polls again.
     */
    private fun pendingRetries() = runCatching { pending().map { it["retryCount"].asInt } }.getOrNull()

    private fun reports() = StandInServer.start().reports().map { JsonParser.parseString(it).asJsonObject }

    /** A stand-in full-screen ad loaded and shown over the activity, so that it has a price. */
    private fun shownAd(): TTFullScreenVideoAd {
        var ad: TTFullScreenVideoAd? = null
        // Only the cached callback keeps the ad, so a load that errors leaves it null and the !!
        // below fails the test.
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(
            AdSlot.Builder().setCodeId(FULL_SCREEN).build(), object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String) {}
                override fun onFullScreenVideoAdLoad(loaded: TTFullScreenVideoAd) {}
                override fun onFullScreenVideoCached() {}
                override fun onFullScreenVideoCached(cached: TTFullScreenVideoAd) { ad = cached }
            })
        looper.idle()
        return ad!!.also { it.showFullScreenVideoAd(activity) }
    }

    private fun report(ad: TTFullScreenVideoAd) =
        GroMoreRealtimeRevenueReporter.reportFullScreenAdShow(ad, FULL_SCREEN, app, GroMoreSdk.getConfig())

    /** Reports one impression while the collector is down: it stays pending after one failure. */
    private fun failedReport() {
        // With the collector stopped the send fails once and waits with retryCount 1. The
        // collector is then restarted empty so that the next delivery is counted alone.
        StandInServer.stop()
        report(shownAd())
        until { pendingRetries() == listOf(1) }
        StandInServer.start().clearReports()
    }

    /**
     * Delivered means exactly one report reached the collector and nothing is left pending.
     */
    private fun delivered() = until { reports().size == 1 && pendingRetries() == emptyList<Int>() }

    @Test
    fun eachImpressionIsReportedOnceToTheCollector() {
        startAds()
        // Waits for pending entries from earlier tests to drain, so only this test's report is
        // counted.
        until { pendingRetries() == emptyList<Int>() }
        server.clearReports()
        // Opening FeedbackActivity shows its entry ad, whose impression yields the one report
        // checked below.
        Robolectric.buildActivity(FeedbackActivity::class.java).setup()
        until { reports().isNotEmpty() }
        val sent = reports().single()
        assertEquals(
            listOf(API_APP_ID, FULL_SCREEN, FULL_SCREEN, "gromore", "IMPRESSION", "12.50", 1, app.packageName, "pangle"),
            listOf(sent["appId"].asString, sent["codeId"].asString, sent["slotId"].asString, sent["channel"].asString,
                sent["eventType"].asString, sent["ecpm"].asBigDecimal.toPlainString(), sent["impressionCount"].asInt,
                sent["packageName"].asString, sent["sdkName"].asString))
        assertTrue(sent["requestId"].asString.isNotBlank())
        // Lets that entry ad close before the next step.
        looper.idleFor(Duration.ofSeconds(5))

        // The same impression reported again is not sent again.
        server.clearReports()
        val ad = shownAd()
        report(ad)
        report(ad)
        until { reports().isNotEmpty() }
        // The pause gives a duplicate send time to arrive before counting.
        Thread.sleep(300)
        assertEquals(1, reports().size)
    }

    @Test
    fun aFailedReportStaysPendingAndIsRetriedWithBackoff() {
        startAds()
        until { pendingRetries() == emptyList<Int>() }
        StandInServer.stop()
        report(shownAd())
        until { pendingRetries() == listOf(1) }
        // The first retry is due between 1100 and 1200 ms, so at 900 ms it has not run.
        looper.idleFor(Duration.ofMillis(900))
        Thread.sleep(300)
        assertEquals(listOf(1), pendingRetries())
        // The first retry comes after 1 s plus 10-20 %, the second after 3 s plus 10-20 %.
        looper.idleFor(Duration.ofMillis(400))
        until { pendingRetries() == listOf(2) }
        StandInServer.start().clearReports()
        // The second retry is due 3300 to 3600 ms later, so after 3000 ms it is still pending; the
        // further 700 ms reaches 3700 and it is delivered.
        looper.idleFor(Duration.ofMillis(3000))
        Thread.sleep(300)
        assertEquals(listOf(2), pendingRetries())
        looper.idleFor(Duration.ofMillis(700))
        delivered()
    }

    @Test
    fun pendingReportsAreFlushedOnStartForegroundNetworkAndByTheJob() {
        startAds()
        until { pendingRetries() == emptyList<Int>() }
        // No clock moves below, so the retry timer never runs; each flush comes from its trigger.
        failedReport()
        // A second startAds counts as a module start and flushes the pending entry.
        startAds()
        delivered()

        // The module watches the application it first started with: its activities all stop,
        // then one starts again.
        failedReport()
        val (started, stopped) = listOf("Started", "Stopped").map {
            // Application's dispatch methods are not public, so reflection is used to drive the
            // lifecycle callbacks the module registered.
            Application::class.java.getDeclaredMethod("dispatchActivity$it", Activity::class.java).apply { isAccessible = true }
        }
        // Repeated stops bring the app fully into the background before the single start brings it
        // back.
        repeat(100) { stopped.invoke(firstApp, activity) }
        started.invoke(firstApp, activity)
        delivered()

        failedReport()
        // Robolectric forgets registered network callbacks after each test: the module's own is called.
        (RevenueFlushCoordinator::class.java.getDeclaredField("networkCallback").apply { isAccessible = true }
            .get(RevenueFlushCoordinator.getInstance()) as ConnectivityManager.NetworkCallback)
            .onAvailable(ShadowNetwork.newInstance(7))
        delivered()

        failedReport()
        // Calling onStartJob directly, with null parameters, is enough to make the job flush.
        Robolectric.buildService(RevenueFlushJobService::class.java).create().get().onStartJob(null)
        delivered()
    }
}
