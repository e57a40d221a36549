/*
 * Lists saved itineraries from the database under two tabs, scooter and bike, and shows an empty
 * view when the tab on show has no rows. Each tab click swaps the tab styles, reloads rows from
 * its table into the adapter and sets isBike, which onDeleteClick later reads to pick the table to
 * delete from. Clicking a row sends it as JSON to the details screen, and deleting a row removes
 * it from both the database and the adapter.
 */
package com.fenrizo.gaoqing.ui.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.databinding.ActivityItineraryListBinding
import com.fenrizo.gaoqing.ui.main.adapter.ItineraryListAdapter
import com.fenrizo.gaoqing.ui.main.base.BaseActivity
import com.fenrizo.gaoqing.ui.main.model.ItineraryBean
import com.fenrizo.gaoqing.utils.DatabaseHelper

/**
 * Description: 行程列表
 *
 */
class ItineraryListActivity : BaseActivity(), ItineraryListAdapter.OnItemClickListener {

    private lateinit var binding: ActivityItineraryListBinding
    val mList: MutableList<ItineraryBean> = ArrayList()
    private lateinit var adapter: ItineraryListAdapter
    private lateinit var dbHelper: DatabaseHelper
    private lateinit var startForResult: ActivityResultLauncher<Intent>
    /**
     * False means the scooter tab, which is the one loaded in onCreate, so a delete before any tab
     * click targets scooter rows.
     */
    private var isBike = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityItineraryListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // Registered in onCreate so the launcher exists before the activity starts; the callback
        // is empty, so any result from the details screen is ignored and the list is not reloaded.
        startForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
        dbHelper = DatabaseHelper(this)
        binding.ivBack.setOnClickListener {
            finish()
        }

        // The first load uses scooter rows to match isBike = false; the adapter starts from the
        // empty mList and gets its rows through updateData.
        val beans = dbHelper.getScooterItinerary()
        val manager = LinearLayoutManager(this)
        adapter = ItineraryListAdapter(this, mList, this)
        binding.rvList.layoutManager = manager
        binding.rvList.adapter = adapter
        adapter.updateData(beans)
        if (beans.isEmpty()) {
            binding.flEmpty.visibility = View.VISIBLE
        } else {
            binding.flEmpty.visibility = View.GONE
        }

        //电动车
        binding.tvDdc.setOnClickListener {
            // Repeats the onCreate load, so choosing this tab again after the bike tab refreshes
            // the scooter rows from the database.
            isBike = false
            binding.tvDdc.setBackgroundResource(R.drawable.bg_shape_r12_3d7fff)
            binding.tvZxc.setBackgroundResource(R.color.color_ededed)
            binding.tvDdc.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvZxc.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            val beans = dbHelper.getScooterItinerary()
            adapter.updateData(beans)
            if (beans.isEmpty()) {
                binding.flEmpty.visibility = View.VISIBLE
            } else {
                binding.flEmpty.visibility = View.GONE
            }
        }
        //自行车
        binding.tvZxc.setOnClickListener {
            // Marks the bike tab before any delete so that deleteItinerary is called with true.
            isBike = true
            binding.tvZxc.setBackgroundResource(R.drawable.bg_shape_r12_3d7fff)
            binding.tvDdc.setBackgroundResource(R.color.color_ededed)
            binding.tvZxc.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvDdc.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            val beans = dbHelper.getBikeItinerary()
            adapter.updateData(beans)
            if (beans.isEmpty()) {
                binding.flEmpty.visibility = View.VISIBLE
            } else {
                binding.flEmpty.visibility = View.GONE
            }
        }
    }

    override fun onItemClick(position: Int, bean: ItineraryBean) {
        // The bean goes across as a JSON string under the key "itItem"; the details screen has to
        // read the same key.
        val itemJson = GsonUtils.toJson(bean)
        val intent = Intent(this, ItineraryDetailsActivity::class.java)
        intent.putExtra("itItem", itemJson)
        startForResult.launch(intent)
    }

    override fun onDeleteClick(position: Int, bean: ItineraryBean) {
        // The database row is deleted by id from the table of the tab on show. Then the row at
        // position is removed, so position must still point at this bean.
        dbHelper.deleteItinerary(bean.id, isBike)
        adapter.removeItem(position)
        //列表
        if (adapter.itemCount == 0) {
            binding.flEmpty.visibility = View.VISIBLE
        }
    }

}
