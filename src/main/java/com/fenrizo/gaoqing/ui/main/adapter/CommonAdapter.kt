/*
 * Shows a fixed list of shortcut entries, each with an icon and a title, and passes the tapped
 * entry to a lambda from the caller. The list is only read here and never changed.
 */
package com.fenrizo.gaoqing.ui.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrizo.gaoqing.R

class CommonAdapter(
    private val context: Context,
    private val dataList: List<CommonShortcutItem>,
    private val onItemClick: (CommonShortcutItem) -> Unit
) : RecyclerView.Adapter<CommonAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_common, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.tvTitle.text = item.title
        holder.ivIcon.setImageResource(item.iconRes)
        // The listener is replaced on every bind, so a recycled row's closure always holds the
        // entry it now shows.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * keyword defaults to title and type defaults to KEYWORD, so an entry built with only the
     * title "Hotel" has the keyword "Hotel".
     */
    data class CommonShortcutItem(
        val title: String,
        val iconRes: Int,
        val type: ShortcutType = ShortcutType.KEYWORD,
        val keyword: String = title
    )

    enum class ShortcutType {
        HOME,
        COMPANY,
        KEYWORD
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById(R.id.img_zuo)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_loname)
    }
}
