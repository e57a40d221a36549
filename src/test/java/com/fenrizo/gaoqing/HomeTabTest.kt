/*
 * Robolectric tests for the home tab's map screen, run at a fixed 360×640 dp xhdpi configuration.
 * StandInServer is started before each test, and the web requests the screen makes follow the
 * amap.rest.url property. The device's fix comes from the amap.location property as "lat,lng", and
 * leaving it unset gives none. A fix is kept in MmkvUtils and in the static
 * MainApplication.mCurrentLocation, which later clicks and later screens read back. Helpers answer
 * the consent dialog and the permission request as a user would, and waitFor polls for replies
 * that arrive off the main thread.
 */
package com.fenrizo.gaoqing

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.fenrizo.gaoqing.ui.main.activity.CommonPlacesActivity
import com.fenrizo.gaoqing.ui.main.activity.MainActivity
import com.fenrizo.gaoqing.ui.main.activity.RoutePlanActivity
import com.fenrizo.gaoqing.ui.main.activity.SearchActivity
import com.fenrizo.gaoqing.ui.main.activity.SearchTwoActivity
import com.fenrizo.gaoqing.ui.main.fragment.HomeFragment
import com.fenrizo.gaoqing.utils.CommonPlaceManager
import com.fenrizo.gaoqing.utils.MmkvUtils
import com.fenrizo.gaoqing.view.MapPlace
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import standin.StandInServer
import java.time.Duration

/** The home tab (HomeFragment on MainActivity's first page): locate me, map controls, traffic, weather, home and company. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeTabTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read when each test instance is created, before the test changes it, so tearDown can put it
     * back.
     */
    private val restUrl = System.getProperty("amap.rest.url")
    private val palace = LatLng(39.916345, 116.397155)

    @Before
    fun setUp() {
        StandInServer.start()
        // mCurrentLocation is static and outlives each test, so it is cleared here to start
        // without a fix.
        MainApplication.mCurrentLocation = null
    }

    @After
    fun tearDown() {
        // Undoes the per-test fix and any unreachable URL, so the next test starts from the
        // defaults.
        System.clearProperty("amap.location")
        System.setProperty("amap.rest.url", restUrl)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds MainActivity through setup() and drains the main looper so the home fragment is
     * ready.
     */
    private fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * Clicks and then idles, so the click's posted effects are visible to the next assertion.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.map(): AMap = findViewById<MapView>(R.id.mapView).map

    /**
     * Seeds the three values kept for a fix, so a test can start with one without locating.
     */
    private fun cacheFix(latLng: LatLng, city: String, address: String) {
        MmkvUtils.putObject("locationLatLng", latLng)
        MmkvUtils.putString("cityName", city)
        MmkvUtils.putString("address", address)
    }

    /** Answers the permission request the screen made, as the system dialog would. */
    private fun Activity.answerPermissions(grant: Boolean) {
        // The request the screen made itself; its permissions and code are answered as given.
        val request = shadowOf(this).lastRequestedPermission
        // Granted at the application level first, so later permission checks agree with the
        // result.
        if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        val answer = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { result })
        // Calls Activity's hidden dispatchRequestPermissionsResult with the extras a system reply
        // carries, so the answer enters through the framework's own path and not through a direct
        // call to onRequestPermissionsResult.
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, this, "dispatchRequestPermissionsResult",
            ClassParameter.from(Int::class.javaPrimitiveType, request.requestCode), ClassParameter.from(Intent::class.java, answer))
        idle()
    }

    /**
     * Accepts the consent dialog shown before the permission request by pressing its positive
     * button.
     */
    private fun confirmConsent() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), idling the looper between checks so replies
     * posted from other threads are handled. It returns early once what() holds and never fails
     * itself; the assertions that follow do.
     */
    private fun waitFor(what: () -> Boolean) {
        repeat(500) {
            if (what()) return
            Thread.sleep(10)
            idle()
        }
    }

    @Test
    fun locateMeAsksConsentAndPermissionThenKeepsTheFix() {
        System.setProperty("amap.location", "${palace.latitude},${palace.longitude}")
        val a = home()
        // The first locate asks for consent, then shows the 权限使用说明 explanation while the
        // permission request is pending.
        a.click(R.id.ivMyLocation)
        confirmConsent()
        assertEquals("权限使用说明", a.text(R.id.tv_snack_title))

        a.answerPermissions(grant = true)
        // One second of looper time lets the location reply and its posted updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertNull("the explanation goes once the system dialog is answered", a.findViewById(R.id.tv_snack_title))
        // The fix is kept in three places: MMKV (coordinates, city, address),
        // MainApplication.mCurrentLocation, and a single map marker with the camera on it at zoom
        // 16.5.
        val kept = MmkvUtils.getObject("locationLatLng", LatLng::class.java)!!
        assertEquals(palace.latitude, kept.latitude, 1e-9)
        assertEquals(palace.longitude, kept.longitude, 1e-9)
        assertEquals("北京市", MmkvUtils.getString("cityName"))
        assertEquals("北京市东城区景山前街4号", MmkvUtils.getString("address"))
        assertEquals("北京市东城区景山前街4号", MainApplication.mCurrentLocation!!.address)
        assertEquals(palace.latitude, MainApplication.mCurrentLocation!!.latitude, 1e-9)
        val map = a.map()
        assertEquals(palace.latitude, map.markers.single().position.latitude, 1e-9)
        assertEquals(palace.latitude, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(16.5f, map.cameraPosition.zoom, 0f)

        // Again with the kept fix: no consent asked, the camera comes back to it.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(30.0, 114.0), 10f))
        // The unchanged dialog count shows the second click asks nothing, and the camera, moved
        // away to 30, 114 at zoom 10, comes back to the kept fix.
        val dialogs = ShadowDialog.getShownDialogs().size
        a.click(R.id.ivMyLocation)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertEquals(palace.latitude, map.cameraPosition.target.latitude, 1e-9)
    }

    @Test
    fun aViewRecreatedWhileTheFragmentStaysGetsItsOwnMapAndMarker() {
        // Granted up front, so this test never answers a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        System.setProperty("amap.location", "${palace.latitude},${palace.longitude}")
        val a = home()
        val fragment = a.supportFragmentManager.fragments.single { it is HomeFragment }
        val oldMap = a.map()
        a.click(R.id.lin_ding)
        a.click(R.id.actionModeTraffic)
        // The next fix arrives after the view is gone, with traffic mode still on.
        a.findViewById<View>(R.id.lin_ding).performClick()
        // Detaching right after the click, before idling, makes the fix arrive after the view is
        // destroyed; the old map then has no marker.
        a.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        idle()
        assertTrue(oldMap.markers.isEmpty())

        // Reattaching creates a new view with its own MapView; locating again puts exactly one
        // marker on the new map.
        a.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        fragment.requireView().findViewById<View>(R.id.lin_ding).performClick()
        idle()
        val newMap = fragment.requireView().findViewById<MapView>(R.id.mapView).map
        assertEquals(palace.latitude, newMap.markers.single().position.latitude, 1e-9)
    }

    @Test
    fun noFixWhenPermissionIsRefusedOrTheDeviceHasNone() {
        val a = home()
        a.click(R.id.ivMyLocation)
        confirmConsent()
        // After a refusal the screen toasts 定位权限未授权, and the next click asks for consent again.
        a.answerPermissions(grant = false)
        assertEquals("定位权限未授权", ShadowToast.getTextOfLatestToast())

        // Granted this time, but the device gives no fix (amap.location unset).
        a.click(R.id.ivMyLocation)
        confirmConsent()
        // With the permission but no amap.location set, locating fails with 定位失败, and nothing is
        // cached or marked.
        a.answerPermissions(grant = true)
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast())

        assertNull(MainApplication.mCurrentLocation)
        assertNull(MmkvUtils.getObject("locationLatLng", LatLng::class.java))
        assertTrue(a.map().markers.isEmpty())
    }

    @Test
    fun mapControlsZoomResetBearingSwitchModesAndSnapTheBottomPanel() {
        val a = home()
        val map = a.map()
        // The zoom buttons step by exactly one level each way.
        val zoom = map.cameraPosition.zoom
        a.click(R.id.ivZoomIn)
        assertEquals(zoom + 1, map.cameraPosition.zoom, 0f)
        a.click(R.id.ivZoomOut)
        assertEquals(zoom, map.cameraPosition.zoom, 0f)

        val c = map.cameraPosition
        // Rotates the map to bearing 75 with tilt 0; the compass button must bring the bearing
        // back to 0 without moving the target.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(c.target, c.zoom, 0f, 75f)))
        a.click(R.id.ivCompass)
        assertEquals(0f, map.cameraPosition.bearing, 0f)
        assertEquals(c.target, map.cameraPosition.target)

        // Each mode sets its map type and the approval number for that imagery; 3D returns to the
        // normal type, tilted to 45°.
        a.click(R.id.actionModeSatellite)
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.mapType)
        assertEquals("审图号：" + map.satelliteImageApprovalNumber, a.text(R.id.tv_approval))
        a.click(R.id.actionModeThreeD)
        assertEquals(AMap.MAP_TYPE_NORMAL, map.mapType)
        assertEquals(45f, map.cameraPosition.tilt, 0f)
        assertEquals("审图号：" + map.mapContentApprovalNumber, a.text(R.id.tv_approval))
        // Traffic flattens the tilt back to 0 and shows the info card; normal turns traffic off
        // and hides the card.
        a.click(R.id.actionModeTraffic)
        assertTrue(map.isTrafficEnabled)
        assertEquals(0f, map.cameraPosition.tilt, 0f)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.cardMapInfo).visibility)
        a.click(R.id.actionModeNormal)
        assertFalse(map.isTrafficEnabled)
        assertEquals(View.GONE, a.findViewById<View>(R.id.cardMapInfo).visibility)

        // The sheet starts collapsed; two seconds of looper time let it settle, an expand request
        // ends half expanded, and a collapse stays collapsed.
        val sheet = BottomSheetBehavior.from(a.findViewById<View>(R.id.llBottomContainer))
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
        sheet.state = BottomSheetBehavior.STATE_EXPANDED
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, sheet.state)
        sheet.state = BottomSheetBehavior.STATE_COLLAPSED
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
    }

    @Test
    fun trafficModeSummarisesTheVisibleRoadsOrShowsTheLegendWhenUnreachable() {
        // A cached fix puts the camera on the street (zoom 16.5), a rectangle the endpoint accepts.
        cacheFix(LatLng(39.9087, 116.3975), "北京市", "北京市东城区东长安街")
        val a = home()
        a.click(R.id.actionModeTraffic)
        // The title reads 正在更新当前路况... while the request is pending; waitFor returns once it
        // changes.
        waitFor { a.text(R.id.tvMapInfoTitle) != "正在更新当前路况..." }
        // The summary title joins road, direction, status and speed, and the detail text describes
        // the same road.
        assertEquals("东长安街 从西向东 缓行 · 28km/h", a.text(R.id.tvMapInfoTitle))
        assertEquals("东长安街:从西向东行驶缓慢。", a.text(R.id.tvMapInfoDetail))

        // Points requests at port 1 on the loopback address, which this test expects to be
        // unreachable.
        System.setProperty("amap.rest.url", "http://127.0.0.1:1")
        // Switching to normal and back starts a fresh traffic request; when it fails, the card
        // falls back to the legend.
        a.click(R.id.actionModeNormal)
        a.click(R.id.actionModeTraffic)
        waitFor { a.text(R.id.tvMapInfoTitle) != "正在更新当前路况..." }
        assertEquals("已显示实时路况", a.text(R.id.tvMapInfoTitle))
        assertEquals("可拖动地图查看其他区域，绿色畅通、黄色缓行、红色拥堵。", a.text(R.id.tvMapInfoDetail))
    }

    /**
     * The weather card's ten texts in a fixed order: city, temperature, condition, range, then six
     * index values.
     */
    private fun Activity.weather() = listOf(R.id.tvHomeWeatherCity, R.id.tvHomeWeatherTemp, R.id.tvHomeWeatherCondition,
        R.id.tvHomeWeatherRange, R.id.tvHomeClothesIndex, R.id.tvHomeSunblockIndex, R.id.tvHomeTravelIndex,
        R.id.tvHomeSportIndex, R.id.tvHomeColdIndex, R.id.tvHomeAllergyIndex).map { text(it) }

    @Test
    fun weatherCardShowsBeijingWithoutACityAndFollowsTheRelocatedCity() {
        val a = home()
        // With no cached city the card shows 北京.
        assertEquals(listOf("北京", "26°C", "晴", "17~29°C", "短袖", "强", "适宜", "适宜", "易发", "较易发"), a.weather())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        System.setProperty("amap.location", "30.544,114.302")
        // A fix at 30.544, 114.302, which the expected card places in 武汉市, replaces the whole
        // card.
        a.click(R.id.lin_ding)
        val wuhan = listOf("武汉市", "30°C", "多云", "25~33°C", "短袖", "中等", "适宜", "较适宜", "较易发", "少发")
        assertEquals(wuhan, a.weather())

        // The next start reads the cached city without a new fix.
        System.clearProperty("amap.location")
        // A fresh MainActivity reads the city cached by the earlier fix, since no fix is available
        // now.
        assertEquals(wuhan, home().weather())
    }

    @Test
    fun homeAndCompanyRouteFromTheFixSearchByNameOrOpenCommonPlaces() {
        cacheFix(LatLng(39.9087, 116.3975), "北京市", "北京市东城区东长安街")
        // Home is saved with travel mode walk; company is saved with bus and coordinates 0.0, 0.0.
        CommonPlaceManager.saveHome(app, "景山前街4号", palace.latitude, palace.longitude, "walk")
        CommonPlaceManager.saveCompany(app, "国贸商城", 0.0, 0.0, "bus")
        val a = home()

        // With both a fix and a saved home, the click opens RoutePlanActivity at once: the start
        // is the cached address and fix, the end is titled 家, and nav_type carries the home's walk
        // mode.
        a.click(R.id.actionHome)
        val route = shadowOf(a).nextStartedActivity
        assertEquals(RoutePlanActivity::class.java.name, route.component!!.className)
        assertEquals("walk", route.getStringExtra("nav_type"))
        val start = route.getSerializableExtra("extra_start_place") as MapPlace
        assertEquals("北京市东城区东长安街", start.title)
        assertEquals(39.9087, start.latitude, 1e-9)
        val end = route.getSerializableExtra("extra_place") as MapPlace
        assertEquals("家", end.title)
        assertEquals(palace.longitude, end.longitude, 1e-9)

        // The company click opens SearchTwoActivity instead, with the saved name as the
        // destination and the saved bus mode.
        a.click(R.id.actionCompany)
        val search = shadowOf(a).nextStartedActivity
        assertEquals(SearchTwoActivity::class.java.name, search.component!!.className)
        assertEquals("国贸商城", search.getStringExtra("selectedEndName"))
        assertEquals("bus", search.getStringExtra("nav_type"))

        // With no home saved, the same button opens CommonPlacesActivity so that one can be set.
        CommonPlaceManager.clearHome(app)
        a.click(R.id.actionHome)
        assertEquals(CommonPlacesActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun savedHomeWithoutAFixAsksToLocateAndSearchShortcutsFollowTheSavedPlaces() {
        CommonPlaceManager.saveHome(app, "景山前街4号", palace.latitude, palace.longitude)
        val a = home()
        // A saved home but no cached fix: the click only toasts a request to locate first and
        // starts nothing.
        a.click(R.id.actionHome)
        assertEquals("请先点击定位获取当前位置", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)

        val s = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        idle()
        // The shortcut list follows the saved places: the saved home searches by its name, and the
        // unsaved company opens CommonPlacesActivity.
        val shortcuts = s.findViewById<RecyclerView>(R.id.rec_chang)
        shortcuts.getChildAt(0).performClick() // 家
        val search = shadowOf(s).nextStartedActivity
        assertEquals(SearchTwoActivity::class.java.name, search.component!!.className)
        assertEquals("景山前街4号", search.getStringExtra("selectedEndName"))
        shortcuts.getChildAt(1).performClick() // 公司, not saved
        assertEquals(CommonPlacesActivity::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
    }
}
