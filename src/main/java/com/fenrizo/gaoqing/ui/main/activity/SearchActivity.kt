/*
 * Search start page: it shows a text field preset to "我的位置", up to four saved search terms and a
 * horizontal row of shortcuts, and turns any pick into a launch of SearchTwoActivity. onCreate
 * fills historyList and commonList before setupRecyclerView binds them to their adapters, and only
 * then wires the click listeners. History items, keyword shortcuts and usable home or company
 * addresses all end in navigateToSearchTwo(String), which passes the chosen term on. The text
 * fields and the swap icon open SearchTwoActivity with no term.
 */
package com.fenrizo.gaoqing.ui.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.databinding.ActivitySearchBinding
import com.fenrizo.gaoqing.ui.main.adapter.CommonAdapter
import com.fenrizo.gaoqing.ui.main.adapter.CommonAdapter.CommonShortcutItem
import com.fenrizo.gaoqing.ui.main.adapter.CommonAdapter.ShortcutType
import com.fenrizo.gaoqing.ui.main.adapter.SearchHistoryAdapter
import com.fenrizo.gaoqing.ui.main.adapter.SearchHistoryAdapter.SearchHistoryItem
import com.fenrizo.gaoqing.ui.main.base.BaseActivity
import com.fenrizo.gaoqing.utils.CommonPlaceManager
import com.fenrizo.gaoqing.utils.SearchHistoryUtils

/**
 * 搜索页面
 * 包含搜索框、操作图标、历史记录列表和常用地点快捷入口
 */
class SearchActivity : BaseActivity() {

    private lateinit var binding: ActivitySearchBinding
    private lateinit var searchHistoryAdapter: SearchHistoryAdapter
    private lateinit var commonAdapter: CommonAdapter

    // 历史搜索列表数据
    private val historyList = mutableListOf<SearchHistoryItem>()
    /**
     * Fixed shortcut entries rebuilt by initCommonList; home and company carry their ShortcutType
     * so handleShortcutClick can look up saved places for them.
     */
    private val commonList = mutableListOf<CommonShortcutItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The type row is hidden and the shortcut row shown on every creation, whatever the layout
        // sets.
        binding.linType.visibility = View.GONE
        binding.recChang.visibility = View.VISIBLE

        // Both lists must be filled before setupRecyclerView builds the adapters from them, so
        // these calls must stay in this order.
        initCommonList()
        initViews()
        loadSearchHistory()
        setupRecyclerView()
        setListeners()
    }

    private fun initCommonList() {
        commonList.clear()
        commonList.addAll(
            listOf(
                CommonShortcutItem("家", R.mipmap.ic_search_shortcut_home, ShortcutType.HOME),
                CommonShortcutItem("公司", R.mipmap.ic_home_quick_company, ShortcutType.COMPANY),
                CommonShortcutItem("美食", R.mipmap.ic_mapdz_9),
                CommonShortcutItem("玩乐", R.mipmap.ic_search_shortcut_scenic)
            )
        )
    }

    private fun initViews() {
        // 设置默认搜索文字
        binding.edtMinelocal.setText("我的位置")
    }

    /**
     * 加载历史搜索记录
     */
    private fun loadSearchHistory() {
        try {
            val savedHistory = SearchHistoryUtils.getSearchHistory(this)
            
            // 清空并重新添加
            historyList.clear()
            // Only the first four saved terms are kept, and each gets its position as id: five
            // saved terms give ids "0" to "3". The third field is left empty.
            savedHistory.take(4).forEachIndexed { index, name ->
                historyList.add(SearchHistoryItem(index.toString(), name, ""))
            }
        } catch (e: Exception) {
            // 读取失败时显示空列表
            historyList.clear()
        }
        
        // 如果没有历史记录，隐藏清空按钮
        binding.imgDelete.visibility = if (historyList.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Both callbacks of the history adapter run the same search with the tapped item's name.
     */
    private fun setupRecyclerView() {
        // 设置历史搜索列表
        searchHistoryAdapter = SearchHistoryAdapter(
            this,
            historyList,
            { item -> navigateToSearchTwo(item) },
            { item -> navigateToSearchTwo(item) }
        )
        binding.recHistorysearch.layoutManager = LinearLayoutManager(this)
        binding.recHistorysearch.adapter = searchHistoryAdapter

        commonAdapter = CommonAdapter(this, commonList) { item ->
            handleShortcutClick(item)
        }
        // Shortcuts scroll horizontally, while history stays in a vertical list.
        binding.recChang.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recChang.adapter = commonAdapter
    }

    private fun setListeners() {
        // 返回按钮
        binding.imgBack.setOnClickListener {
            finish()
        }

        // 清空历史按钮
        binding.imgDelete.setOnClickListener {
            // 使用 SearchHistoryUtils 清空历史
            SearchHistoryUtils.clearHistory(this)
            // The list and adapter are reset by hand because the store is only read again in
            // onCreate.
            historyList.clear()
            searchHistoryAdapter.notifyDataSetChanged()
            // INVISIBLE keeps the icon's space in the layout, the same state loadSearchHistory
            // uses for an empty history.
            binding.imgDelete.visibility = View.INVISIBLE
            Toast.makeText(this, "已清空历史", Toast.LENGTH_SHORT).show()
        }

        // 跳转到 SearchTwoActivity - 点击地址编辑区域
        binding.edtEnd.setOnClickListener {
            // All three views open SearchTwoActivity without a selectedEndName extra, unlike
            // navigateToSearchTwo.
            startActivity(createSearchTwoIntent())
        }

        binding.edtMinelocal.setOnClickListener {
            startActivity(createSearchTwoIntent())
        }

        binding.imgHuhuan.setOnClickListener {
            startActivity(createSearchTwoIntent())
        }
    }

    private fun handleShortcutClick(item: CommonShortcutItem) {
        when (item.type) {
            ShortcutType.HOME -> openFeaturedShortcut("home", "家")
            ShortcutType.COMPANY -> openFeaturedShortcut("company", "公司")
            // Keyword shortcuts search their keyword directly; a blank keyword ends in the "请输入终点"
            // toast.
            ShortcutType.KEYWORD -> navigateToSearchTwo(item.keyword)
        }
    }

    /**
     * Searches the saved home or company address, or opens CommonPlacesActivity when none is
     * usable. A null place, a blank address, or one equal to the label sends the user there; for
     * example, a home address of " 家 " trims to "家". Any other type string yields null and is
     * handled the same way.
     */
    private fun openFeaturedShortcut(type: String, fallbackLabel: String) {
        val place = when (type) {
            "home" -> CommonPlaceManager.getHomePlace(this)
            "company" -> CommonPlaceManager.getCompanyPlace(this)
            else -> null
        }
        val address = place?.address?.trim().orEmpty()
        if (address.isBlank() || address == fallbackLabel) {
            startActivity(Intent(this, CommonPlacesActivity::class.java))
        } else {
            navigateToSearchTwo(address)
        }
    }

    /**
     * 从历史记录选择搜索，跳转到 SearchTwoActivity
     */
    private fun navigateToSearchTwo(item: SearchHistoryItem) {
        navigateToSearchTwo(item.name)
    }

    private fun createSearchTwoIntent(): Intent {
        return Intent(this, SearchTwoActivity::class.java)
    }

    /**
     * Trims the term and rejects it if empty, so "  公园 " is sent as "公园" under "selectedEndName",
     * while "   " only shows a toast.
     */
    private fun navigateToSearchTwo(keyword: String) {
        val end = keyword.trim()
        if (end.isEmpty()) {
            Toast.makeText(this, "请输入终点", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(this, SearchTwoActivity::class.java).apply {
            putExtra("selectedEndName", end)
        }
        startActivity(intent)
    }

}
