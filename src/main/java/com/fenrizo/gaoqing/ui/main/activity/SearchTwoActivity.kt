/*
 * Lets the user choose a route's start and end by typing into two fields. Each text change runs an
 * AMap POI search, and tapping a result fixes the place for whichever field is active, tracked by
 * currentInputMode. startPlace and endPlace hold the chosen places and are cleared when a field's
 * text no longer matches them. New searches and scroll-triggered load-more share the paging state
 * in mCurrentPage, mCurrentKeyword and mIsLoading. Once both places are set, RoutePlanActivity is
 * started with them; programmatic setText calls set suppressInputWatcher first so they don't start
 * searches.
 */
package com.fenrizo.gaoqing.ui.main.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.MapsInitializer
import com.amap.api.services.core.PoiItem
import com.fenrizo.gaoqing.MainApplication
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.databinding.ActivitySearchTwoBinding
import com.fenrizo.gaoqing.ui.main.adapter.SearchResultAdapter
import com.fenrizo.gaoqing.ui.main.base.BaseActivity
import com.fenrizo.gaoqing.utils.AMapSearchUtils
import com.fenrizo.gaoqing.utils.SearchHistoryUtils
import com.fenrizo.gaoqing.view.MapPlace

class SearchTwoActivity : BaseActivity() {
    companion object {
        /**
         * Shown in the start field to stand for currentLocationPlace. Typed text equal to it is
         * never searched and maps back to that place.
         */
        private const val DEFAULT_START_LABEL = "我的位置"
    }

    private lateinit var binding: ActivitySearchTwoBinding
    private lateinit var rvSearchResult: RecyclerView
    private lateinit var mResultAdapter: SearchResultAdapter

    //记录当前哪个输入框焦点状态 (0:我的定位,1:目的地)
    private var currentInputMode: Int = 0

    /**
     * Each is null whenever its field's text matches no chosen place; gotoRoutePlan runs only when
     * both are non-null.
     */
    private var startPlace: MapPlace? = null
    private var endPlace: MapPlace? = null
    /**
     * Built once in initViews from MainApplication.mCurrentLocation, and stays null if no location
     * was known then.
     */
    private var currentLocationPlace: MapPlace? = null

    // 分页控制
    private var mCurrentPage = 0
    /**
     * Reused by loadMore, so a later page is always requested for the last searched keyword.
     */
    private var mCurrentKeyword = ""
    /**
     * Set by performSearch and cleared by either callback; while true, scrolling cannot request
     * another page.
     */
    private var mIsLoading = false

    /**
     * Radius passed only to the nearby search, which runs only when mUseNearbySearch is true and a
     * location exists.
     */
    private val DEFAULT_NEARBY_RADIUS = 3000
    private var mUseNearbySearch = false
    /**
     * While true, SearchWatcher only updates linLie visibility, so programmatic text changes
     * neither search nor clear places.
     */
    private var suppressInputWatcher = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchTwoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        rvSearchResult = findViewById(R.id.rec_search_result)
        //高德地图api
        MapsInitializer.updatePrivacyAgree(this, true)
        // The privacy consent calls come before any search is made through AMapSearchUtils.
        MapsInitializer.updatePrivacyShow(this, true, true)
        // initViews sets the start text before initLogic attaches the watchers, so that text is
        // not searched. initIntentData runs after them, so its setText calls on the end field do
        // trigger searches.
        initViews()
        initLogic()
        initIntentData()
    }

    private fun initViews() {
        val startFromIntent =
            intent.getSerializableExtra("extra_start_place") as? MapPlace
        currentLocationPlace = MainApplication.mCurrentLocation?.let {
            MapPlace("", "", it.address, it.city, it.latitude, it.longitude, 0)
        }
        startPlace = startFromIntent ?: currentLocationPlace

        // The label is shown even when currentLocationPlace is null, in which case startPlace is
        // also null.
        binding.edtMinelocal.setText(startFromIntent?.title ?: DEFAULT_START_LABEL)
        updateLinLieVisibility()
    }

    private fun initLogic() {
        // 初始化 RecyclerView
        rvSearchResult.layoutManager = LinearLayoutManager(this)
        mResultAdapter = SearchResultAdapter(object : SearchResultAdapter.OnItemClickListener {
            override fun onItemClick(place: PoiItem) {
                val selectedPlace = MapPlace.fromPoiItem(place) // 转成我们自己的实体
                // The keyword whose result was picked is kept, not each keystroke's partial text.
                SearchHistoryUtils.saveSearchHistory(this@SearchTwoActivity, mCurrentKeyword)
                // The picked title is not searched again (see swapInputPlaces).
                suppressInputWatcher = true
                // currentInputMode picks which field and place the tapped result fills.
                if (currentInputMode == 0) {
                    // 选了起点
                    startPlace = selectedPlace
                    binding.edtMinelocal.setText(place.title)
                } else {
                    // 选了终点
                    endPlace = selectedPlace
                    binding.edtEndtwo.setText(place.title)
                }
                suppressInputWatcher = false
                //清空搜索结果列表
                mResultAdapter.setData(emptyList())

                //如果起点终点都有了，跳转路线规划
                if (startPlace != null && endPlace != null) {
                    // The activity is not finished, so returning from route planning comes back
                    // here.
                    gotoRoutePlan()
                }
            }
        })
        rvSearchResult.adapter = mResultAdapter

        // 滑动监听
        rvSearchResult.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Triggers only on a downward scroll that has reached the bottom
                // (canScrollVertically(1) is false) and while no page is still loading.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !mIsLoading) {
                    loadMore()
                }
            }
        })

        // 输入框监听
        binding.edtMinelocal.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) currentInputMode = 0
        }
        // 添加文本监听
        binding.edtMinelocal.addTextChangedListener(SearchWatcher(0))
        // 设置回车事件
        binding.edtMinelocal.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val key = binding.edtMinelocal.text.toString().trim()
                // An empty key does nothing, but the IME action is still reported as handled.
                if (key.isNotEmpty()) performSearch(key, false)
                true
            } else false
        }

        // 终点输入框
        binding.edtEndtwo.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) currentInputMode = 1
        }
        // 添加文本监听
        binding.edtEndtwo.addTextChangedListener(SearchWatcher(1))
        // 设置回车事件
        binding.edtEndtwo.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val key = binding.edtEndtwo.text.toString().trim()
                if (key.isNotEmpty()) performSearch(key, false)
                true
            } else false
        }

        // 返回
        binding.imgBack.setOnClickListener {
            finish()
        }
        binding.imgHuhuan.setOnClickListener {
            swapInputPlaces()
        }
    }

    /**
     * Keeps place only while the text still matches it. Example: startPlace titled "A", user types
     * "AB" → null; deleting back to "A" keeps null, because the place is already gone. Text equal
     * to the label returns currentLocationPlace, even if that is null.
     */
    private fun keepMatchedPlaceOrNull(place: MapPlace?, text: String): MapPlace? {
        val normalized = text.trim()
        if (normalized.isEmpty()) return null
        if (normalized == DEFAULT_START_LABEL) return currentLocationPlace
        return place?.takeIf { displayTextForPlace(it) == normalized }
    }

    private fun displayTextForPlace(place: MapPlace?): String {
        if (place == null) return ""
        // A place equal to the current location is always shown as the label rather than its
        // title.
        if (currentLocationPlace?.let { place.samePlace(it) } == true) return DEFAULT_START_LABEL
        // Falls back from title to address to an empty string.
        return place.title.ifBlank { place.address.ifBlank { "" } }
    }

    private fun swapInputPlaces() {
        val startText = binding.edtMinelocal.text.toString().trim()
        val endText = binding.edtEndtwo.text.toString().trim()
        val oldStart = startPlace
        startPlace = endPlace
        endPlace = oldStart

        // When the swapped-in place is null, the other field's typed text moves with it. Example:
        // start is the current location, end shows unselected "park". After the swap, the start
        // reads "park" and the end reads the label.
        val newStartText = displayTextForPlace(startPlace).ifBlank { endText }
        val newEndText = displayTextForPlace(endPlace).ifBlank { startText }
        suppressInputWatcher = true
        binding.edtMinelocal.setText(newStartText)
        binding.edtEndtwo.setText(newEndText)
        suppressInputWatcher = false

        // Picks the first field that has text but no place, so that field is searched. The label
        // is excluded because it is never searched. In the example above, this gives 0.
        val firstUnsetMode = when {
            startPlace == null && newStartText.isNotBlank() && newStartText != DEFAULT_START_LABEL -> 0
            endPlace == null && newEndText.isNotBlank() && newEndText != DEFAULT_START_LABEL -> 1
            else -> -1
        }
        when (firstUnsetMode) {
            0 -> {
                currentInputMode = 0
                binding.edtMinelocal.requestFocus()
                binding.edtMinelocal.setSelection(binding.edtMinelocal.text?.length ?: 0)
                // Searched directly, because the watcher was suppressed during setText.
                performSearch(newStartText, false)
            }
            1 -> {
                currentInputMode = 1
                binding.edtEndtwo.requestFocus()
                binding.edtEndtwo.setSelection(binding.edtEndtwo.text?.length ?: 0)
                performSearch(newEndText, false)
            }
            else -> mResultAdapter.setData(emptyList())
        }
        updateLinLieVisibility()
    }

    private fun loadMore() {
        // Incremented before the search and decremented again in onPoiSearchFailed.
        mCurrentPage++
        performSearch(mCurrentKeyword, true)
    }

    private fun performSearch(keyword: String, isLoadMore: Boolean) {
        // An empty keyword returns before mIsLoading or the page is touched.
        if (TextUtils.isEmpty(keyword)) return
        mCurrentKeyword = keyword
        mIsLoading = true

        //如果是新搜索，重置页码
        if (!isLoadMore) {
            // A new search restarts at page 1, AMap's first page.
            mCurrentPage = 1
        }

        val loc = MainApplication.mCurrentLocation
        // With no known location, the city is "".
        val city = loc?.city ?: ""

        val listener = object : AMapSearchUtils.OnPoiSearchListener {
            override fun onPoiSearched(poiItems: List<PoiItem>, page: Int) {
                mIsLoading = false
                if (isLoadMore) {
                    // 加载更多 追加数据
                    val newData = ArrayList(mResultAdapter.getData())
                    newData.addAll(poiItems)
                    mResultAdapter.setData(newData)
                } else {
                    // 新搜索 替换数据
                    mResultAdapter.setData(poiItems)
                    // A new result set is shown from its top.
                    rvSearchResult.scrollToPosition(0)
                }
            }

            override fun onPoiSearchFailed(errorCode: Int) {
                mIsLoading = false
                // Only load-more failures roll back, and never below 0. A failed new search leaves
                // the page at 1.
                if (isLoadMore && mCurrentPage > 0) mCurrentPage--
                Toast.makeText(this@SearchTwoActivity, "搜索失败", Toast.LENGTH_SHORT).show()
            }
        }
        // Nearby search needs both the flag and a known location; otherwise the keyword search
        // runs.
        if (loc != null && mUseNearbySearch) {
            AMapSearchUtils.searchNearbyPoi(
                this,
                keyword,
                loc.toLatLonPoint(),
                city,
                mCurrentPage,
                DEFAULT_NEARBY_RADIUS,
                listener
            )
        } else {
            // The city is an empty string when no location is known.
            AMapSearchUtils.searchPoi(this, keyword, city, mCurrentPage, listener)
        }
    }


    /**
     * 跳转到路线规划页面
     */
    private fun gotoRoutePlan() {
        val intent = Intent(this, RoutePlanActivity::class.java)
        // The end place uses the key "extra_place", and the start place the same key this activity
        // reads in initViews.
        intent.putExtra("extra_start_place", startPlace)
        intent.putExtra("extra_place", endPlace)
        // nav_type from this activity's own intent is passed on only when it is non-empty.
        val navType = getIntent().getStringExtra("nav_type")
        if (!navType.isNullOrEmpty()) {
            intent.putExtra("nav_type", navType)
        }
        startActivity(intent)
    }

    /**
     * 处理 Intent 数据
     */
    private fun initIntentData() {
        // Read here, before any search of this method runs, so intent-driven searches already use
        // the flag.
        mUseNearbySearch = intent.getBooleanExtra("extra_use_nearby_search", false)
        val autoKey = intent.getStringExtra("extra_search_keyword")
        val selectedEndName = getIntent().getStringExtra("selectedEndName")
        val gasNavigation = getIntent().getStringExtra("gas")
        val chargingNavigation = getIntent().getStringExtra("chong")
        // Each non-blank extra overwrites the end field in turn, so "chong" wins over "gas", which
        // wins over "selectedEndName". Each setText starts a search through the end field's
        // watcher.
        if (!selectedEndName.isNullOrBlank()) {
            binding.edtEndtwo.setText(selectedEndName)
            currentInputMode = 1
        }

        if (!gasNavigation.isNullOrBlank()) {
            binding.edtEndtwo.setText(gasNavigation)
            currentInputMode = 1
        }

        if (!chargingNavigation.isNullOrBlank()) {
            binding.edtEndtwo.setText(chargingNavigation)
            currentInputMode = 1
        }


        if (!TextUtils.isEmpty(autoKey)) {
            //填入传入的关键词并自动搜索
            binding.edtEndtwo.setText(autoKey)
            // Posted so that this page-1 search runs after the current setup. autoKey was checked
            // as non-empty above.
            binding.edtEndtwo.post { performSearch(autoKey!!, false) }
        }
        updateLinLieVisibility()
    }

    //根据输入框内容显示或隐藏 linLie
    private fun updateLinLieVisibility() {
        val start = binding.edtMinelocal.text.toString().trim()
        val end = binding.edtEndtwo.text.toString().trim()
        val linLie = binding.linLie
        // linLie is visible while either field has non-blank text.
        if (start.isNotEmpty() || end.isNotEmpty()) {
            linLie.visibility = View.VISIBLE
        } else {
            linLie.visibility = View.GONE
        }
    }

    inner class SearchWatcher(private val inputMode: Int) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (suppressInputWatcher) {
                updateLinLieVisibility()
                return
            }
            val keyword = s.toString().trim()
            // 每次文字一变，立刻记录当前是哪个输入框(0/1)
            currentInputMode = inputMode
            if (inputMode == 0) {
                // The place is dropped unless the new text still matches it.
                startPlace = keepMatchedPlaceOrNull(startPlace, keyword)
            } else {
                endPlace = keepMatchedPlaceOrNull(endPlace, keyword)
            }

            // The label itself is never searched; empty or label text clears the result list.
            if (keyword.isNotEmpty() && keyword != DEFAULT_START_LABEL) {
                performSearch(keyword, false)
            } else {
                mResultAdapter.setData(emptyList())
            }
            //更新 linLie 的可见性
            updateLinLieVisibility()
        }

        override fun afterTextChanged(s: Editable?) {}
    }

}
