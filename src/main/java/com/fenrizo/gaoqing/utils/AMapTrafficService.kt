/*
 * Queries a REST traffic-status endpoint for the map rectangle between two corners and turns the
 * JSON reply into a short headline and detail text. queryRectangleTraffic builds the URL and runs
 * the blocking HTTP call on the IO dispatcher. It keeps at most three road lines. It returns null
 * on a non-2xx response, a status other than "1", a missing trafficinfo object or any exception.
 */
package com.fenrizo.gaoqing.utils

import com.amap.api.maps.model.LatLng
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object AMapTrafficService {
    data class TrafficSummary(
        val headline: String,
        val detail: String
    )

    suspend fun queryRectangleTraffic(
        apiKey: String,
        southWest: LatLng,
        northEast: LatLng
    ): TrafficSummary? = withContext(Dispatchers.IO) {
        /**
         * Locale.US keeps the decimal point a dot; %f prints six decimals, so corners (lon 116.3,
         * lat 39.9) and (116.4, 40.0) become "116.300000,39.900000;116.400000,40.000000".
         */
        val rectangle = String.format(
            Locale.US,
            "%f,%f;%f,%f",
            southWest.longitude,
            southWest.latitude,
            northEast.longitude,
            northEast.latitude
        )
        /**
         * The host can be overridden through the amap.rest.url system property.
         */
        val endpoint = System.getProperty("amap.rest.url", "https://restapi.amap.com") + "/v3/traffic/status/rectangle?" +
            "key=$apiKey&extensions=all&level=6&rectangle=$rectangle"
        val connection = (URL(endpoint).openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = 8000
            readTimeout = 8000
        }

        try {
            if (connection.responseCode !in 200..299) return@withContext null
            val payload = connection.inputStream.bufferedReader().use { it.readText() }
            val root = JSONObject(payload)
            if (root.optString("status") != "1") return@withContext null
            val trafficInfo = root.optJSONObject("trafficinfo") ?: return@withContext null
            val description = trafficInfo.optJSONObject("evaluation")
                ?.optString("description")
                .orEmpty()
            val rawDescription = trafficInfo.optString("description").orEmpty()
            val roads = trafficInfo.optJSONArray("roads")
            val highlightedRoads = buildList {
                // A missing roads array leaves the list empty, so the fallback texts are used.
                roads ?: return@buildList
                for (index in 0 until roads.length()) {
                    val road = roads.optJSONObject(index) ?: continue
                    val name = road.optString("name").trim()
                    if (name.isBlank()) continue
                    val direction = road.optString("direction").trim()
                    // A missing or non-numeric status gives 0, which falls to the else branch and
                    // shows the raw string or a placeholder.
                    val status = road.optInt("status", 0)
                    val statusText = when (status) {
                        1 -> "畅通"
                        2 -> "缓行"
                        3 -> "拥堵"
                        4 -> "严重拥堵"
                        else -> road.optString("status").ifBlank { "路况更新中" }
                    }
                    val speed = road.optString("speed").trim()
                    val line = buildString {
                        append(name)
                        if (direction.isNotBlank()) append(" ").append(direction)
                        append(" ").append(statusText)
                        // A speed of "0" is treated as unknown and left out.
                        if (speed.isNotBlank() && speed != "0") append(" · ").append(speed).append("km/h")
                    }
                    // The first named road is kept whatever its status; later ones only at status
                    // 2 or above. Statuses 1, 1, 3 keep the first and third lines.
                    if (status >= 2 || isEmpty()) {
                        add(line)
                    }
                    // Stops scanning as soon as three lines are collected.
                    if (size >= 3) break
                }
            }

            // Falls back to the evaluation text, then the first non-blank line of the description
            val headline = highlightedRoads.firstOrNull()
                ?: description.ifBlank { rawDescription.lineSequence().firstOrNull { it.isNotBlank() }.orEmpty() }
                    .ifBlank { "当前区域已显示实时路况" }
            val detail = when {
                // The first highlighted line is the headline, so the detail shows only the rest.
                highlightedRoads.size > 1 -> highlightedRoads.drop(1).joinToString(" · ")
                rawDescription.isNotBlank() -> rawDescription
                description.isNotBlank() -> description
                else -> "绿色畅通，黄色缓行，红色拥堵。"
            }

            TrafficSummary(headline, detail)
        } catch (_: Exception) {
            null
        } finally {
            // Runs on every exit, including the early null returns.
            connection.disconnect()
        }
    }
}
