/*
 * Lists itinerary entries, each row showing a numbered label with the distance, the start and end
 * addresses, and the start and end times. Row taps and delete taps go to an OnItemClickListener
 * with the row's position and its bean. The adapter changes the MutableList it is given in
 * updateData and removeItem. Row numbers come from the position at bind time, so removeItem asks
 * for later rows to be rebound as well.
 */
package com.fenrizo.gaoqing.ui.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.ui.main.model.ItineraryBean

/**
 * @explain RecyclerView 适配器
 */
class ItineraryListAdapter(
    private val context: Context,
    private var items: MutableList<ItineraryBean>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<ItineraryListAdapter.ItineraryViewHolder>() {

    /**
     * Assigned in onCreateViewHolder before it is used; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var inflater: LayoutInflater

    inner class ItineraryViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener{

        private val name: TextView = itemView.findViewById(R.id.tv_name)
        private val startAddress: TextView = itemView.findViewById(R.id.tv_start_address)
        private val endAddress: TextView = itemView.findViewById(R.id.tv_end_address)
        private val startTime:TextView=itemView.findViewById(R.id.tv_start_time)
        private val endTime:TextView=itemView.findViewById(R.id.tv_end_time)

        fun bind(item: ItineraryBean) {
            // The label number is the position plus one, e.g. the third row with distance "5km"
            // reads "行程3：5km".
            name.text = "行程" + (adapterPosition + 1) + "：" + item.distance
            startAddress.text=item.start_address
            endAddress.text=item.end_address
            startTime.text=item.start_time
            endTime.text=item.end_time
        }

        init {
            val imgDelete:View=itemView.findViewById(R.id.img_delete)
            itemView.findViewById<View>(R.id.item_main) .setOnClickListener(this)
            // Only reports the delete tap with its position; nothing is removed here, and the
            // caller can then call removeItem.
            imgDelete.setOnClickListener{
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // 检查是否在有效范围
                    listener.onDeleteClick(position, items[position])
                }
            }
        }

        /**
         * @param dp dp值
         * @param context 上下文
         */
        fun dpToPx(dp: Int, context: Context): Int {
            return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
        }

        override fun onClick(v: View) {
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                // 检查是否在有效范围
                listener.onItemClick(position, items[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItineraryViewHolder {
        inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_itinerary_list, parent, false)
        return ItineraryViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: ItineraryViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The position must be within 0 until items.size, or removeAt throws. The range rebind
     * refreshes the labels of the rows that moved up, e.g. after index 1 is removed from four
     * rows, the old fourth row reads 行程3.
     */
    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, items.size)
    }

    /**
     * Replaces the contents of the shared list in place and rebinds all rows.
     */
    fun updateData(newItems: List<ItineraryBean>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Both callbacks receive the adapter position together with the bean at that position.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, bean: ItineraryBean)
        fun onDeleteClick(position: Int, bean: ItineraryBean)
    }
}
