/*
 * Lists POI search results with a title, an address and a distance label, and reports taps through
 * OnItemClickListener. setData swaps in a copy of the given list and redraws every row, and
 * getData returns that current list. For each row, buildDistanceText first tries a distance
 * measured from the application's current location. If that is unavailable, it falls back to the
 * distance carried on the PoiItem. formatDistance then turns meters into a short label, and an
 * empty label hides the distance view.
 */
package com.fenrizo.gaoqing.ui.main.adapter

import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.fenrizo.gaoqing.MainApplication
import com.fenrizo.gaoqing.R
import java.util.Locale
import kotlin.math.roundToInt

class SearchResultAdapter(
    private val mListener: OnItemClickListener
) : RecyclerView.Adapter<SearchResultAdapter.ViewHolder>() {

    private var mPoiList: List<PoiItem> = ArrayList()

    fun setData(list: List<PoiItem>) {
        // Copying the list means later edits to the caller's list cannot change rows behind the
        // adapter's back.
        mPoiList = list.toMutableList()
        notifyDataSetChanged()
    }

    fun getData(): List<PoiItem> = mPoiList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mPoiList[position]
        holder.tvTitle.text = item.title // PoiItem 使用 getTitle() 或 title
        // A null, empty or whitespace-only snippet shows a placeholder saying that no detailed
        // address is available.
        holder.tvAddress.text = item.snippet.takeIf { !it.isNullOrBlank() } ?: "暂无详细地址"
        holder.tvDistance.text = buildDistanceText(item)
        // GONE rather than INVISIBLE lets the layout reclaim the space when no distance is known.
        holder.tvDistance.visibility = if (holder.tvDistance.text.isNullOrBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        holder.itemView.setOnClickListener {
            mListener.onItemClick(item)
        }
    }

    override fun getItemCount(): Int = mPoiList.size

    interface OnItemClickListener {
        fun onItemClick(poiItem: PoiItem)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvAddress: TextView = itemView.findViewById(R.id.tv_address)
        val tvDistance: TextView = itemView.findViewById(R.id.tv_distance)
    }

    private fun buildDistanceText(poiItem: PoiItem): String {
        val latLonPoint = poiItem.latLonPoint
        val currentLocation = MainApplication.mCurrentLocation
        // The live location is used only when it exists, passes isValid() and the POI has
        // coordinates; otherwise the SDK distance is tried next.
        if (currentLocation != null &&
            currentLocation.isValid() &&
            latLonPoint != null
        ) {
            val result = FloatArray(1)
            // Writes the distance in meters between the two points into result[0]; for example,
            // points 1540 m apart give the label "1.5km".
            Location.distanceBetween(
                currentLocation.latitude,
                currentLocation.longitude,
                latLonPoint.latitude,
                latLonPoint.longitude,
                result
            )
            return formatDistance(result[0])
        }

        val sdkDistance = poiItem.distance
        // A zero or negative SDK distance counts as unknown, so the method returns an empty label
        // and the row shows no distance.
        if (sdkDistance > 0) {
            return formatDistance(sdkDistance.toFloat())
        }

        return ""
    }

    /**
     * A distance of zero or less gives "", which hides the view. Below 1000 m it shows whole
     * meters, so 437.4 becomes "437m" and 999.6 becomes "1000m". From 1000 m it shows one decimal
     * of km, so 1540 becomes "1.5km". The decimal separator follows the default locale.
     */
    private fun formatDistance(distanceInMeters: Float): String {
        if (distanceInMeters <= 0f) return ""
        return if (distanceInMeters >= 1000f) {
            String.format(Locale.getDefault(), "%.1fkm", distanceInMeters / 1000f)
        } else {
            "${distanceInMeters.roundToInt()}m"
        }
    }
}
