/*
 * Shows saved places in a RecyclerView, one row each with an image, name, distance, rating,
 * highlight, address and footer, and passes taps on a row, its navigate button or its select icon
 * to a Listener. The adapter keeps the MutableList it is given and changes that same list in
 * refreshData. Each holder finds its item from its current binding position at tap time, so a
 * callback gets the item now in that slot, not the one captured at bind. One edit-mode flag,
 * shared by all rows, decides whether the select icon shows; setEditMode rebinds every row when
 * the flag changes.
 */
package com.fenrizo.gaoqing.ui.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.ui.main.model.CollectionItem
import java.util.Locale

class CollectionAdapter(
    private val context: Context,
    private val items: MutableList<CollectionItem>,
    private val listener: Listener
) : RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder>() {

    /**
     * Each callback receives the item at the tapped row's current position in items.
     */
    interface Listener {
        fun onItemClick(item: CollectionItem)
        fun onNavigateClick(item: CollectionItem)
        fun onSelectClick(item: CollectionItem)
    }

    /**
     * Every holder reads this flag in bind, so a change only appears on screen after a rebind,
     * which setEditMode requests.
     */
    private var isEditMode = false

    inner class CollectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val itemMain: View = itemView.findViewById(R.id.item_main)
        private val imageHead: ImageView = itemView.findViewById(R.id.image_head)
        private val textName: TextView = itemView.findViewById(R.id.text_name)
        private val textDistance: TextView = itemView.findViewById(R.id.text_jl)
        private val tvScore: TextView = itemView.findViewById(R.id.tvScore)
        private val tvHighlight: TextView = itemView.findViewById(R.id.tvTaste)
        private val tvPrice: TextView = itemView.findViewById(R.id.tvPerCost)
        private val tvAddress: TextView = itemView.findViewById(R.id.tvAddress)
        private val tvFooter: TextView = itemView.findViewById(R.id.tvFooter)
        private val btnNavigate: TextView = itemView.findViewById(R.id.btnNavigate)
        private val ivSelect: ImageView = itemView.findViewById(R.id.ivSelect)

        init {
            itemMain.setOnClickListener(this)
            ivSelect.setOnClickListener {
                val position = bindingAdapterPosition
                // The position is NO_POSITION while a row is being removed or before layout
                // settles, and items[NO_POSITION] would throw, so the tap is dropped instead.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onSelectClick(items[position])
                }
            }
            btnNavigate.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener.onNavigateClick(items[position])
                }
            }
        }

        fun bind(item: CollectionItem) {
            bindImage(item)
            textName.text = item.title
            textDistance.text = item.distanceText
            // Formats the rating to one decimal place in the device locale, e.g. 4.26 shows as
            // "4.3", or "4,3" in locales that use a decimal comma.
            tvScore.text = String.format(Locale.getDefault(), "%.1f", item.rating)
            tvHighlight.text = item.highlightText
            // The price view is hidden on every bind, whatever the item holds.
            tvPrice.visibility = View.GONE
            tvAddress.text = item.address
            tvFooter.text = item.footerText

            // Both the visibility and the icon are set on every bind because a recycled holder
            // keeps the state of the item it showed before.
            ivSelect.visibility = if (isEditMode) View.VISIBLE else View.GONE
            ivSelect.setImageResource(
                if (item.isSelected) {
                    R.mipmap.ic_common_place_selected
                } else {
                    R.mipmap.ic_common_place_unselected
                }
            )
        }

        /**
         * Picks the image source in order: a non-blank imageUrl, then a drawable or mipmap named
         * by imageResName, then the placeholder. For example, a blank URL and a name that resolves
         * to a resource loads that resource. Each load gets 24 px rounded corners and full disk
         * caching, and shows the placeholder both while loading and on error.
         */
        private fun bindImage(item: CollectionItem) {
            val requestOptions = RequestOptions()
                .transform(RoundedCorners(24))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bg_poi_image_placeholder)
                .error(R.drawable.bg_poi_image_placeholder)
            val glide = Glide.with(context).applyDefaultRequestOptions(requestOptions)
            val imageResId = resolveImageResId(item.imageResName)

            when {
                !item.imageUrl.isNullOrBlank() -> glide.load(item.imageUrl).centerCrop().into(imageHead)
                imageResId != 0 -> glide.load(imageResId).centerCrop().into(imageHead)
                else -> glide.load(R.drawable.bg_poi_image_placeholder).into(imageHead)
            }
        }

        /**
         * Handles taps on the row body; the same position guard applies as for the other buttons.
         */
        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(items[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_collection_poi, parent, false)
        return CollectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Empties and refills the caller's list in place, then rebinds every row, because the whole
     * content may have changed.
     */
    fun refreshData(newItems: List<CollectionItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setEditMode(editMode: Boolean) {
        // Returns early when the mode is unchanged, which skips a full rebind.
        if (isEditMode == editMode) return
        isEditMode = editMode
        notifyDataSetChanged()
    }

    /**
     * Returns 0 for a null or blank name, or when no resource of that name exists. bindImage
     * treats 0 as "no resource". A drawable wins over a mipmap with the same name.
     */
    private fun resolveImageResId(imageResName: String?): Int {
        if (imageResName.isNullOrBlank()) return 0

        val drawableResId = context.resources.getIdentifier(imageResName, "drawable", context.packageName)
        if (drawableResId != 0) {
            return drawableResId
        }

        return context.resources.getIdentifier(imageResName, "mipmap", context.packageName)
    }
}
