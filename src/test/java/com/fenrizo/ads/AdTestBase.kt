package com.fenrizo.ads

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrizo.ads.gromore.GroMoreSdk
import com.fenrizo.ads.gromore.GroMoreSlotConfig
import com.fenrizo.gaoqing.MainApplication
import com.fenrizo.gaoqing.R
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/**
 * Base of the ad module's tests. They run in a Robolectric sandbox of their own (the package named
 * below holds no class; it only sets the sandbox apart): the module's static state, started here
 * with configured ids, must not reach the app's other tests, which run with the placeholder ids.
 * Each test is an app start: startAds() initializes and starts the module again with the current
 * application. The first start in the sandbox first runs the app's own consent init with its
 * placeholder ids and keeps what the module answered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.fenrizo.ads.sandbox"])
abstract class AdTestBase {
    protected val app = RuntimeEnvironment.getApplication() as MainApplication
    protected val server: StandInServer = StandInServer.start()
    protected val looper get() = shadowOf(Looper.getMainLooper())
    protected val events = mutableListOf<String>()
    protected val callback = object : AdCallback {
        override fun onLoaded() { events += "loaded" }
        override fun onRendered(width: Float, height: Float) { events += "rendered" }
        override fun onShown() { events += "shown" }
        override fun onClicked() { events += "clicked" }
        override fun onClosed() { events += "closed" }
        override fun onSkipped() { events += "skipped" }
        override fun onError(error: AdError) { events += "error ${error.code} ${error.message}" }
    }

    companion object {
        const val SPLASH = "887001"
        const val FULL_SCREEN = "887002"
        const val REWARD = "887003"
        const val BANNER = "887004"
        const val API_APP_ID = "api-15"
        var placeholderStart: String? = null
        var placeholderInitialized = true
        var firstStart: String? = null
        var switchReadBeforeFirstStart = false
        var appFeedback: AdFeedbackConfig? = null
        var firstApp: Application? = null
    }

    /** As MainApplication builds it, with configured ids and the app's own feedback prompt. */
    protected fun config(): AdConfig = AdConfig.Builder()
        .setAppId("5612001")
        .setAppName(app.getString(R.string.app_name))
        .setDebug(false)
        .setLogEnabled(false)
        .setAdsEnabled(true)
        .setUseMediation(true)
        .setUmengAppKey("um-15")
        .setChannel("qq")
        .setTrack("ditudaohang")
        .setAppMark("15")
        .setSlotConfig(
            GroMoreSlotConfig.Builder().setSplashCodeId(SPLASH).setRewardCodeId(REWARD)
                .setFullScreenCodeId(FULL_SCREEN).setBannerCodeId(BANNER).build()
        )
        .setApiAppId(API_APP_ID)
        .setApiBaseUrl(System.getProperty("api.base.url"))
        .setFeedbackConfig(appFeedback)
        .build()

    protected fun startCallback(out: (String) -> Unit) = object : AdSdk.StartCallback {
        override fun onSuccess() = out("success")
        override fun onFailure(error: AdError) = out("failure ${error.code} ${error.message}")
    }

    /** Initializes and starts the module; returns what the StartCallback heard. */
    protected fun startAds(): String {
        if (!GroMoreSdk.isInitialized()) {
            app.onPrivacyAgreementAccepted()
            appFeedback = AdSdk.getConfig()!!.feedbackConfig
            AdSdk.start(startCallback { placeholderStart = it })
            placeholderInitialized = GroMoreSdk.isInitialized()
            firstApp = app
        }
        AdSdk.initialize(app, config())
        var outcome: String? = null
        AdSdk.start(startCallback {
            outcome = it
            if (firstStart == null) {
                firstStart = it
                switchReadBeforeFirstStart = server.adSwitchRequests() > 0
            }
        })
        return waitFor { outcome }
    }

    /** Runs what is due on the main looper (no clock move) until value() answers, for up to 5 s. */
    protected fun <T : Any> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            looper.idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    protected fun until(condition: () -> Boolean) = waitFor { condition().takeIf { it } }

    /** The stand-in's placeholder ad, a panel reading 广告, anywhere in the window. */
    protected fun adView(activity: Activity): View? = findText(activity.window.decorView, "广告")

    protected fun findText(view: View, text: String): View? = when {
        view is TextView && view.text == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
