/*
 * Shows place search results as rows with a title and an address, and passes the tapped PoiItem to
 * the onAddClick callback given at construction. Callers replace the whole result set through
 * submitList, which empties the internal list, copies the new items in and redraws every row.
 * onBindViewHolder then reads each row from that list by position. Tapping the row itself or its
 * add area fires the same callback with the same item.
 */
package com.fenrizo.gaoqing.ui.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.fenrizo.gaoqing.R

/**
 * 地点搜索结果适配器
 */
class PlaceSearchResultAdapter(
    private val onAddClick: (PoiItem) -> Unit
) : RecyclerView.Adapter<PlaceSearchResultAdapter.PlaceSearchViewHolder>() {

    /**
     * The adapter owns this list and fills it only through submitList, so later edits to a
     * caller's list never reach the rows.
     */
    private val items = mutableListOf<PoiItem>()

    fun submitList(newItems: List<PoiItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceSearchViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_place_search_result, parent, false)
        return PlaceSearchViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlaceSearchViewHolder, position: Int) {
        val item = items[position]
        holder.tvTitle.text = item.title.orEmpty()
        // When the snippet is null, empty or only whitespace, the title is used instead, so the
        // address line is never left blank.
        holder.tvAddress.text = item.snippet?.takeIf { it.isNotBlank() } ?: item.title.orEmpty()

        holder.itemView.setOnClickListener { onAddClick(item) }
        holder.layoutAdd.setOnClickListener { onAddClick(item) }
    }

    override fun getItemCount(): Int = items.size

    class PlaceSearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPlacePin: ImageView = itemView.findViewById(R.id.ivPlacePin)
        val tvTitle: TextView = itemView.findViewById(R.id.tvPlaceTitle)
        val tvAddress: TextView = itemView.findViewById(R.id.tvPlaceAddress)
        val layoutAdd: LinearLayout = itemView.findViewById(R.id.layoutAddCommon)
    }
}
