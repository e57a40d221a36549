/*
 * Robolectric tests for the saved-places list and for the place search that fills it. Places are
 * seeded through CommonPlaceManager and MmkvUtils before the screens start. The tests then check
 * both the rendered rows and what CommonPlaceManager stores. Picking a place runs
 * PlacesDetailsActivity for a result, and because each activity is built on its own, the tests
 * hand that result back with receiveResult. Looper time is advanced explicitly with idleFor, so
 * the search's debounce is checked against exact delays.
 */
package com.fenrizo.gaoqing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.model.LatLng
import com.fenrizo.gaoqing.ui.main.activity.CommonPlacesActivity
import com.fenrizo.gaoqing.ui.main.activity.MainActivity
import com.fenrizo.gaoqing.ui.main.activity.PlacesDetailsActivity
import com.fenrizo.gaoqing.utils.CommonPlaceManager
import com.fenrizo.gaoqing.utils.MmkvUtils
import com.fenrizo.gaoqing.utils.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** CommonPlacesActivity (the home tab's 常用地点) and PlacesDetailsActivity, which picks a place for it. */
@RunWith(RobolectricTestRunner::class)
class CommonPlacesTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Advances the paused main looper's clock by ms and runs whatever falls due; idleFor(0) runs
     * only tasks already due.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Idles for zero time after setup, so posted work runs but a delayed task, such as a pending
     * debounced search, does not fire early.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idleFor(0) }

    /**
     * Each row's second child holds its TextViews; their texts come back in order, for example
     * label then address.
     */
    private fun ViewGroup.texts(row: Int): List<String> {
        val texts = (getChildAt(row) as ViewGroup).getChildAt(1) as ViewGroup
        return (0 until texts.childCount).map { (texts.getChildAt(it) as TextView).text.toString() }
    }

    private fun Activity.group(id: Int) = findViewById<ViewGroup>(id)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun listsSavedPlacesAndSavesThePlacePickedNearTheFix() {
        // A cached fix, near which the test name says the picked place is searched.
        MmkvUtils.putObject("locationLatLng", LatLng(39.9087, 116.3975))
        CommonPlaceManager.saveHome(app, "景山前街4号", 39.916345, 116.397155)
        // Kept so that its id can be compared after the edit; it is saved with travel mode "walk".
        val gym = CommonPlaceManager.saveCustomPlace(app, "健身房", "王府井大街", 39.914, 116.411, null, "walk")

        val main = start(MainActivity::class.java)
        // The list is opened with the intent MainActivity itself started, the way the app reaches
        // it.
        main.findViewById<View>(R.id.actionCommonPlace).performClick()
        val a = start(CommonPlacesActivity::class.java, shadowOf(main).nextStartedActivity)
        val featured = a.group(R.id.layoutFeaturedPlaces)
        assertEquals(listOf("家", "景山前街4号"), featured.texts(0))
        assertEquals(listOf("公司", "点击设置公司的地址"), featured.texts(1))
        assertEquals(listOf("学校", "点击设置学校的地址"), featured.texts(2))
        assertEquals(listOf("健身房", "王府井大街"), a.group(R.id.layoutCustomPlaces).texts(0))

        // Company: nothing saved, so the search waits for typing; the debounce searches only the last keyword.
        a.group(R.id.layoutFeaturedPlaces).getChildAt(1).performClick()
        // Row 1 of the featured group is the company; its click starts PlacesDetailsActivity for a
        // result, with the type extra "company".
        val request = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals("company", request.getStringExtra("type"))
        val details = start(PlacesDetailsActivity::class.java, request)
        assertEquals("输入关键词后即可添加常用地址", details.text(R.id.tvEmptySearch))
        val field = details.findViewById<EditText>(R.id.edtSearchKeyword)
        // Debounce timeline: "协" at 0 ms, "协和医院" at 100 ms, still the empty hint at 200 ms, and
        // one result by 400 ms. The search therefore fires more than 100 ms and at most 300 ms
        // after the last change.
        field.setText("协")
        idleFor(100)
        field.setText("协和医院")
        idleFor(100)
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.tvEmptySearch).visibility)
        idleFor(200)
        val results = details.findViewById<RecyclerView>(R.id.rvSearchPlaces)
        assertEquals(1, results.adapter!!.itemCount)
        // Picking the row sets the details screen's result, and receiveResult carries it to the
        // list screen, which saves the company.
        results.getChildAt(0).performClick()
        shadowOf(a).receiveResult(request, shadowOf(details).resultCode, shadowOf(details).resultIntent)
        // Lets the list rebuild its rows before they are read below.
        idleFor(0)

        // The picked result's address and latitude become the saved company place.
        val company = CommonPlaceManager.getCompanyPlace(app)!!
        assertEquals("帅府园1号", company.address)
        assertEquals(39.9122, company.latitude, 1e-9)
        assertEquals(listOf("公司", "帅府园1号"), a.group(R.id.layoutFeaturedPlaces).texts(1))
        assertEquals("已保存", ShadowToast.getTextOfLatestToast())

        // Editing a custom place searches its address at once and keeps its id, label and travel mode.
        a.group(R.id.layoutCustomPlaces).getChildAt(0).performClick()
        // Opening a custom place passes its address, so the editor's result list is already filled
        // without any typing.
        val edit = shadowOf(a).nextStartedActivityForResult.intent
        val editor = start(PlacesDetailsActivity::class.java, edit)
        editor.findViewById<RecyclerView>(R.id.rvSearchPlaces).getChildAt(0).performClick()
        // The result code is given as RESULT_OK explicitly, with the data taken from the editor.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        // single() also checks that the edit replaced the place rather than adding a second one.
        val edited = CommonPlaceManager.getCustomPlaces(app).single()
        assertEquals(gym.id, edited.id)
        assertEquals("健身房", edited.title)
        assertEquals("walk", edited.travelMode)
        assertTrue(edited.address.startsWith("王府井大街"))
    }

    @Test
    fun withoutAFixTheSearchGoesByCityAndNoMatchShowsTheEmptyState() {
        // Only a city name is cached, with no fix, so the search goes by that city.
        MmkvUtils.putString("cityName", "武汉市")
        val request = Intent(app, PlacesDetailsActivity::class.java)
            .putExtra("type", "school")
            .putExtra(PlacesDetailsActivity.EXTRA_PLACE_ADDRESS, "不存在的地方")
        // The address extra starts a search at once; it matches nothing, so the no-result message
        // replaces the typing hint seen in the first test.
        val details = start(PlacesDetailsActivity::class.java, request)
        assertEquals("未搜索到相关地点，请换个关键词试试", details.text(R.id.tvEmptySearch))

        // 大学 matches universities in three cities; only Wuhan's is listed.
        details.findViewById<EditText>(R.id.edtSearchKeyword).setText("大学")
        // 300 ms is past the debounce delay bounded in the first test.
        idleFor(300)
        val results = details.findViewById<RecyclerView>(R.id.rvSearchPlaces)
        assertEquals(1, results.adapter!!.itemCount)
        results.getChildAt(0).performClick()
        // The returned intent carries the type, label, address and lat extras that the caller
        // saves.
        val back = shadowOf(details).resultIntent
        assertEquals("school", back.getStringExtra("type"))
        assertEquals("学校", back.getStringExtra(PlacesDetailsActivity.EXTRA_PLACE_LABEL))
        assertEquals("八一路299号", back.getStringExtra(PlacesDetailsActivity.EXTRA_PLACE_ADDRESS))
        assertEquals(30.536, back.getDoubleExtra("lat", 0.0), 1e-9)
    }

    @Test
    fun deleteAsksFirstAndRemovesThePlace() {
        CommonPlaceManager.saveHome(app, "景山前街4号", 39.916345, 116.397155)
        CommonPlaceManager.saveCustomPlace(app, "健身房", "王府井大街", 39.914, 116.411)
        PreferenceHelper.put(app, "common_common", "旧地点") // an older version's place, behind the list
        val a = start(CommonPlacesActivity::class.java)
        // Switches the list to manage mode, where each row shows a delete icon and the toggle
        // reads 完成.
        a.findViewById<View>(R.id.tvManageAll).performClick()
        assertEquals("完成", a.text(R.id.tvManageAll))

        // The delete icon is the third child of the group's first row.
        fun deleteIcon(group: Int) = (a.group(group).getChildAt(0) as ViewGroup).getChildAt(2)
        deleteIcon(R.id.layoutCustomPlaces).performClick()
        // The first attempt is cancelled: the dialog names the place, and nothing is removed.
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals("确定删除“健身房”吗？", (dialog.findViewById<TextView>(R.id.tvDeleteMessage)).text.toString())
        dialog.findViewById<View>(R.id.btnCancelDelete).performClick()
        assertEquals(1, CommonPlaceManager.getCustomPlaces(app).size)

        deleteIcon(R.id.layoutCustomPlaces).performClick()
        // Confirming removes the only custom place, so the header above the custom group is hidden
        // as well.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirmDelete).performClick()
        assertTrue(CommonPlaceManager.getCustomPlaces(app).isEmpty())
        assertEquals(View.GONE, a.findViewById<View>(R.id.layoutOtherHeader).visibility)
        assertEquals("已删除", ShadowToast.getTextOfLatestToast())

        // Deleting the home row clears the saved home and turns the row back into its 点击设置 prompt.
        deleteIcon(R.id.layoutFeaturedPlaces).performClick()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btnConfirmDelete).performClick()
        assertNull(CommonPlaceManager.getHomePlace(app))
        assertEquals(listOf("家", "点击设置家的地址"), a.group(R.id.layoutFeaturedPlaces).texts(0))
    }
}
