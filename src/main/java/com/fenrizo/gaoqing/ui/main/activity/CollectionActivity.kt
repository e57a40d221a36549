/*
 * Shows the user's saved food and play collections in two tabs, with an edit mode for deleting
 * entries and links to a detail screen or a route planner. Each tab is backed by its own in-memory
 * list, loaded from MmkvUtils at creation and written back whole after a delete. The visible list
 * is always whichever list currentItems() returns for currentTab. Selection state is kept on the
 * items themselves, and it is cleared whenever the tab or the edit mode changes. A one-shot
 * location fix, or a cached one, is attached to outgoing intents only once it is marked reliable.
 */
package com.fenrizo.gaoqing.ui.main.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.GsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.databinding.ActivityCollectionBinding
import com.fenrizo.gaoqing.ui.main.adapter.CollectionAdapter
import com.fenrizo.gaoqing.ui.main.base.BaseActivity
import com.fenrizo.gaoqing.ui.main.model.CollectionItem
import com.fenrizo.gaoqing.utils.MmkvUtils
import com.fenrizo.gaoqing.view.MapPlace

class CollectionActivity : BaseActivity(), CollectionAdapter.Listener, AMapLocationListener {

    companion object {
        const val EXTRA_COLLECTION_TAB = "extra_collection_tab"
        const val TAB_FOOD = "food"
        const val TAB_PLAY = "play"
        const val KEY_FOOD_COLLECTION = "key_food_collection"
        const val KEY_PLAY_COLLECTION = "key_play_collection"
        /**
         * Fallback coordinates that stay in currentLatLng until a cached or fresh fix replaces
         * them; they are never sent out while hasReliableLocation is false.
         */
        private const val DEFAULT_LAT = 30.5928
        private const val DEFAULT_LON = 114.3055

        /**
         * The caller's default is TAB_FOOD, but the activity itself falls back to PLAY when the
         * extra is missing or unrecognised.
         */
        fun start(context: Context, initialTab: String = TAB_FOOD) {
            context.startActivity(
                Intent(context, CollectionActivity::class.java).apply {
                    putExtra(EXTRA_COLLECTION_TAB, initialTab)
                }
            )
        }
    }

    private lateinit var binding: ActivityCollectionBinding
    private lateinit var collectionAdapter: CollectionAdapter

    private val foodItems = mutableListOf<CollectionItem>()
    private val playItems = mutableListOf<CollectionItem>()

    /**
     * The initial value is overwritten in onCreate; selectTab is forced there, so starting on PLAY
     * still triggers a full refresh.
     */
    private var currentTab: CollectionTab = CollectionTab.PLAY
    private var isEditMode = false
    private var locationClient: AMapLocationClient? = null
    private var currentLatLng = LatLng(DEFAULT_LAT, DEFAULT_LON)
    /**
     * Becomes true only from a cached fix or a successful location callback, and controls whether
     * position extras are added to intents.
     */
    private var hasReliableLocation = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCollectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .init()

        // The collections and location are loaded before the adapter and tabs are set up, so the
        // first forced selectTab renders real data.
        loadCachedLocation()
        loadCollectionData()
        setupRecyclerView()
        setupViews()
        selectTab(resolveInitialTab(), forceRefresh = true)

        // Permission is only checked here, never requested; without both permissions the activity
        // keeps the cached or default position.
        if (hasLocationPermission()) {
            initLocationClient()
        }
    }

    private fun setupRecyclerView() {
        collectionAdapter = CollectionAdapter(this, mutableListOf(), this)
        binding.rvCollectionList.layoutManager = LinearLayoutManager(this)
        binding.rvCollectionList.adapter = collectionAdapter
    }

    private fun setupViews() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvEdit.setOnClickListener { setEditMode(true) }
        binding.ivDelete.setOnClickListener { handleDeleteAction() }
        binding.tabFood.setOnClickListener { selectTab(CollectionTab.FOOD) }
        binding.tabPlay.setOnClickListener { selectTab(CollectionTab.PLAY) }
    }

    private fun resolveInitialTab(): CollectionTab {
        // Only the exact string "food" selects FOOD; null or any other value, including a mistyped
        // tab name, gives PLAY.
        return when (intent.getStringExtra(EXTRA_COLLECTION_TAB)) {
            TAB_FOOD -> CollectionTab.FOOD
            else -> CollectionTab.PLAY
        }
    }

    private fun loadCachedLocation() {
        // Reads the same "locationLatLng" key that onLocationChanged writes, so a fix from an
        // earlier session counts as reliable.
        val cached = MmkvUtils.getObject("locationLatLng", LatLng::class.java)
        if (cached != null) {
            currentLatLng = cached
            hasReliableLocation = true
        }
    }

    private fun loadCollectionData() {
        val persistedFood = loadStoredCollections(KEY_FOOD_COLLECTION)
        val persistedPlay = loadStoredCollections(KEY_PLAY_COLLECTION)

        foodItems.clear()
        // The lists hold copy() results, so isSelected toggles act on these instances rather than
        // on the objects returned by storage.
        foodItems.addAll(persistedFood.map { it.copy() })
        playItems.clear()
        playItems.addAll(persistedPlay.map { it.copy() })
    }

    private fun loadStoredCollections(key: String): List<CollectionItem> {
        // A missing key gives an empty tab without reading storage.
        if (!MmkvUtils.containsKey(key)) return emptyList()
        val stored = MmkvUtils.getList(key, CollectionItem::class.java)
        // When the stored list is recognised as placeholder seed data, the key is deleted so later
        // loads see no data. An empty stored list is kept as is.
        return if (isPlaceholderSeedData(stored)) {
            MmkvUtils.remove(key)
            emptyList()
        } else {
            stored
        }
    }

    // True when every stored entry has a placeholder title and a bundled collection image.
    private fun isPlaceholderSeedData(items: List<CollectionItem>): Boolean {
        // all() on an empty list would be true, so an empty list is ruled out first and is never
        // treated as seed data.
        if (items.isEmpty()) return false
        return items.all { item ->
            item.title.startsWith("xxx", ignoreCase = true) &&
                item.imageResName?.startsWith("bg_collection_") == true
        }
    }

    private fun selectTab(tab: CollectionTab, forceRefresh: Boolean = false) {
        // Tapping the active tab does nothing unless forceRefresh is set; onCreate sets it for the
        // first render.
        if (!forceRefresh && currentTab == tab) return
        // Selections are cleared on both lists, so switching back to a tab never shows stale
        // checkmarks. Edit mode itself is left as it was.
        clearSelections(foodItems)
        clearSelections(playItems)
        currentTab = tab
        updateTabs()
        refreshList()
    }

    private fun refreshList() {
        // Edit mode is dropped before the adapter and toolbar are updated, so an empty tab never
        // shows a delete button with nothing to select.
        if (currentItems().isEmpty() && isEditMode) {
            isEditMode = false
        }
        collectionAdapter.setEditMode(isEditMode)
        collectionAdapter.refreshData(currentItems())
        updateToolbarAction()
        updateEmptyState()
    }

    private fun updateTabs() {
        val isFoodTab = currentTab == CollectionTab.FOOD
        binding.tvTabFood.setTextColor(
            ContextCompat.getColor(this, if (isFoodTab) R.color.blue else R.color.color_777777)
        )
        binding.tvTabPlay.setTextColor(
            ContextCompat.getColor(this, if (isFoodTab) R.color.color_777777 else R.color.blue)
        )
        binding.viewTabFoodIndicator.visibility = if (isFoodTab) View.VISIBLE else View.GONE
        binding.viewTabPlayIndicator.visibility = if (isFoodTab) View.GONE else View.VISIBLE
    }

    private fun updateToolbarAction() {
        val isEmpty = currentItems().isEmpty()
        // The two actions exclude each other: Edit shows only outside edit mode with items, and
        // Delete shows only inside edit mode with items. An empty tab shows neither.
        binding.tvEdit.visibility = if (isEditMode || isEmpty) View.GONE else View.VISIBLE
        binding.ivDelete.visibility = if (isEditMode && !isEmpty) View.VISIBLE else View.GONE
    }

    private fun setEditMode(enabled: Boolean) {
        // Entering and leaving edit mode both start with nothing selected.
        isEditMode = enabled
        clearSelections(foodItems)
        clearSelections(playItems)
        refreshList()
    }

    /**
     * This returns the backing list itself rather than a copy, so removals made through it change
     * the tab's data directly.
     */
    private fun currentItems(): MutableList<CollectionItem> {
        return when (currentTab) {
            CollectionTab.FOOD -> foodItems
            CollectionTab.PLAY -> playItems
        }
    }

    private fun currentSelectedItems(): List<CollectionItem> {
        return currentItems().filter(CollectionItem::isSelected)
    }

    private fun updateEmptyState() {
        val isEmpty = currentItems().isEmpty()
        binding.layoutEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.rvCollectionList.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.tvEmpty.text = when (currentTab) {
            CollectionTab.FOOD -> "暂无美食收藏"
            CollectionTab.PLAY -> "暂无玩乐收藏"
        }
    }

    private fun handleDeleteAction() {
        val selected = currentSelectedItems()
        // With no selection a toast is shown and the confirmation dialog never opens.
        if (selected.isEmpty()) {
            Toast.makeText(this, "请选择要删除的收藏", Toast.LENGTH_SHORT).show()
            return
        }
        showDeleteDialog(selected.size)
    }

    private fun showDeleteDialog(selectedCount: Int) {
        val dialog = Dialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_collection_delete, null)
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)

        view.findViewById<TextView>(R.id.tvDeleteMessage).text = if (selectedCount > 1) {
            "确定要删除吗?删除后无法恢复"
        } else {
            "确定要删除吗?删除后无法恢复"
        }

        view.findViewById<View>(R.id.btnCancelDelete).setOnClickListener { dialog.dismiss() }
        // The dialog is dismissed before the delete runs, and Cancel leaves both the items and the
        // selections unchanged.
        view.findViewById<View>(R.id.btnConfirmDelete).setOnClickListener {
            dialog.dismiss()
            deleteSelectedItems()
        }
        dialog.show()
    }

    private fun deleteSelectedItems() {
        val items = currentItems()
        // Only the active tab's list is affected; selectTab and setEditMode keep the other tab's
        // selections cleared.
        items.removeAll { it.isSelected }
        // The list is persisted after the removal and before setEditMode(false), which then clears
        // selections and redraws the list with the shorter data.
        persistTabData(currentTab)
        setEditMode(false)
    }

    private fun persistTabData(tab: CollectionTab) {
        val key = if (tab == CollectionTab.FOOD) KEY_FOOD_COLLECTION else KEY_PLAY_COLLECTION
        val data = when (tab) {
            CollectionTab.FOOD -> foodItems.map { it.copy() }
            CollectionTab.PLAY -> playItems.map { it.copy() }
        }
        // The whole list is written under the tab's key, replacing what was stored; an empty list
        // is stored as empty rather than removed.
        MmkvUtils.putList(key, data)
    }

    override fun onItemClick(item: CollectionItem) {
        // In edit mode a row tap only toggles selection and never navigates.
        if (isEditMode) {
            toggleSelection(item)
            return
        }
        val intent = Intent(this, StoreDetailsActivity::class.java)
        // The item is sent as JSON, and the detail type follows the active tab rather than
        // anything stored on the item.
        intent.putExtra("collection_item", GsonUtils.toJson(item))
        intent.putExtra(
            "extra_detail_type",
            if (currentTab == CollectionTab.FOOD) {
                "food"
            } else {
                "play"
            }
        )
        if (hasReliableLocation) {
            intent.putExtra("currentLocation", GsonUtils.toJson(currentLatLng))
        }
        startActivity(intent)
    }

    override fun onNavigateClick(item: CollectionItem) {
        openRoutePlan(item)
    }

    override fun onSelectClick(item: CollectionItem) {
        // Select taps outside edit mode are ignored, so isSelected can change only while deletion
        // is possible.
        if (!isEditMode) return
        toggleSelection(item)
    }

    private fun toggleSelection(item: CollectionItem) {
        // The flag is flipped on the shared item instance, and currentSelectedItems later reads it
        // back from the tab list.
        item.isSelected = !item.isSelected
        collectionAdapter.notifyDataSetChanged()
    }

    private fun clearSelections(items: List<CollectionItem>) {
        items.forEach { it.isSelected = false }
    }

    private fun hasLocationPermission(): Boolean {
        // Both fine and coarse permissions must be granted; either one alone returns false.
        return ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun initLocationClient() {
        try {
            // The client is created once and reused, so a repeat call only starts another one-shot
            // request on the same listener.
            if (locationClient == null) {
                locationClient = AMapLocationClient(this).apply {
                    setLocationListener(this@CollectionActivity)
                    setLocationOption(
                        AMapLocationClientOption().apply {
                            setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                            // One-shot mode combined with onLocationChanged stopping the client
                            // means each start yields at most one update.
                            setOnceLocation(true)
                            setOnceLocationLatest(true)
                            setNeedAddress(true)
                        }
                    )
                }
            }
            locationClient?.startLocation()
        } catch (e: Exception) {
            Toast.makeText(this, "定位初始化失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // A null location or a non-success code leaves the position and the reliability flag
        // unchanged.
        if (location != null && location.errorCode == AMapLocation.LOCATION_SUCCESS) {
            currentLatLng = LatLng(location.latitude, location.longitude)
            hasReliableLocation = true
            // The fix is persisted under the key loadCachedLocation reads, and a null city or
            // address is stored as an empty string.
            MmkvUtils.putObject("locationLatLng", currentLatLng)
            MmkvUtils.putString("cityName", location.city ?: "")
            MmkvUtils.putString("address", location.address ?: "")
        }
        // The client is stopped after every callback, whether or not the fix succeeded.
        locationClient?.stopLocation()
    }

    private fun openRoutePlan(item: CollectionItem) {
        val intent = Intent(this, RoutePlanActivity::class.java).apply {
            putExtra(
                "extra_place",
                MapPlace(
                    "",
                    item.title,
                    item.address,
                    "",
                    item.latitude,
                    item.longitude,
                    0
                )
            )
            // The start place is omitted when the position is only the fallback, so the route
            // screen never receives the default coordinates as "my location".
            if (hasReliableLocation) {
                putExtra(
                    "extra_start_place",
                    MapPlace(
                        currentLatLng,
                        "我的位置"
                    )
                )
            }
            putExtra("nav_type", "drive")
        }
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The location client is released here so its listener does not outlive the activity; if
        // it was never created, nothing happens.
        locationClient?.onDestroy()
    }

    /**
     * The two tabs, each paired with its own list and storage key in currentItems and
     * persistTabData.
     */
    private enum class CollectionTab {
        FOOD,
        PLAY
    }
}
