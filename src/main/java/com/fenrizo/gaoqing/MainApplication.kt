/*
 * Starts the app's process-wide services: MMKV storage is opened and the instance is stored for
 * static access on every launch, while the ad SDK is set up only if the "privacy_agreed" flag in
 * the "app_prefs" preferences is true. When consent arrives later in the same process,
 * onPrivacyAgreementAccepted runs the same init path. The companion object holds mutable statics
 * that Java code can reach through @JvmStatic.
 */
package com.fenrizo.gaoqing

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo

import com.fenrizo.ads.AdConfig
import com.fenrizo.ads.AdFeedbackConfig
import com.fenrizo.ads.gromore.GroMoreSdk
import com.fenrizo.ads.gromore.GroMoreSlotConfig
import com.fenrizo.gaoqing.ui.main.activity.FeedbackActivity
import com.fenrizo.gaoqing.utils.MmkvUtils
import com.fenrizo.gaoqing.view.LocationSnapshot

import kotlin.jvm.JvmStatic

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // The ad SDK is only initialized once the user has agreed to the privacy policy.
        MmkvUtils.init(baseContext)
        // Assigned before the privacy check, so getContext works even when ads stay off. Because
        // the field is lateinit, calling getContext before onCreate throws.
        instance = this
        if (isPrivacyAgreed()) {
            init()
        }
    }

    /**
     * Call this after consent has been saved. The isInitialized guard keeps repeated calls from
     * running init again once GroMoreSdk reports it is initialized.
     */
    fun onPrivacyAgreementAccepted() {
        if (!GroMoreSdk.isInitialized()) {
            init()
        }
    }

    private fun isDebuggable(): Boolean {
        return 0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
    }

    /**
     * A missing key reads as false, so a fresh install skips ad setup until consent is stored.
     */
    private fun isPrivacyAgreed() = getPrefs().getBoolean("privacy_agreed", false)

    private fun getPrefs() = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    private fun init() {
        val slotConfig = GroMoreSlotConfig.Builder()
            .setSplashCodeId("YOUR_SPLASH_CODE_ID")
            .setRewardCodeId("YOUR_REWARD_CODE_ID")
            .setFullScreenCodeId("YOUR_FULL_SCREEN_CODE_ID")
            .setBannerCodeId("YOUR_BANNER_CODE_ID")
            .build()

        // The API base URL comes from the api.base.url JVM system property when it is set,
        // otherwise from BuildConfig.API_BASE_URL. The feedback navigator ignores its event
        // argument and always opens FeedbackActivity.
        val config = AdConfig.Builder()
            .setAppId("YOUR_AD_APP_ID")
            .setAppName(getString(R.string.app_name))
            .setDebug(false)
            .setLogEnabled(false)
            .setAdsEnabled(true)
            .setUseMediation(true)
            .setUmengAppKey("YOUR_UMENG_APP_KEY")
            .setChannel("qq")
            .setTrack("ditudaohang")
            .setAppMark("15")
            .setSlotConfig(slotConfig)
            .setApiAppId("YOUR_API_APP_ID")
            .setApiBaseUrl(System.getProperty("api.base.url") ?: BuildConfig.API_BASE_URL)
            .setFeedbackConfig(
                AdFeedbackConfig.Builder()
                    .setTriggerInterval(5)
                    .setNavigator { activity, event ->
                        activity.startActivity(Intent(activity, FeedbackActivity::class.java))
                    }
                    .build()
            )
            .build()
        // initialize receives the config before start runs. Both callbacks are empty, so the
        // outcome of start changes nothing here.
        com.fenrizo.ads.AdSdk.initialize(this, config)
        com.fenrizo.ads.AdSdk.start(object : com.fenrizo.ads.AdSdk.StartCallback {
            override fun onSuccess() {
            }

            override fun onFailure(error: com.fenrizo.ads.AdError) {
            }
        })
    }

    companion object {
        @JvmStatic
        var mCurrentLocation: LocationSnapshot?=null
        @JvmStatic
        var ADS_ENABLED: Boolean = false
        private lateinit var instance: MainApplication
        @JvmStatic
        fun getContext(): Context {
            return instance
        }
    }
}
