/*
 * Drives the two search screens: SearchActivity with its history and shortcut lists, and
 * SearchTwoActivity, where typed keywords list places, pick the start or the end, and hand both to
 * route planning. Search history and the current location live in SearchHistoryUtils and
 * MainApplication.mCurrentLocation, which outlast any one activity, so both are reset around each
 * test. rows lays a RecyclerView out on a very tall area so every item gets a bound holder, and
 * type enters text one character at a time so every intermediate keyword also runs a search.
 */
package com.fenrizo.gaoqing

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrizo.gaoqing.ui.main.activity.RoutePlanActivity
import com.fenrizo.gaoqing.ui.main.activity.SearchActivity
import com.fenrizo.gaoqing.ui.main.activity.SearchTwoActivity
import com.fenrizo.gaoqing.utils.SearchHistoryUtils
import com.fenrizo.gaoqing.view.LocationSnapshot
import com.fenrizo.gaoqing.view.MapPlace
import org.junit.After
import org.junit.Assert.assertEquals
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
class SearchTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        SearchHistoryUtils.clearHistory(app)
        MainApplication.mCurrentLocation = null
    }

    @After
    fun tearDown() {
        MainApplication.mCurrentLocation = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Exact 1080-wide specs give the list a fixed size to place its children in; the height
     * decides how many rows get bound.
     */
    private fun layout(rv: RecyclerView, height: Int) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, height)
    }

    /** The rows the list shows, laid out on a screen tall enough for all. */
    private fun rows(rv: RecyclerView): List<View> {
        idle()
        layout(rv, 100_000)
        // The !! fails the test if any position has no bound holder, that is, if the layout was
        // too short.
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** Types the word a character at a time, as a keyboard does. */
    private fun type(field: EditText, word: String) {
        field.setText("")
        // Appending to the Editable fires one text change per character, so 黄鹤楼 passes through 黄
        // and 黄鹤 first.
        word.forEach { field.text.append(it) }
        idle()
    }

    @Test
    fun historyKeepsPickedKeywordsNewestFirstRerunsAndClears() {
        val two = Robolectric.buildActivity(SearchTwoActivity::class.java).setup().get()
        val end = two.findViewById<EditText>(R.id.edt_endtwo)
        val results = two.findViewById<RecyclerView>(R.id.rec_search_result)
        // 户部巷 is picked twice, so the history has to move its earlier entry instead of keeping a
        // duplicate.
        for (word in listOf("黄鹤楼", "户部巷", "江汉路", "光谷", "武汉大学", "户部巷")) {
            type(end, word)
            // Picking the top result is what records the typed word in history.
            rows(results)[0].performClick()
        }

        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val history = search.findViewById<RecyclerView>(R.id.rec_historysearch)
        // Typed fragments (黄, 黄鹤, ...) are not kept; a repeat moves to the front; four are shown.
        assertEquals(listOf("户部巷", "武汉大学", "光谷", "江汉路"), rows(history).map { text(it, R.id.tv_local) })

        // The second history row reruns its word by opening SearchTwoActivity with the word in
        // selectedEndName.
        rows(history)[1].performClick()
        val again = shadowOf(search).nextStartedActivity
        assertEquals(SearchTwoActivity::class.java.name, again.component!!.className)
        assertEquals("武汉大学", again.getStringExtra("selectedEndName"))
        val rerun = Robolectric.buildActivity(SearchTwoActivity::class.java, again).setup().get()
        // The rerun activity searches that word by itself, so its top title matches it.
        assertEquals("武汉大学", rows(rerun.findViewById(R.id.rec_search_result)).map { text(it, R.id.tv_title) }.first())

        search.findViewById<View>(R.id.img_delete).performClick()
        assertEquals(0, history.adapter!!.itemCount)
        // The delete icon becomes invisible rather than gone, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, search.findViewById<View>(R.id.img_delete).visibility)
        assertTrue(SearchHistoryUtils.getSearchHistory(app).isEmpty())
        assertEquals("已清空历史", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun foodAndPlayShortcutsOpenTheKeywordSearch() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Keys the shortcut rows by their label so the loop can click them by word.
        val shortcuts = rows(search.findViewById(R.id.rec_chang)).associateBy { text(it, R.id.tv_loname) }
        for (word in listOf("美食", "玩乐")) {
            shortcuts.getValue(word).performClick()
            val intent = shadowOf(search).nextStartedActivity
            assertEquals(SearchTwoActivity::class.java.name, intent.component!!.className)
            assertEquals(word, intent.getStringExtra("selectedEndName"))
            val two = Robolectric.buildActivity(SearchTwoActivity::class.java, intent).setup().get()
            assertEquals(word, two.findViewById<EditText>(R.id.edt_endtwo).text.toString())
            assertTrue(rows(two.findViewById(R.id.rec_search_result)).isNotEmpty())
        }
    }

    @Test
    fun keywordSearchListsPagesWithDistancesAndPicksBothEnds() {
        // The fix at 天安门广场, 北京.
        MainApplication.mCurrentLocation = LocationSnapshot(39.903740, 116.397827, "北京市", "东长安街")
        // nav_type walk is passed through unchanged to the route page at the end.
        val intent = android.content.Intent(app, SearchTwoActivity::class.java).putExtra("nav_type", "walk")
        val two = Robolectric.buildActivity(SearchTwoActivity::class.java, intent).setup().get()
        val start = two.findViewById<EditText>(R.id.edt_minelocal)
        val end = two.findViewById<EditText>(R.id.edt_endtwo)
        val results = two.findViewById<RecyclerView>(R.id.rec_search_result)

        type(end, "故宫")
        val gugong = rows(results).single()
        assertEquals("故宫博物院", text(gugong, R.id.tv_title))
        // Distance is measured from the current location set above and shown in km to one decimal.
        assertEquals("1.4km", text(gugong, R.id.tv_distance))

        // 27 places of 北京 match: 20 on the first page, the other 7 after scrolling to the end.
        type(end, "服务")
        assertEquals(20, rows(results).size)
        layout(results, 600)
        // Scrolling the 600-pixel list past its end is what loads the second page; rows then lays
        // it out tall again to count every item.
        results.scrollBy(0, 100_000)
        val all = rows(results).map { text(it, R.id.tv_title) }
        assertEquals(27, all.size)
        // All 27 titles are distinct, so the second page adds new places instead of repeating the
        // first.
        assertEquals(27, all.toSet().size)

        type(end, "没有这个地方")
        assertEquals(0, rows(results).size)

        // Typing in the start field sends results to the start, so picking one fills that field
        // and starts nothing.
        type(start, "故宫")
        rows(results)[0].performClick()
        assertTrue(shadowOf(two).nextStartedActivity == null)
        assertEquals("故宫博物院", start.text.toString())
        // Picking a result also empties the result list.
        assertEquals(0, rows(results).size)
        type(end, "颐和园")
        rows(results)[0].performClick()
        // With both ends set, picking the end opens route planning with both places and the mode.
        val route = shadowOf(two).nextStartedActivity
        assertEquals(RoutePlanActivity::class.java.name, route.component!!.className)
        assertEquals("故宫博物院", (route.getSerializableExtra("extra_start_place") as MapPlace).title)
        assertEquals("颐和园", (route.getSerializableExtra("extra_place") as MapPlace).title)
        assertEquals("walk", route.getStringExtra("nav_type"))

        // The swap exchanges the text of the two fields.
        two.findViewById<View>(R.id.img_huhuan).performClick()
        assertEquals("颐和园", start.text.toString())
        assertEquals("故宫博物院", end.text.toString())
    }
}
