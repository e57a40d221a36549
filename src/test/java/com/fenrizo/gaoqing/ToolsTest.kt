/*
 * Opens the main screen's third bottom tab and taps each tool row in turn, checking that every row
 * starts its own screen.
 */
package com.fenrizo.gaoqing

import android.os.Looper
import android.view.ViewGroup
import com.fenrizo.gaoqing.ui.main.activity.EvnCompassActivity
import com.fenrizo.gaoqing.ui.main.activity.EvnCxbjqAcctivity
import com.fenrizo.gaoqing.ui.main.activity.MainActivity
import com.fenrizo.gaoqing.ui.main.activity.ProtractorCameraActivity
import com.fenrizo.gaoqing.ui.main.activity.SpeedTestActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ToolsTest {

    @Test
    fun eachToolRowOpensItsScreen() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Index 2 is the third tab, the one that holds the tool rows.
        a.findViewById<ViewGroup>(R.id.bottomTab).getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = mapOf(
            R.id.rl_jsq to EvnCxbjqAcctivity::class.java, R.id.rl_csy to SpeedTestActivity::class.java,
            R.id.rl_cj to ProtractorCameraActivity::class.java, R.id.rl_znz to EvnCompassActivity::class.java,
        )
        val app = shadowOf(a.application)
        // nextStartedActivity removes each intent it returns, so this empties the queue of starts
        // made while the main screen was set up, leaving only the row taps to check.
        while (app.nextStartedActivity != null) Unit
        rows.forEach { (row, screen) ->
            a.findViewById<android.view.View>(row).performClick()
            assertEquals(screen.name, app.nextStartedActivity.component!!.className)
        }
    }
}
