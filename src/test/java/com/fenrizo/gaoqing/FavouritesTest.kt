/*
 * Robolectric tests for the favourites list and the store details screen opened from it. setUp
 * stores two food items and one play item under CollectionActivity's keys and caches a last fix.
 * The tests read back both the shown rows and the stored lists, by id. rows() forces a full layout
 * so that every item has a bound view holder, and openCollection() enters the list through
 * CollectionActivity.start(). The second test follows a row into StoreDetailsActivity and
 * RoutePlanActivity.
 */
package com.fenrizo.gaoqing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.model.LatLng
import com.fenrizo.gaoqing.ui.main.activity.CollectionActivity
import com.fenrizo.gaoqing.ui.main.activity.RoutePlanActivity
import com.fenrizo.gaoqing.ui.main.activity.SearchActivity
import com.fenrizo.gaoqing.ui.main.activity.StoreDetailsActivity
import com.fenrizo.gaoqing.ui.main.model.CollectionItem
import com.fenrizo.gaoqing.utils.MmkvUtils
import com.fenrizo.gaoqing.view.MapPlace
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FavouritesTest {

    /**
     * The tests read back each item's id, title and address, and food1's 4.5 score appears on the
     * details screen.
     */
    private val food1 = CollectionItem("f1", "全聚德烤鸭(前门店)", 4.5f, "", "前门大街30号", "", "", 39.8967, 116.398)
    private val food2 = CollectionItem("f2", "海底捞火锅(王府井店)", 4.7f, "", "王府井大街88号", "", "", 39.9145, 116.4118)
    private val play1 = CollectionItem("p1", "颐和园", 4.8f, "", "新建宫门路19号", "", "", 39.9998, 116.2755)

    /**
     * Runs before each test, so every test starts from the same three favourites and the same fix.
     */
    @Before
    fun setUp() {
        MmkvUtils.putList(CollectionActivity.KEY_FOOD_COLLECTION, listOf(food1, food2))
        MmkvUtils.putList(CollectionActivity.KEY_PLAY_COLLECTION, listOf(play1))
        // The last fix, at 天安门广场.
        MmkvUtils.putObject("locationLatLng", LatLng(39.903740, 116.397827))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles first so pending adapter updates apply, then lays the list out 1080 px wide and 100000
     * px tall. That height gives every item a view holder, so findViewHolderForAdapterPosition is
     * non-null for each position.
     */
    private fun rows(rv: RecyclerView): List<View> {
        idle()
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 100_000)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun titles(rv: RecyclerView) = rows(rv).map { it.findViewById<TextView>(R.id.text_name).text.toString() }

    /**
     * Reads the persisted list again, so assertions see what was stored rather than what is shown.
     */
    private fun stored(key: String) = MmkvUtils.getList(key, CollectionItem::class.java).map { it.id }

    /** Opens the list the only way the code does: CollectionActivity.start() from a screen. */
    private fun openCollection(): CollectionActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CollectionActivity.start(host)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(CollectionActivity::class.java, intent).setup().get()
    }

    @Test
    fun listsFoodAndPlayAndDeletesSelectedAfterConfirmation() {
        val a = openCollection()
        val list = a.findViewById<RecyclerView>(R.id.rvCollectionList)
        // The food tab is shown first, in stored order.
        assertEquals(listOf(food1.title, food2.title), titles(list))
        a.findViewById<View>(R.id.tabPlay).performClick()
        assertEquals(listOf(play1.title), titles(list))
        a.findViewById<View>(R.id.tabFood).performClick()

        // Edit mode: pressing delete with nothing selected only toasts and opens no dialog.
        a.findViewById<View>(R.id.tvEdit).performClick()
        val delete = a.findViewById<View>(R.id.ivDelete)
        delete.performClick()
        assertEquals("请选择要删除的收藏", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        // ivSelect marks the first row; cancelling the dialog leaves the stored food list
        // unchanged.
        rows(list)[0].findViewById<View>(R.id.ivSelect).performClick()
        delete.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancelDelete).performClick()
        assertEquals(listOf(food1.id, food2.id), stored(CollectionActivity.KEY_FOOD_COLLECTION))
        delete.performClick()
        // Confirming removes food1 from the food key only; the play list is untouched.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirmDelete).performClick()
        assertEquals(listOf(food2.title), titles(list))
        assertEquals(listOf(food2.id), stored(CollectionActivity.KEY_FOOD_COLLECTION))
        assertEquals(listOf(play1.id), stored(CollectionActivity.KEY_PLAY_COLLECTION))

        // Deleting the last one leaves the empty state with nothing to edit.
        a.findViewById<View>(R.id.tvEdit).performClick()
        // In edit mode a click on the row itself also selects it, as the successful delete that
        // follows shows.
        rows(list)[0].performClick()
        delete.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirmDelete).performClick()
        // With the food list empty, the empty state names the tab and the edit toggle is hidden.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutEmpty).visibility)
        assertEquals("暂无美食收藏", a.findViewById<TextView>(R.id.tvEmpty).text.toString())
        assertEquals(View.GONE, a.findViewById<View>(R.id.tvEdit).visibility)
    }

    @Test
    fun rowOpensStoreDetailsAndNavigateOpensTheDriveRoute() {
        val a = openCollection()
        val row = rows(a.findViewById(R.id.rvCollectionList))[0]
        // The navigate button goes straight to route planning, with the item as destination and
        // the fix cached in setUp as start.
        row.findViewById<View>(R.id.btnNavigate).performClick()
        val route = shadowOf(a).nextStartedActivity
        assertEquals(RoutePlanActivity::class.java.name, route.component!!.className)
        assertEquals(food1.title, (route.getSerializableExtra("extra_place") as MapPlace).title)
        assertEquals(39.903740, (route.getSerializableExtra("extra_start_place") as MapPlace).latitude, 1e-9)
        val plan = Robolectric.buildActivity(RoutePlanActivity::class.java, route).setup().get()
        assertEquals(View.VISIBLE, plan.findViewById<View>(R.id.layoutDriveTip).visibility)

        // A click elsewhere on the row opens store details for the same item.
        row.performClick()
        val detailsIntent = shadowOf(a).nextStartedActivity
        assertEquals(StoreDetailsActivity::class.java.name, detailsIntent.component!!.className)
        val d = Robolectric.buildActivity(StoreDetailsActivity::class.java, detailsIntent).setup().get()
        fun text(id: Int) = d.findViewById<TextView>(id).text.toString()
        assertEquals(food1.title, text(R.id.textName))
        assertEquals("4.5", text(R.id.tvScore))
        assertEquals("超棒", text(R.id.tvHighlight))
        // Distance and travel times expected from the fix cached in setUp to food1's position.
        assertEquals("距您783米 骑行6分钟 步行13分钟", text(R.id.textJl))
        assertEquals(1, d.findViewById<android.view.ViewGroup>(R.id.galleryContainer).childCount)

        // The favourite toggle writes through to storage: removing leaves [f2], and adding back
        // gives [f1, f2], so a re-added favourite goes to the front.
        d.findViewById<View>(R.id.ivFavorite).performClick()
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(food2.id), stored(CollectionActivity.KEY_FOOD_COLLECTION))
        d.findViewById<View>(R.id.ivFavorite).performClick()
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(food1.id, food2.id), stored(CollectionActivity.KEY_FOOD_COLLECTION))

        // A saved favourite carries no phone number.
        assertEquals(View.GONE, d.findViewById<View>(R.id.layoutPhone).visibility)
        d.findViewById<View>(R.id.imagePhone).performClick()
        assertEquals("暂无商家电话", ShadowToast.getTextOfLatestToast())

        d.findViewById<View>(R.id.ivShare).performClick()
        // Sharing goes through a chooser; the shared intent is its EXTRA_INTENT, with title and
        // address on two lines.
        val share = shadowOf(d).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("${food1.title}\n${food1.address}", share.getStringExtra(Intent.EXTRA_TEXT))

        // The route button here starts from 我的位置 and sets nav_type to drive.
        d.findViewById<View>(R.id.imageDh).performClick()
        val nav = shadowOf(d).nextStartedActivity
        assertEquals(RoutePlanActivity::class.java.name, nav.component!!.className)
        assertEquals("drive", nav.getStringExtra("nav_type"))
        assertEquals("我的位置", (nav.getSerializableExtra("extra_start_place") as MapPlace).title)

        d.findViewById<View>(R.id.ivSearch).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(d).nextStartedActivity.component!!.className)
    }
}
