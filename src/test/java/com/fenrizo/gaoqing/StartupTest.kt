/*
 * Checks the first-launch consent flow from the splash screen: the privacy dialog, what agreeing
 * writes (a saved flag, the location SDK's consent flags, a new ad configuration), the links to
 * the agreement pages, and the hand-over to the main screen. Each test builds a fresh splash.
 * State that outlives a test, such as the stub location client's static consent, is set by the
 * test that depends on it.
 */
package com.fenrizo.gaoqing

import android.content.Context
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.amap.api.location.AMapLocationClient
import com.fenrizo.ads.AdSdk
import com.fenrizo.gaoqing.dialog.PrivacyDialog
import com.fenrizo.gaoqing.ui.main.activity.AgreementActivity
import com.fenrizo.gaoqing.ui.main.activity.MainActivity
import com.fenrizo.gaoqing.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the preferences again and sees what the app has written since.
     */
    private val prefs get() = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    @Before
    fun clearLog() = ShadowLog.clear()

    /**
     * Messages logged under the two ad tags; the link test expects none before consent.
     */
    private fun adLogs() = (ShadowLog.getLogsForTag("BaseActivity") + ShadowLog.getLogsForTag("GroMoreSplash")).map { it.msg }

    private fun splash(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun privacyDialog(): PrivacyDialog = ShadowDialog.getLatestDialog() as PrivacyDialog

    @Test
    fun firstLaunchShowsDialogAndConsentRunsStartupToMainActivity() {
        // The stub keeps consent in a static field that may still be true from another test, so it
        // is cleared to make this a real first launch.
        AMapLocationClient.updatePrivacyAgree(app, false)
        // Kept to show that agreeing replaces the ad configuration object.
        val adConfigBefore = AdSdk.getConfig()
        val activity = splash()
        val dialog = privacyDialog()
        assertTrue(dialog.isShowing)

        dialog.findViewById<View>(R.id.tv_agree).performClick()

        assertFalse(dialog.isShowing)
        assertTrue(prefs.getBoolean("privacy_agreed", false))
        assertTrue(AMapLocationClient.isPrivacyShown() && AMapLocationClient.isPrivacyAgreed())
        assertNotSame(adConfigBefore, AdSdk.getConfig())
        assertNotNull(AdSdk.getConfig().feedbackConfig.navigator)
        // The placeholder splash slot yields no ad: the failed load moves on at once, long before the 8 s timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(activity.findViewById<View>(R.id.fl_splash_container).isShown)
        assertTrue(activity.isFinishing)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(0, main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem)
    }

    @Test
    fun disagreeClosesTheAppWithoutConsent() {
        val activity = splash()
        // Back does not dismiss the dialog: only its two buttons lead on.
        privacyDialog().onBackPressed()
        assertTrue(privacyDialog().isShowing)
        privacyDialog().findViewById<View>(R.id.tv_disagree).performClick()
        assertTrue(activity.isFinishing)
        // Disagreeing writes no answer at all, so a later launch still has no consent on record.
        assertFalse(prefs.contains("privacy_agreed"))
        // Nine seconds, past the 8 s timeout named above, show that no delayed start is left
        // behind either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun dialogLinksOpenTheAgreementsAndBackReturnsWithoutAds() {
        // The controller is kept so the splash can be stopped and restarted around each agreement
        // page, as leaving it and coming back would.
        val splashController = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val activity = splashController.get()
        val content = privacyDialog().findViewById<TextView>(R.id.tv_privacy_content)
        val text = content.text as Spanned
        for ((word, title, page) in listOf(
            Triple("《隐私政策》", R.string.agreement_privacy_title, "privacy_policy.html"),
            Triple("《用户协议》", R.string.agreement_user_title, "user_agreement.html"),
        )) {
            // The span covering the word's first character must be the only clickable one there;
            // single() fails on none or several.
            val start = text.toString().indexOf(word)
            text.getSpans(start, start + 1, ClickableSpan::class.java).single().onClick(content)
            val intent = shadowOf(activity).nextStartedActivity
            splashController.pause().stop()
            val controller = Robolectric.buildActivity(AgreementActivity::class.java, intent).setup()
            val agreement = controller.get()
            assertEquals(app.getString(title), agreement.findViewById<TextView>(R.id.tv_agreement_title).text)
            val url = shadowOf(agreement.findViewById<WebView>(R.id.wv_agreement)).lastLoadedUrl
            assertEquals("file:///android_asset/$page", url)
            // open throws if the page is missing from the assets, so this proves the page ships
            // with the app.
            app.assets.open(page).close()
            shadowOf(Looper.getMainLooper()).idle()
            agreement.findViewById<View>(R.id.iv_agreement_back).performClick()
            assertTrue(agreement.isFinishing)
            controller.pause().stop().destroy()
            splashController.restart().resume()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The dialog is still up over the splash, and nothing asked for an ad before consent.
        assertTrue(privacyDialog().isShowing)
        assertFalse(prefs.contains("privacy_agreed"))
        assertEquals(emptyList<String>(), adLogs())
    }

    @Test
    fun laterLaunchWithConsentGoesStraightToMain() {
        // commit() writes at once, before the splash reads the flag.
        prefs.edit().putBoolean("privacy_agreed", true).commit()
        val activity = splash()
        assertNull(ShadowDialog.getLatestDialog())
        // Nine seconds cover any wait up to the 8 s timeout before the hand-off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
