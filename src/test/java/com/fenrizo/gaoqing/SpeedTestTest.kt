/*
 * Drives the speed-test screen under Robolectric while the stub location client feeds it a
 * scripted track, then follows the saved ride into the itinerary list and details screens and
 * deletes it. The stub's fixes and the screen's timers are both posted to the paused main looper,
 * so time passes only through idle(). Location consent is forced on before each test and put back
 * after it, because the stub keeps it in static fields that outlive a test. startScreen takes the
 * screen through the first tap and the permission answer, which every ride needs first.
 */
package com.fenrizo.gaoqing

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.fenrizo.gaoqing.ui.main.activity.ItineraryDetailsActivity
import com.fenrizo.gaoqing.ui.main.activity.ItineraryListActivity
import com.fenrizo.gaoqing.ui.main.activity.SpeedTestActivity
import com.fenrizo.gaoqing.ui.main.model.ItineraryBean
import com.fenrizo.gaoqing.utils.DatabaseHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.fenrizo.gaoqing.ui.main.fragment"]) // its clock follows the looper's
class SpeedTestTest {

    private val app = RuntimeEnvironment.getApplication()
    private val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Read when the test instance is built, before consent() changes the static flags, so clear()
     * can put back whatever the previous test left.
     */
    private val consented = Pair(AMapLocationClient.isPrivacyShown(), AMapLocationClient.isPrivacyAgreed())

    @Before
    fun consent() {
        // The stub client's constructor throws unless both flags are set, so without these the
        // screen could not get a client.
        AMapLocationClient.updatePrivacyShow(app, true, true)
        AMapLocationClient.updatePrivacyAgree(app, true)
    }

    @After
    fun clear() {
        AMapLocationClient.updatePrivacyShow(app, consented.first, consented.first)
        AMapLocationClient.updatePrivacyAgree(app, consented.second)
        // With the property gone, later tests get fixes that fail with the stub's error code.
        System.clearProperty("amap.location")
    }

    /**
     * Moves the main looper's clock on by ms and runs what falls due; with 0 it only runs tasks
     * already due, such as work a click posted.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun kmh(shown: String) = shown.takeWhile { it.isDigit() || it == '.' }.toDouble()
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick().also { idle() }

    /** Taps 获取当前位置 and answers the permission request. */
    private fun startScreen(grant: Boolean): Activity {
        val a = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()
        idle()
        assertEquals("获取当前位置", text(a, R.id.tv_start))
        click(a, R.id.tv_start)
        // Robolectric shows no system dialog, so the test reads the request the screen made and
        // answers it by hand; the shadow's grant state is set first so that a later permission
        // check agrees with the result passed in.
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(perms.toList(), request.requestedPermissions.toList())
        if (grant) shadowOf(app).grantPermissions(*perms) else shadowOf(app).denyPermissions(*perms)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        a.onRequestPermissionsResult(request.requestCode, perms, intArrayOf(result, result))
        idle()
        return a
    }

    @Test
    fun aRideIsMeasuredSavedListedShownAndDeleted() {
        // Four points at 5, 10, 8 and 4 m/s: two steps north of 0.001° (about 111.2 m each), then
        // 0.010° north with 0.0006° west (about 1113.1 m), about 1335.5 m in all, the 1.3355 km
        // used below.
        System.setProperty("amap.location", "39.9040,116.3978,5;39.9050,116.3978,10;39.9060,116.3978,8;39.9160,116.3972,4")
        val a = startScreen(grant = true)
        assertEquals("开始", text(a, R.id.tv_start))
        click(a, R.id.tv_start)
        idle(3500)
        // Once the track runs out the stub repeats its last point, so the current speed is 4 m/s ×
        // 3.6 = 14.40 km/h, the maximum 10 × 3.6 = 36.00, and the repeats add no distance.
        assertEquals("14.40", text(a, R.id.tv_current_speed))
        assertEquals("36.00公里/小时", text(a, R.id.tv_maximum_speed))
        assertEquals("1.34公里", text(a, R.id.tv_distance))
        assertEquals("00:00:03", text(a, R.id.tv_time))
        // 1.3355 km over 3 s is about 1602.6 km/h; the 50 km/h margin accepts an elapsed time of
        // about 2.91 to 3.10 s.
        assertEquals(1.3355 * 3600 / 3, kmh(text(a, R.id.tv_average_speed)), 50.0) // the looper clock runs a little over

        click(a, R.id.tv_pause)
        assertEquals("继续", text(a, R.id.tv_pause))
        idle(5000)
        assertEquals("00:00:03", text(a, R.id.tv_time))
        click(a, R.id.tv_pause)
        assertEquals("暂停", text(a, R.id.tv_pause))
        idle(2500)
        assertEquals("00:00:05", text(a, R.id.tv_time))

        click(a, R.id.tv_stop)
        assertEquals("00:00:00", text(a, R.id.tv_time))

        click(a, R.id.iv_record)
        val list = Robolectric.buildActivity(ItineraryListActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        idle()
        // The ride was saved as a scooter trip, so the tv_zxc tab shows nothing and the tv_ddc tab
        // holds it.
        click(list, R.id.tv_zxc)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.fl_empty).visibility)
        click(list, R.id.tv_ddc)
        val row = list.findViewById<RecyclerView>(R.id.rv_list).getChildAt(0)
        assertEquals("行程1：1.34公里", row.findViewById<TextView>(R.id.tv_name).text.toString())
        row.findViewById<View>(R.id.item_main).performClick()
        val details = Robolectric.buildActivity(ItineraryDetailsActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertEquals("行程", text(details, R.id.tv_name))
        assertEquals(LocalDate.now().toString(), text(details, R.id.tv_title))
        assertEquals("00:00:05", text(details, R.id.tv_time))
        assertEquals("1.34公里", text(details, R.id.tv_distance))
        assertEquals("北京市东城区东长安街", text(details, R.id.tv_start_address))
        assertEquals("北京市东城区景山前街4号", text(details, R.id.tv_end_address))
        assertEquals("36.00 km/h", text(details, R.id.tv_zgsd))
        // 1.3355 km over 5.5 s is about 874 km/h; the 20 km/h margin accepts about 5.38 to 5.63 s.
        assertEquals(1.3355 * 3600 / 5.5, kmh(text(details, R.id.tv_pjsd)), 20.0)

        row.findViewById<View>(R.id.img_delete).performClick()
        idle()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.fl_empty).visibility)
        // A fresh DatabaseHelper reads storage directly, so the row is gone from the database and
        // not only from the list.
        assertEquals(0, DatabaseHelper(app).getScooterItinerary().size)

        // 自行车 chosen: the next trip is kept as a bike trip.
        click(a, R.id.tv_zxc)
        click(a, R.id.tv_start)
        idle(2000)
        click(a, R.id.tv_stop)
        assertEquals(1, DatabaseHelper(app).getBikeItinerary().size)
        assertEquals(0, DatabaseHelper(app).getScooterItinerary().size)
    }

    @Test
    fun deletingABikeTripLeavesTheScooterTripWithTheSameId() {
        val db = DatabaseHelper(app)
        // One trip of each kind, so the delete below can be seen to touch only the bike trips.
        db.addScooterItinerary(ItineraryBean(distance = "1.00公里"))
        db.addBikeItinerary(ItineraryBean(distance = "2.00公里"))
        val list = Robolectric.buildActivity(ItineraryListActivity::class.java).setup().get()
        idle()
        click(list, R.id.tv_zxc)
        val row = list.findViewById<RecyclerView>(R.id.rv_list).getChildAt(0)
        assertEquals("行程1：2.00公里", row.findViewById<TextView>(R.id.tv_name).text.toString())
        row.findViewById<View>(R.id.img_delete).performClick()
        assertEquals(0, db.getBikeItinerary().size)
        assertEquals(listOf("1.00公里"), db.getScooterItinerary().map { it.distance })
    }

    @Test
    fun refusalFailedFixesAndARestartAfterAPausedStop() {
        startScreen(grant = false).let { a ->
            assertEquals("位置权限被拒绝，无法获取骑行数据", ShadowToast.getTextOfLatestToast())
            assertEquals("获取当前位置", text(a, R.id.tv_start))
            click(a, R.id.tv_zxc) // no run to stop yet
        }
        // Granted up front so the start tap needs no request; amap.location is unset here, so the
        // stub's fix fails and gives the 定位失败 toast.
        shadowOf(app).grantPermissions(*perms)
        val a = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()
        idle()
        click(a, R.id.tv_start)
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast())
        // Pausing and stopping a run that never got a fix must save nothing, and the next start
        // must come up unpaused.
        click(a, R.id.tv_pause)
        click(a, R.id.tv_stop)
        assertEquals(0, DatabaseHelper(app).getScooterItinerary().size)
        click(a, R.id.tv_start)
        assertEquals("暂停", text(a, R.id.tv_pause))
    }
}
