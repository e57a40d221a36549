/*
 * Opens RoutePlanActivity with two fixed places in its intent and checks the travel modes, the
 * route cards, the map drawing, the bus plan list, swapping ends, the stored route history and the
 * navigation button. Stored settings and MainApplication.mCurrentLocation are reset before each
 * test, so history and city lookups start empty. open builds the activity from the extras
 * extra_start_place, extra_place and nav_type and idles the looper, so results posted back during
 * setup are already on screen when it returns.
 */
package com.fenrizo.gaoqing

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.maps.MapView
import com.amap.api.navi.StandInNaviActivity
import com.fenrizo.gaoqing.ui.main.activity.RoutePlanActivity
import com.fenrizo.gaoqing.utils.MmkvUtils
import com.fenrizo.gaoqing.utils.RouteHistoryManager
import com.fenrizo.gaoqing.view.MapPlace
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RoutePlanTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The two ends used throughout; their titles are what the history labels and the text fields
     * are compared with.
     */
    private val gugong = MapPlace("", "故宫博物院", "景山前街4号", "北京市", 39.916345, 116.397155, 0)
    private val guomao = MapPlace("", "国贸商城", "建国门外大街1号", "北京市", 39.908700, 116.459900, 0)

    @Before
    fun setUp() {
        // Clears the stored history and city under the keys used below, so each test starts with
        // no history and no stored city.
        MmkvUtils.remove("route_history_items")
        MmkvUtils.remove("cityName")
        MainApplication.mCurrentLocation = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(start: MapPlace, end: MapPlace, navType: String?): RoutePlanActivity {
        val intent = Intent(app, RoutePlanActivity::class.java)
            .putExtra("extra_start_place", start).putExtra("extra_place", end)
        // A null navType leaves the extra out and the activity opens in its default mode, which in
        // the bus test shows the bus content.
        navType?.let { intent.putExtra("nav_type", it) }
        return Robolectric.buildActivity(RoutePlanActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun RoutePlanActivity.view(id: Int) = findViewById<View>(id)
    private fun RoutePlanActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Each history entry becomes "from>to", for example 故宫博物院>国贸商城, so both order and duplicates
     * show up in one comparison.
     */
    private fun history() = RouteHistoryManager.getHistory().map { it.fromLabel() + ">" + it.toLabel() }

    @Test
    fun opensInNavTypeModeSwitchesModesSelectsCardsSwapsAndKeepsHistory() {
        val a = open(gugong, guomao, "walk")
        assertEquals(View.VISIBLE, a.view(R.id.layoutWalkTip).visibility)
        assertEquals(View.GONE, a.view(R.id.scrollBusContent).visibility)
        // A text other than "--" shows the walk time was filled in during setup.
        assertNotEquals("--", a.text(R.id.tv_needtime))
        assertEquals(listOf("故宫博物院>国贸商城"), history())

        a.view(R.id.tv_driving).performClick()
        idle()
        assertEquals(View.VISIBLE, a.view(R.id.layoutDriveTip).visibility)
        assertEquals(listOf("速度快", "距离短", "费用低"), listOf(R.id.tv_time, R.id.tv_money, R.id.tv_distance).map { a.text(it) })
        val map = a.findViewById<MapView>(R.id.mapView).map
        // Exactly one arrow is drawn, and its points identify the fastest route before another
        // card is picked.
        val fastest = map.navigateArrows.single().points
        a.view(R.id.rl_money).performClick()
        // The card picked is drawn as the arrow; the fastest route goes grey.
        assertNotEquals(fastest, map.navigateArrows.single().points)
        assertTrue(map.polylines.any { it.points == fastest })

        a.view(R.id.tv_transit).performClick()
        idle()
        // Transit mode hides the map and lists plans as cards, each with a timeline of rows that
        // have a primary and a secondary line.
        assertEquals(View.GONE, a.view(R.id.mapView).visibility)
        val cards = a.findViewById<ViewGroup>(R.id.layout_bus_routes)
        assertTrue(cards.childCount > 0)
        val first = cards.getChildAt(0)
        assertEquals("方案一", first.findViewById<TextView>(R.id.tvSchemeTitle).text.toString())
        val timeline = first.findViewById<ViewGroup>(R.id.layoutTimeline)
        val steps = (0 until timeline.childCount).map { i ->
            listOf(R.id.tvPrimary, R.id.tvSecondary).map { timeline.getChildAt(i).findViewById<TextView>(it).text.toString() }
        }
        // The whole step list is the failure message, so a mismatch prints every line.
        assertTrue(steps.toString(), steps.first()[0].startsWith("从故宫博物院 步行"))
        // A metro step names the line and its stops plainly, without the route or the stops' type.
        assertEquals("前往 地铁1号线 上车点", steps.first()[1])
        assertEquals(listOf("乘坐地铁1号线4站至 国贸", "从天安门东上车"), steps[1])

        // Swapping plans the reverse route and keeps it too; swapping back moves the first to the top once.
        a.view(R.id.img_huhuan).performClick()
        idle()
        assertEquals("国贸商城", a.text(R.id.tv_minelocals))
        assertEquals("故宫博物院", a.text(R.id.edt_ends))
        a.view(R.id.img_huhuan).performClick()
        idle()
        assertEquals(listOf("故宫博物院>国贸商城", "国贸商城>故宫博物院"), history())
    }

    @Test
    fun busSearchTakesTheStoredCityOrTheDefaultOne() {
        // Address and city are empty, so the city can come only from stored settings or the
        // default.
        val noCity = MapPlace("", "故宫博物院", "", "", gugong.latitude, gugong.longitude, 0)
        val guomaoNoCity = MapPlace("", "国贸商城", "", "", guomao.latitude, guomao.longitude, 0)
        // No city anywhere: the search still goes, with the default city, instead of failing.
        val a = open(noCity, guomaoNoCity, null)
        assertEquals(View.VISIBLE, a.view(R.id.scrollBusContent).visibility)
        // No toast at all means the search raised no error message.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, a.view(R.id.tv_bus_empty).visibility)

        // Stores a city under the key cleared in setUp, so the second open takes the stored-city
        // path.
        MmkvUtils.putString("cityName", "北京市")
        val b = open(noCity, guomaoNoCity, null)
        assertEquals(View.GONE, b.view(R.id.tv_bus_empty).visibility)
        assertTrue(b.findViewById<ViewGroup>(R.id.layout_bus_routes).childCount > 0)
    }

    @Test
    fun startNavigationOpensTheNaviScreenExceptInBusMode() {
        val a = open(gugong, guomao, "ride")
        a.view(R.id.tv_start_navigation).performClick()
        // Navigation is handed to StandInNaviActivity with the ends as plain titles and the mode
        // in upper case: ride gives RIDE.
        val navi = shadowOf(a).nextStartedActivity
        assertEquals(StandInNaviActivity::class.java.name, navi.component!!.className)
        assertEquals("故宫博物院", navi.getStringExtra(StandInNaviActivity.EXTRA_START))
        assertEquals("国贸商城", navi.getStringExtra(StandInNaviActivity.EXTRA_END))
        assertEquals("RIDE", navi.getStringExtra(StandInNaviActivity.EXTRA_NAVI_TYPE))

        a.view(R.id.tv_transit).performClick()
        idle()
        val button = a.view(R.id.tv_start_navigation)
        assertEquals(View.GONE, button.visibility)
        // The button is hidden in bus mode but is clicked directly anyway, to check that its
        // handler refuses and starts nothing.
        button.performClick()
        assertEquals("公交模式暂不支持导航", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)
    }
}
