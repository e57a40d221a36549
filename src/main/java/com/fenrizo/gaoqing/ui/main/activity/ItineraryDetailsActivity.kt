package com.fenrizo.gaoqing.ui.main.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.ui.main.base.BaseActivity
import com.fenrizo.gaoqing.ui.main.model.ItineraryBean

/**
 * Description: 行程详情
 *
 * Shows the trip that ItineraryListActivity sends as Gson JSON under "itItem".
 */
class ItineraryDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_itinerary_details)
        ImmersionBar.with(this).statusBarDarkFont(true).init()

        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }

        val bean = GsonUtils.fromJson(intent.getStringExtra("itItem"), ItineraryBean::class.java)
        setText(R.id.tv_name, bean.name)
        // tv_title holds the trip's date.
        setText(R.id.tv_title, bean.date)
        setText(R.id.tv_time, bean.time)
        setText(R.id.tv_start_time, bean.start_time)
        setText(R.id.tv_end_time, bean.end_time)
        setText(R.id.tv_start_address, bean.start_address)
        setText(R.id.tv_end_address, bean.end_address)
        setText(R.id.tv_distance, bean.distance)
        // Speeds are stored as bare numbers in km/h.
        setText(R.id.tv_zgsd, bean.max_speed + " km/h")
        setText(R.id.tv_pjsd, bean.average_speed + " km/h")
    }

    private fun setText(id: Int, text: String) {
        findViewById<TextView>(id).text = text
    }
}
