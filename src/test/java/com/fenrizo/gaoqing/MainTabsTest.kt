/*
 * Drives the main screen by clicking each bottom tab in turn and checking that the pager, the tab
 * icons and the transition-ad requests follow. adScenes pulls scene names out of log lines tagged
 * BaseActivity, so the ad requests are seen only through logging. Each click must be followed by
 * idling the main looper before the log or the views are read.
 */
package com.fenrizo.gaoqing

import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.fenrizo.gaoqing.ui.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {

    /**
     * Takes the text between "scene=" and the next comma from each message and drops messages
     * without that pattern, so the list holds only ad scenes, in log order.
     */
    private fun adScenes() = ShadowLog.getLogsForTag("BaseActivity")
        .mapNotNull { Regex("scene=(\\S+),").find(it.msg)?.groupValues?.get(1) }

    @Test
    fun bottomTabSwitchesPagesShowsSelectedIconAndAsksForATransitionAd() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs posted main-looper work so the opening ad request and the first page are in place
        // before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = activity.findViewById<ViewGroup>(R.id.bottomTab)
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        fun tab(i: Int) = tabs.getChildAt(i) as ViewGroup
        // Compares the drawable resource that the tab's first child was created from, so selection
        // is checked by resource id rather than by pixels.
        fun icon(i: Int) = shadowOf((tab(i).getChildAt(0) as ImageView).drawable).createdFromResId
        val selected = listOf(R.mipmap.ic_tab_select_1, R.mipmap.ic_tab_select_2, R.mipmap.ic_tab_select_3, R.mipmap.ic_tab_select_4)
        val unselected = listOf(R.mipmap.ic_tab_unselect_1, R.mipmap.ic_tab_unselect_2, R.mipmap.ic_tab_unselect_3, R.mipmap.ic_tab_unselect_4)

        assertEquals(listOf("首页", "日程", "工具", "我的"), (0 until tabs.childCount).map { (tab(it).getChildAt(1) as TextView).text })
        assertEquals(listOf("MainActivity_enter"), adScenes())
        // The order 2, 1, 3, 0 visits every tab and ends on the one selected at start, so every
        // click is a real switch.
        for (i in listOf(2, 1, 3, 0)) {
            tab(i).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(i, pager.currentItem)
            assertEquals((0..3).map { if (it == i) selected[it] else unselected[it] }, (0..3).map { icon(it) })
        }
        // Tapping the tab already selected neither switches nor asks for an ad.
        tab(0).performClick()
        // One enter scene, then one switch scene per click with the target index as suffix; the
        // first click, for example, gives main_fragment_switch_2.
        assertEquals(listOf("MainActivity_enter") + listOf(2, 1, 3, 0).map { "main_fragment_switch_$it" }, adScenes())
    }
}
