/*
 * Supplies the data for a four-tab main screen: unselected and selected icons, labels and pages
 * for each tab, held in separate lists that share one index order.
 */
package com.fenrizo.gaoqing.ui.main.vm

import androidx.fragment.app.Fragment

import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.ui.main.fragment.HomeFragment
import com.fenrizo.gaoqing.ui.main.fragment.MineFragment
import com.fenrizo.gaoqing.ui.main.fragment.ScheduleFragment
import com.fenrizo.gaoqing.ui.main.fragment.ToolsFragment

/**
 * Entries at the same index in the icon, label and fragment lists describe one tab, so adding or
 * reordering a tab means changing every list together; all four fragments are created when this
 * object is built.
 */
class MainViewModel {

    //未选择的 tab 图片
    val unSelectTabImage = mutableListOf(
        R.mipmap.ic_tab_unselect_1,
        R.mipmap.ic_tab_unselect_2,
        R.mipmap.ic_tab_unselect_3,
        R.mipmap.ic_tab_unselect_4
    )

    //已选择的 tab 图片
    val selectTabImage = mutableListOf(
        R.mipmap.ic_tab_select_1,
        R.mipmap.ic_tab_select_2,
        R.mipmap.ic_tab_select_3,
        R.mipmap.ic_tab_select_4
    )

    //tab中的文字
    val tabTextList = mutableListOf(
        "首页",
        "日程",
        "工具",
        "我的"
    )

    //tab文字的颜色
    var tabTextColor = mutableListOf<Int>(
        R.color.color_4e97e7
    )

    //tab对应的页面
    var fragments: List<Fragment> = listOf(
        HomeFragment(),
        ScheduleFragment(),
        ToolsFragment(),
        MineFragment()
    )
}
