/*
 * Covers the Mine page, reached as the fourth bottom tab: rows that toast or open pages, the
 * feedback form, and the feedback prompt driven by ad events. openMineController builds
 * MainActivity, idles, clicks tab 3 and idles again. click returns whatever the activity started
 * next, so each recorded start is used up by the assertion that reads it. Started pages are built
 * from those intents by hand, because Robolectric records starts instead of running them.
 */
package com.fenrizo.gaoqing

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.fenrizo.ads.AdType
import com.fenrizo.ads.gromore.GroMoreSdk
import com.fenrizo.gaoqing.ui.main.activity.AgreementActivity
import com.fenrizo.gaoqing.ui.main.activity.FeedbackActivity
import com.fenrizo.gaoqing.ui.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openMine(): MainActivity = openMineController().get()

    /**
     * Returns the controller rather than the activity so a test can drive pause, stop and restart
     * itself.
     */
    private fun openMineController(): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        idle()
        activity.findViewById<ViewGroup>(R.id.bottomTab).getChildAt(3).performClick()
        idle()
        return controller
    }

    private fun click(activity: MainActivity, id: Int): Intent? {
        activity.findViewById<View>(id).performClick()
        idle()
        // nextStartedActivity removes and returns the oldest recorded start, or null when the
        // click started nothing.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun versionAndContactRowsToastAndAgreementRowsOpenTheirPages() {
        val controller = openMineController()
        val activity = controller.get()
        // A null intent means the row only toasts and the page stays put.
        assertNull(click(activity, R.id.rlVersionUpdate))
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
        assertNull(click(activity, R.id.rlContactUs))
        assertEquals(activity.getString(R.string.mine_contact_value), ShadowToast.getTextOfLatestToast())
        for ((row, title) in listOf(R.id.rlPrivacyPolicy to R.string.agreement_privacy_title, R.id.rlUserAgreement to R.string.agreement_user_title)) {
            val intent = click(activity, row)
            // Moves MainActivity to the background as a real switch of pages would, so the later
            // restart counts as a return.
            controller.pause().stop()
            val agreement = Robolectric.buildActivity(AgreementActivity::class.java, intent).setup().get()
            assertEquals(activity.getString(title), agreement.findViewById<TextView>(R.id.tv_agreement_title).text)
            agreement.findViewById<View>(R.id.iv_agreement_back).performClick()
            assertTrue(agreement.isFinishing)
            // Clearing the log here means the return scene found below can only come from this
            // restart.
            ShadowLog.clear()
            controller.restart().resume()
            idle()
            // Coming back to the page that opened another asks for a return ad.
            assertTrue(ShadowLog.getLogsForTag("BaseActivity").any { "scene=MainActivity_return," in it.msg })
        }
    }

    @Test
    fun feedbackRefusesEmptyTextAndAcceptsFilledText() {
        val intent = click(openMine(), R.id.rlFeedback)!!
        assertEquals(FeedbackActivity::class.java.name, intent.component!!.className)
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        val submit = feedback.findViewById<View>(R.id.btn_fb_submit)
        feedback.findViewById<EditText>(R.id.et_feedback_content).setText("   ")
        submit.performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
        feedback.findViewById<EditText>(R.id.et_feedback_content).setText("导航偶尔卡顿")
        submit.performClick()
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun adModuleFeedbackPromptOpensFeedbackAfterEveryFifthShownAd() {
        (RuntimeEnvironment.getApplication() as MainApplication).onPrivacyAgreementAccepted()
        val activity = openMine()
        fun closeAfterShows(shows: Int): Intent? {
            // Each call reports one full-screen ad as shown; the close event is where the count is
            // checked against the interval.
            repeat(shows) { GroMoreSdk.reportAdShownEvent(activity, AdType.FULL_SCREEN, "slot", true) }
            GroMoreSdk.reportAdClosedEvent(activity)
            return shadowOf(activity).nextStartedActivity
        }
        // The count may carry shows from earlier tests; five more always reach the interval and restart it.
        assertEquals(FeedbackActivity::class.java.name, closeAfterShows(5)!!.component!!.className)
        // Four shows after the reset stay below five, so nothing opens; one more show then makes
        // five and opens feedback again.
        assertNull(closeAfterShows(4))
        assertEquals(FeedbackActivity::class.java.name, closeAfterShows(1)!!.component!!.className)
    }
}
