package com.fenrizo.gaoqing.ui.main.model

/**
 * Every field has a default, allowing no-argument construction. Distance and speeds are kept as
 * text.
 */
data class ItineraryBean(
    var id: Long = 0,
    var name: String = "",        // 行程名称
    var time: String = "",        // 时间
    var start_time: String = "",  // 开始时间
    var end_time: String = "",    // 结束时间
    var date: String = "",        // 日期
    var start_address: String = "", // 起点地址
    var end_address: String = "",   // 终点地址
    var distance: String = "",      // 总距离
    var max_speed: String = "",     // 最大速度
    var average_speed: String = ""  // 平均速度
)
