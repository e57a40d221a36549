/*
 * Lists search history entries, each a SearchHistoryItem with an id, a name and an address, and
 * passes a tapped entry to onItemClick. The adapter holds the list it was constructed with, not a
 * copy, and getItemCount and onBindViewHolder read it directly. Any change to that list's contents
 * therefore needs a matching notify call on the adapter before the rows show it.
 */
package com.fenrizo.gaoqing.ui.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrizo.gaoqing.R

class SearchHistoryAdapter(
    private val context: Context,
    private val historyList: List<SearchHistoryItem>,
    private val onItemClick: (SearchHistoryItem) -> Unit,
    private val onGoThereClick: (SearchHistoryItem) -> Unit
) : RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_searchhistory, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = historyList[position]
        holder.tvName.text = item.name
        // An empty or whitespace-only address is replaced by a prompt inviting the user to tap and
        // search for the place again.
        holder.tvAddress.text = item.address.ifBlank { "点击继续搜索该地点" }
        holder.itemView.setOnClickListener {
            onItemClick(item)
        }
    }

    override fun getItemCount() = historyList.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_local)
        val tvAddress: TextView = itemView.findViewById(R.id.tv_localdetails)
    }

    data class SearchHistoryItem(
        val id: String,
        val name: String,
        val address: String
    )
}
