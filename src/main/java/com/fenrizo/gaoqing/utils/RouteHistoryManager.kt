/*
 * Keeps a short, newest-first history of start and end routes, persisted as a JSON list through
 * MmkvUtils under a single key. recordRoute builds a RouteHistoryItem from two MapPlace values,
 * puts it in front of the older entries, removes earlier entries with the same start and end
 * labels, and keeps at most three. getHistory reads that list back and sorts it by creation time.
 * Items turn back into MapPlace values to restore a route.
 */
package com.fenrizo.gaoqing.utils

import com.fenrizo.gaoqing.view.MapPlace

object RouteHistoryManager {

    /**
     * createdAt defaults to the time the item is built and is the only sort key getHistory uses.
     */
    data class RouteHistoryItem(
        val startTitle: String,
        val startAddress: String,
        val startCity: String,
        val startLatitude: Double,
        val startLongitude: Double,
        val endTitle: String,
        val endAddress: String,
        val endCity: String,
        val endLatitude: Double,
        val endLongitude: Double,
        val createdAt: Long = System.currentTimeMillis()
    ) {
        fun fromLabel(): String {
            // Falls back from title to address to a fixed label, so an item with a blank title and
            // address still compares and displays.
            return startTitle.ifBlank { startAddress.ifBlank { "我的位置" } }
        }

        fun toLabel(): String {
            return endTitle.ifBlank { endAddress.ifBlank { "目的地" } }
        }

        fun toStartPlace(): MapPlace {
            return MapPlace(
                "",
                startTitle.ifBlank { fromLabel() },
                startAddress,
                startCity,
                startLatitude,
                startLongitude,
                0
            )
        }

        fun toEndPlace(): MapPlace {
            return MapPlace(
                "",
                endTitle.ifBlank { toLabel() },
                endAddress,
                endCity,
                endLatitude,
                endLongitude,
                0
            )
        }
    }

    private const val KEY_ROUTE_HISTORY = "route_history_items"
    private const val MAX_HISTORY_SIZE = 3

    fun getHistory(): List<RouteHistoryItem> {
        return MmkvUtils.getList(
            KEY_ROUTE_HISTORY,
            RouteHistoryItem::class.java
        ).sortedByDescending { it.createdAt }
    }

    fun recordRoute(startPlace: MapPlace, endPlace: MapPlace) {
        val newItem = RouteHistoryItem(
            startTitle = startPlace.title.orEmpty(),
            startAddress = startPlace.address.orEmpty(),
            startCity = startPlace.city.orEmpty(),
            startLatitude = startPlace.latitude,
            startLongitude = startPlace.longitude,
            endTitle = endPlace.title.orEmpty(),
            endAddress = endPlace.address.orEmpty(),
            endCity = endPlace.city.orEmpty(),
            endLatitude = endPlace.latitude,
            endLongitude = endPlace.longitude
        )

        // Read back already sorted newest first, so the entries that survive the trim are the most
        // recent ones.
        val oldList = getHistory()

        // Example: history [A→B, C→D, E→F]. Recording A→B gives [A→B, C→D, E→F] because the old
        // A→B is filtered out. Recording G→H gives [G→H, A→B, C→D], and E→F is dropped.
        val newList = buildList {
            add(newItem)
            addAll(
                oldList.filterNot { isSameRoute(it, newItem) }
            )
        }.take(MAX_HISTORY_SIZE)

        MmkvUtils.putList(KEY_ROUTE_HISTORY, newList)
    }

    private fun isSameRoute(
        oldItem: RouteHistoryItem,
        newItem: RouteHistoryItem
    ): Boolean {
        // Only the derived labels are compared and coordinates are ignored, so two routes with
        // matching labels count as one even at different positions.
        return oldItem.fromLabel() == newItem.fromLabel() &&
                oldItem.toLabel() == newItem.toLabel()
    }
}
