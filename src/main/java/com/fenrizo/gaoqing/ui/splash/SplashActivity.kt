/*
 * Runs the launch screen: on first launch it waits on a privacy dialog, and once consent is stored
 * it applies AMap privacy settings, starts the application's SDKs and loads a splash ad while a
 * simulated progress bar climbs toward 92. When the first ad renders, the bar runs to 100 and the
 * ad is shown; as soon as it is shown a second splash ad is preloaded. When the first ad closes,
 * the second is shown at once or awaited for up to three seconds. Ad callbacks are moved onto the
 * main thread and coordinated through shared flags and one Handler. Failures and timeouts go
 * through proceedWithoutAd, and closes go to navigateNext, which opens MainActivity at most once.
 */
package com.fenrizo.gaoqing.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.MapsInitializer
import com.amap.api.navi.NaviSetting
import com.amap.api.services.core.ServiceSettings
import com.fenrizo.ads.AdCallback
import com.fenrizo.ads.AdError
import com.fenrizo.ads.AdHandle
import com.fenrizo.ads.AdScene
import com.fenrizo.ads.AdSdk
import com.fenrizo.gaoqing.MainApplication
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.dialog.PrivacyDialog
import com.fenrizo.gaoqing.ui.main.activity.AgreementActivity
import com.fenrizo.gaoqing.ui.main.activity.MainActivity
import com.fenrizo.gaoqing.ui.main.base.BaseActivity
import kotlin.math.min

class SplashActivity : BaseActivity() {

    private val TAG = "GroMoreSplash"

    /**
     * Posted when startup begins and removed once the first ad has rendered, so if no ad renders
     * within 8 seconds, proceedWithoutAd runs.
     */
    private val STARTUP_TIMEOUT_MS = 8000L
    /**
     * Counted from the moment the first ad closes without a second ad ready.
     */
    private val SECOND_SPLASH_TIMEOUT_MS = 3000L
    private val PROGRESS_TICK_MS = 120L
    private val PROGRESS_COMPLETE_TICK_MS = 24L
    /**
     * The simulated bar stops here until an ad renders or startup gives up; only
     * completeProgressRunnable or proceedWithoutAd take it to 100.
     */
    private val MAX_FAKE_PROGRESS = 92

    /**
     * Which ad currently owns the screen; handleFirstSplashClosed acts only while this is
     * SPLASH_STAGE_FIRST.
     */
    private val SPLASH_STAGE_NONE = 0
    private val SPLASH_STAGE_FIRST = 1
    private val SPLASH_STAGE_SECOND = 2

    private var loadingRoot: View? = null
    private var splashContainer: FrameLayout? = null
    private var progressBar: ProgressBar? = null

    private var firstSplashAd: AdHandle? = null
    private var secondSplashAd: AdHandle? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * One-way latch: once set by navigateNext, every callback, runnable and loader returns early.
     */
    private var navigationTriggered = false
    private var splashReady = false
    /**
     * True while an ad is on screen; it stops the progress runnables and makes proceedWithoutAd do
     * nothing.
     */
    private var splashVisible = false
    private var startupStarted = false
    private var privacyDialog: PrivacyDialog? = null
    /**
     * Set only by startStartupSequence; proceedWithoutAd, navigateNext and onDestroy clear it so
     * late callbacks cannot load or show ads.
     */
    private var canLoadSplash = false
    private var currentProgress = 0
    private var currentSplashStage = SPLASH_STAGE_NONE

    /**
     * The three second-ad flags: ready means rendered, load-started means a load is in flight, and
     * waiting means the first ad has closed and the screen is empty until the second arrives.
     */
    private var secondSplashReady = false
    private var secondSplashLoadStarted = false
    private var waitingSecondSplashToShow = false

    override fun shouldShowAd(): Boolean = false

    override fun shouldShowReturnAd(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initial)
        bindViews()
        checkStatus()
    }

    private fun bindViews() {
        loadingRoot      = findViewById(R.id.layout_loading)
        splashContainer  = findViewById(R.id.fl_splash_container)
        progressBar      = findViewById(R.id.pb_initial)
        // The views are nullable; a missing splash container makes both show methods fall back to
        // proceedWithoutAd.
        progressBar?.progress = 0
    }

    private fun checkStatus() {
        if (!isPrivacyAgreed()) {
            showPrivacyDialog()
            return
        }
        startStartupSequence()
    }

    private fun isPrivacyAgreed(): Boolean =
        getPrefs().getBoolean("privacy_agreed", false)

    private fun getPrefs() =
        getSharedPreferences("app_prefs", MODE_PRIVATE)

    private fun startStartupSequence() {
        // Runs at most once per activity instance, so a repeated agree tap cannot start a second
        // ad load or timeout.
        if (startupStarted) return
        startupStarted = true

        // All state is reset and leftover ads, views and posted runnables are cleared before
        // anything new is posted.
        navigationTriggered = false
        splashReady = false
        splashVisible = false
        secondSplashReady = false
        secondSplashLoadStarted = false
        waitingSecondSplashToShow = false
        canLoadSplash = true
        currentSplashStage = SPLASH_STAGE_NONE
        currentProgress = 0

        progressBar?.progress = 0
        loadingRoot?.isVisible = true

        destroyAllSplashAds()
        hideSplashContainer()
        removeSplashCallbacks()

        // Order matters: AMap consent and SDK start-up come before the ad load, and the timeout is
        // posted before the load so an immediate failure can cancel it.
        applyPrivacyConsent()
        initSdkAfterPrivacyAgreed()
        startFakeProgress()

        mainHandler.postDelayed(startupTimeoutRunnable, STARTUP_TIMEOUT_MS)
        loadFirstSplashAd()
    }

    private fun applyPrivacyConsent() {
        // Tells the AMap map, search, location and navigation SDKs that the privacy terms were
        // shown and agreed; this runs only after the user has agreed.
        MapsInitializer.updatePrivacyAgree(this, true)
        MapsInitializer.updatePrivacyShow(this, true, true)

        ServiceSettings.updatePrivacyAgree(this, true)
        ServiceSettings.updatePrivacyShow(this, true, true)

        AMapLocationClient.updatePrivacyAgree(this, true)
        AMapLocationClient.updatePrivacyShow(this, true, true)

        NaviSetting.updatePrivacyShow(this, true, true)
        NaviSetting.updatePrivacyAgree(this, true)
    }

    private fun initSdkAfterPrivacyAgreed() {
        (application as? MainApplication)?.onPrivacyAgreementAccepted()
    }

    /**
     * 开屏启动链路：第一开屏 -> 第二开屏
     */
    private fun loadFirstSplashAd() {
        if (!isActivityAlive() || navigationTriggered || !canLoadSplash) return

        if (splashContainer == null) {
            proceedWithoutAd()
            return
        }

        // Drops any earlier first-ad handle before a new load replaces the field.
        destroyFirstSplashAdOnly()

        Log.d(TAG, "preload first splash start")
        try {
            firstSplashAd = AdSdk.manager().load(
                this,
                AdScene.splash(null),
                object : AdCallback {
                    override fun onLoaded() {
                        Log.d(TAG, "first splash onLoaded")
                    }

                    override fun onRendered(width: Float, height: Float) {
                        Log.d(TAG, "first splash onRendered")
                        // Each SDK callback hops to the UI thread, where the Handler runnables
                        // also run, so all shared flags are read and written on one thread.
                        runOnUiThread {
                            if (!isActivityAlive() || navigationTriggered) return@runOnUiThread
                            // Rendering does not show the ad; it lets finishPreloadAndShowSplash
                            // run the bar to 100, and completeProgressRunnable then calls
                            // showFirstSplashUi.
                            splashReady = true
                            finishPreloadAndShowSplash()
                        }
                    }

                    override fun onShown() {
                        Log.d(TAG, "first splash onShown")
                        runOnUiThread {
                            if (!isActivityAlive() || navigationTriggered) return@runOnUiThread
                            // The second ad is preloaded while the first is on screen, so it may
                            // already be ready when the first closes.
                            currentSplashStage = SPLASH_STAGE_FIRST
                            splashVisible = true

                            // 第一开屏已经显示，立刻开始预加载第二开屏
                            preloadSecondSplashAd()
                        }
                    }

                    override fun onClicked() {
                        Log.d(TAG, "first splash onClicked")
                    }

                    override fun onClosed() {
                        Log.d(TAG, "first splash onClosed")
                        // Close and skip both route here; handleFirstSplashClosed ignores the
                        // second of the two.
                        runOnUiThread { handleFirstSplashClosed() }
                    }

                    override fun onSkipped() {
                        Log.d(TAG, "first splash onSkipped")
                        runOnUiThread { handleFirstSplashClosed() }
                    }

                    override fun onError(error: AdError) {
                        Log.e(TAG, "first splash onError code=${error.code}, message=${error.message}")
                        runOnUiThread {
                            // 第一开屏失败，说明启动链路未建立成功，直接进首页
                            if (!splashVisible) {
                                proceedWithoutAd()
                            }
                        }
                    }
                }
            )
        } catch (t: Throwable) {
            Log.e(TAG, "preload first splash failed", t)
            proceedWithoutAd()
        }
    }

    private fun preloadSecondSplashAd() {
        if (!isActivityAlive() || navigationTriggered) return
        if (!canLoadSplash) return
        // Prevents parallel loads: onShown and handleFirstSplashClosed can both call this for the
        // same first ad.
        if (secondSplashLoadStarted || secondSplashReady) return

        secondSplashLoadStarted = true
        destroySecondSplashAdOnly()

        Log.d(TAG, "preload second splash start")
        try {
            secondSplashAd = AdSdk.manager().load(
                this,
                AdScene.splash(null),
                object : AdCallback {
                    override fun onLoaded() {
                        Log.d(TAG, "second splash onLoaded")
                    }

                    override fun onRendered(width: Float, height: Float) {
                        Log.d(TAG, "second splash onRendered")
                        runOnUiThread {
                            if (!isActivityAlive() || navigationTriggered) return@runOnUiThread
                            // Clearing load-started while setting ready keeps the guard above
                            // closed, because it checks both flags.
                            secondSplashLoadStarted = false
                            secondSplashReady = true

                            // 如果第一开屏已经关闭，正在等第二开屏，这里直接展示
                            if (waitingSecondSplashToShow && !splashVisible) {
                                showSecondSplashUi()
                            }
                        }
                    }

                    override fun onShown() {
                        Log.d(TAG, "second splash onShown")
                        runOnUiThread {
                            if (!isActivityAlive() || navigationTriggered) return@runOnUiThread
                            waitingSecondSplashToShow = false
                            splashVisible = true
                            currentSplashStage = SPLASH_STAGE_SECOND
                            // The ad is on screen, so the three-second wait must not fire and
                            // leave this screen.
                            mainHandler.removeCallbacks(secondSplashTimeoutRunnable)
                        }
                    }

                    override fun onClicked() {
                        Log.d(TAG, "second splash onClicked")
                    }

                    override fun onClosed() {
                        Log.d(TAG, "second splash onClosed")
                        // Closing or skipping the second ad always leaves this screen;
                        // navigateNext ignores whichever of the two comes second.
                        runOnUiThread { navigateNext() }
                    }

                    override fun onSkipped() {
                        Log.d(TAG, "second splash onSkipped")
                        runOnUiThread { navigateNext() }
                    }

                    override fun onError(error: AdError) {
                        Log.e(TAG, "second splash onError code=${error.code}, message=${error.message}")
                        runOnUiThread {
                            secondSplashLoadStarted = false
                            secondSplashReady = false
                            secondSplashAd = null

                            // 第一开屏已经结束，正在等第二开屏，则直接进首页
                            if (waitingSecondSplashToShow || currentSplashStage == SPLASH_STAGE_SECOND) {
                                proceedWithoutAd()
                            }
                        }
                    }
                }
            )
        } catch (t: Throwable) {
            Log.e(TAG, "preload second splash failed", t)
            secondSplashLoadStarted = false
            secondSplashReady = false
            secondSplashAd = null

            if (waitingSecondSplashToShow && !splashVisible) {
                proceedWithoutAd()
            }
        }
    }

    private val fakeProgressRunnable = object : Runnable {
        override fun run() {
            // Stops rescheduling itself once an ad is visible or navigation has begun; at 92 it
            // keeps ticking without changing the value until removed.
            if (navigationTriggered || splashVisible || progressBar == null) return

            if (currentProgress < MAX_FAKE_PROGRESS) {
                currentProgress = nextFakeProgress(currentProgress)
                progressBar?.progress = currentProgress
            }

            mainHandler.postDelayed(this, PROGRESS_TICK_MS)
        }
    }

    /**
     * Fast finish: from 92 it runs immediately to 96, 24 ms later to 100, and 24 ms after that
     * calls showFirstSplashUi.
     */
    private val completeProgressRunnable = object : Runnable {
        override fun run() {
            if (navigationTriggered || splashVisible || progressBar == null) return

            if (currentProgress < 100) {
                currentProgress = min(100, currentProgress + 4)
                progressBar?.progress = currentProgress
                mainHandler.postDelayed(this, PROGRESS_COMPLETE_TICK_MS)
            } else {
                showFirstSplashUi()
            }
        }
    }

    private val startupTimeoutRunnable = Runnable {
        proceedWithoutAd()
    }

    private val secondSplashTimeoutRunnable = Runnable {
        // Acts only if the first ad has closed, nothing has shown since, and navigation has not
        // begun.
        if (!waitingSecondSplashToShow || navigationTriggered || splashVisible) return@Runnable
        Log.d(TAG, "second splash timeout")
        proceedWithoutAd()
    }

    /**
     * Slows down in steps: 0, 8, 16, 24, 32, then +5 to 57, +3 to 78, +1 to 92, about 30 ticks or
     * 3.6 seconds at 120 ms.
     */
    private fun nextFakeProgress(progress: Int): Int {
        return when {
            progress < 25 -> min(MAX_FAKE_PROGRESS, progress + 8)
            progress < 55 -> min(MAX_FAKE_PROGRESS, progress + 5)
            progress < 78 -> min(MAX_FAKE_PROGRESS, progress + 3)
            else -> min(MAX_FAKE_PROGRESS, progress + 1)
        }
    }

    private fun startFakeProgress() {
        stopFakeProgress()
        mainHandler.post(fakeProgressRunnable)
    }

    private fun stopFakeProgress() {
        mainHandler.removeCallbacks(fakeProgressRunnable)
    }

    private fun removeSplashCallbacks() {
        mainHandler.removeCallbacks(fakeProgressRunnable)
        mainHandler.removeCallbacks(completeProgressRunnable)
        mainHandler.removeCallbacks(startupTimeoutRunnable)
        mainHandler.removeCallbacks(secondSplashTimeoutRunnable)
    }

    private fun isActivityAlive(): Boolean {
        return !isFinishing && !isDestroyed
    }

    private fun finishPreloadAndShowSplash() {
        // Runs only after the first ad has rendered, and not a second time once an ad is visible.
        if (!splashReady || splashVisible || navigationTriggered || !canLoadSplash) return

        stopFakeProgress()
        mainHandler.removeCallbacks(startupTimeoutRunnable)
        mainHandler.removeCallbacks(completeProgressRunnable)
        mainHandler.post(completeProgressRunnable)
    }

    private fun showFirstSplashUi() {
        val splashContainer = this.splashContainer
        if (splashVisible || navigationTriggered || !canLoadSplash) return

        if (splashContainer == null) {
            proceedWithoutAd()
            return
        }

        stopFakeProgress()
        mainHandler.removeCallbacks(completeProgressRunnable)
        mainHandler.removeCallbacks(startupTimeoutRunnable)
        currentProgress = 100
        progressBar?.progress = 100

        loadingRoot?.isVisible = false
        splashContainer.isVisible = true
        splashContainer.bringToFront()

        val ad = firstSplashAd
        // A missing or destroyed handle, or a false return from show, means no ad is displayed, so
        // startup continues without one.
        if (ad == null || ad.isDestroyed || !ad.show(this, splashContainer)) {
            hideSplashContainer()
            proceedWithoutAd()
            return
        }

        // Also set by the first ad's onShown; whichever comes first stops the progress runnables.
        splashVisible = true
        currentSplashStage = SPLASH_STAGE_FIRST
    }

    private fun showSecondSplashUi() {
        val splashContainer = this.splashContainer
        // Unlike showFirstSplashUi it does not check splashVisible; both callers call it only once
        // the first ad is off screen.
        if (navigationTriggered || !canLoadSplash) return

        if (splashContainer == null) {
            proceedWithoutAd()
            return
        }

        waitingSecondSplashToShow = false
        mainHandler.removeCallbacks(secondSplashTimeoutRunnable)

        loadingRoot?.isVisible = false
        splashContainer.isVisible = true
        splashContainer.bringToFront()

        val ad = secondSplashAd
        if (ad == null || ad.isDestroyed || !ad.show(this, splashContainer)) {
            proceedWithoutAd()
            return
        }

        splashVisible = true
        currentSplashStage = SPLASH_STAGE_SECOND
    }

    private fun handleFirstSplashClosed() {
        // Close and skip can both fire for the first ad; only the first of them ends its stage.
        if (navigationTriggered || currentSplashStage != SPLASH_STAGE_FIRST) return

        splashVisible = false
        currentSplashStage = SPLASH_STAGE_NONE
        destroyFirstSplashAdOnly()

        // 第一开屏结束时，如果第二开屏已经预加载成功，立刻显示
        if (secondSplashReady && secondSplashAd != null && !secondSplashAd!!.isDestroyed) {
            showSecondSplashUi()
            return
        }

        // 否则等待第二开屏继续加载，成功就展示，失败就直进首页
        waitingSecondSplashToShow = true

        // Starts a load here only if the one begun in onShown never started or failed.
        if (!secondSplashLoadStarted && !secondSplashReady) {
            preloadSecondSplashAd()
        }

        // Removing before posting keeps exactly one pending timeout.
        mainHandler.removeCallbacks(secondSplashTimeoutRunnable)
        mainHandler.postDelayed(secondSplashTimeoutRunnable, SECOND_SPLASH_TIMEOUT_MS)
    }

    private fun destroyFirstSplashAdOnly() {
        firstSplashAd?.destroy()
        firstSplashAd = null
    }

    private fun destroySecondSplashAdOnly() {
        secondSplashAd?.destroy()
        secondSplashAd = null
    }

    private fun destroyAllSplashAds() {
        destroyFirstSplashAdOnly()
        destroySecondSplashAdOnly()
    }

    private fun hideSplashContainer() {
        splashContainer?.isVisible = false
        splashContainer?.removeAllViews()
    }

    private fun proceedWithoutAd() {
        // Does nothing while an ad is visible, so a timeout or late error cannot pull a showing ad
        // off screen.
        if (navigationTriggered || splashVisible) return

        canLoadSplash = false
        waitingSecondSplashToShow = false
        secondSplashReady = false
        secondSplashLoadStarted = false
        currentSplashStage = SPLASH_STAGE_NONE

        removeSplashCallbacks()
        destroyAllSplashAds()
        hideSplashContainer()

        currentProgress = 100
        progressBar?.progress = 100

        // Navigation is posted 150 ms later, after the bar has been set to 100; this post is not
        // removed by removeSplashCallbacks, but navigateNext checks its own latch and that the
        // activity is alive.
        mainHandler.postDelayed({
            navigateNext()
        }, 150)
    }

    private fun navigateNext() {
        if (navigationTriggered || !isActivityAlive()) return
        // Latched before anything else, so a second close, skip or delayed post returns at the
        // guard.
        navigationTriggered = true
        canLoadSplash = false
        waitingSecondSplashToShow = false
        splashVisible = false

        removeSplashCallbacks()
        destroyAllSplashAds()
        hideSplashContainer()

        startActivity(Intent(this, MainActivity::class.java))
        // Replaces the default transition with a fade between this screen and MainActivity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    private fun showPrivacyDialog() {
        // Only one dialog at a time; the field is cleared again by dismissPrivacyDialog.
        if (privacyDialog != null) return

        val dialog = PrivacyDialog(this)
        privacyDialog = dialog
        dialog.apply {
            setOnPrivacyListener(object : PrivacyDialog.OnPrivacyListener {
                override fun onAgree() {
                    dismissPrivacyDialog()
                    // Stored before startup, so later launches skip the dialog in checkStatus.
                    getPrefs().edit().putBoolean("privacy_agreed", true).apply()
                    startStartupSequence()
                }

                override fun onDisagree() {
                    dismissPrivacyDialog()
                    // Declining closes every activity in this task instead of continuing without
                    // consent.
                    finishAffinity()
                }

                override fun onPrivacyClick() {
                    AgreementActivity.startPrivacy(this@SplashActivity)
                }

                override fun onUserAgreementClick() {
                    AgreementActivity.startUserAgreement(this@SplashActivity)
                }
            })
            show()
        }
    }

    private fun dismissPrivacyDialog() {
        privacyDialog?.dismiss()
        privacyDialog = null
    }

    override fun onDestroy() {
        // Cleared first so callbacks that arrive during teardown cannot load or show ads.
        canLoadSplash = false
        removeSplashCallbacks()
        destroyAllSplashAds()
        dismissPrivacyDialog()
        super.onDestroy()
    }
}
