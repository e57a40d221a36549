/*
 * Keeps a user's saved places in key-value preferences through PreferenceHelper. Home, school and
 * company are each spread over five string keys, while custom places are stored together as one
 * Gson JSON array. Reads rebuild SavedPlace values from those keys; when the JSON list is missing,
 * empty or unreadable, they fall back to one place held under older single-place keys. Every write
 * of the custom list goes through saveCustomPlaces. Deleting or clearing a custom place also
 * removes the older keys, since getCustomPlaces would otherwise bring that place back once the
 * list is empty.
 */
package com.fenrizo.gaoqing.utils

import android.content.Context
import com.amap.api.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 常用地点管理器
 */
object CommonPlaceManager {
    
    /**
     * The bare type keys hold a fixed place's title, and readFeaturedPlace also uses them as the
     * address when the matching address key is absent.
     */
    private const val KEY_HOME = "common_home"
    private const val KEY_SCHOOL = "common_school"
    private const val KEY_COMPANY = "common_company"
    private const val KEY_COMMON = "common_common"
    /**
     * Holds the whole custom list as one JSON array, newest entry first.
     */
    private const val KEY_CUSTOM_JSON = "common_custom_places_json"
    private const val KEY_HOME_ADDRESS = "common_home_address"
    private const val KEY_SCHOOL_ADDRESS = "common_school_address"
    private const val KEY_COMPANY_ADDRESS = "common_company_address"
    private const val KEY_HOME_TRAVEL = "common_home_travel"
    private const val KEY_SCHOOL_TRAVEL = "common_school_travel"
    private const val KEY_COMPANY_TRAVEL = "common_company_travel"
    /**
     * Older single-place keys, read only when the JSON list yields nothing and removed by
     * saveCommon, deletePlace and clearCommon.
     */
    private const val KEY_COMMON_LAT = "common_lat"
    private const val KEY_COMMON_LNG = "common_lng"
    private const val KEY_HOME_LAT = "common_home_lat"
    private const val KEY_HOME_LNG = "common_home_lng"
    private const val KEY_SCHOOL_LAT = "common_school_lat"
    private const val KEY_SCHOOL_LNG = "common_school_lng"
    /**
     * These two strings lack the "common_" prefix the others share, so renaming them would orphan
     * already stored company coordinates.
     */
    private const val KEY_COMPANY_LAT = "company_lat"
    private const val KEY_COMPANY_LNG = "company_lng"

    /**
     * Values for SavedPlace.type; saveCustomPlaces persists only entries whose type is
     * TYPE_CUSTOM.
     */
    const val TYPE_HOME = "home"
    const val TYPE_SCHOOL = "school"
    const val TYPE_COMPANY = "company"
    const val TYPE_CUSTOM = "custom"

    /**
     * normalizeTravelMode maps every other value, including null, to TRAVEL_DRIVE.
     */
    const val TRAVEL_DRIVE = "drive"
    const val TRAVEL_WALK = "walk"
    const val TRAVEL_RIDE = "ride"
    const val TRAVEL_BUS = "bus"

    /**
     * Ids given to fixed places when they are read; deletePlace matches on them before it touches
     * the custom list.
     */
    private const val FEATURED_HOME_ID = "featured_home"
    private const val FEATURED_SCHOOL_ID = "featured_school"
    private const val FEATURED_COMPANY_ID = "featured_company"
    /**
     * Shared by the synthesized older place and saveCommon, so both always refer to a single list
     * entry.
     */
    private const val LEGACY_COMMON_ID = "legacy_common"
    private val gson = Gson()

    /**
     * One shape serves both fixed places rebuilt from separate keys and custom places read from
     * JSON.
     */
    data class SavedPlace(
        val id: String,
        val type: String,
        val title: String,
        val address: String,
        val latitude: Double,
        val longitude: Double,
        val travelMode: String? = TRAVEL_DRIVE
    ) {
        // (0.0, 0.0) means "no position", because every read falls back to "0.0" for missing or
        // unparsable coordinates; a real point at exactly 0,0 therefore also yields null.
        fun toLatLngOrNull(): LatLng? {
            return if (latitude == 0.0 && longitude == 0.0) null else LatLng(latitude, longitude)
        }

        // Each text falls back to the other field when its own is blank, e.g. title "" and address
        // "X Rd" give "X Rd" for both.
        fun primaryText(): String = title.ifBlank { address }

        fun secondaryText(): String = address.ifBlank { title }
    }
    
    /**
     * 保存家的地址及坐标
     */
    fun saveHome(context: Context, address: String, lat: Double, lng: Double, travelMode: String = TRAVEL_DRIVE) {
        // The label passed here is the same default readFeaturedPlace uses when the title key is
        // missing.
        saveFeaturedPlace(context, TYPE_HOME, "家", address, lat, lng, travelMode)
    }

    /**
     * 保存学校的地址及坐标
     */
    fun saveSchool(context: Context, address: String, lat: Double, lng: Double, travelMode: String = TRAVEL_DRIVE) {
        saveFeaturedPlace(context, TYPE_SCHOOL, "学校", address, lat, lng, travelMode)
    }

    /**
     * 保存公司的地址及坐标
     */
    fun saveCompany(context: Context, address: String, lat: Double, lng: Double, travelMode: String = TRAVEL_DRIVE) {
        saveFeaturedPlace(context, TYPE_COMPANY, "公司", address, lat, lng, travelMode)
    }

    /**
     * 保存一个自定义常用地点
     */
    fun saveCustomPlace(
        context: Context,
        title: String,
        address: String,
        lat: Double,
        lng: Double,
        id: String? = null,
        travelMode: String = TRAVEL_DRIVE
    ): SavedPlace {
        // Without an id, one is made from the current millisecond; passing an existing id replaces
        // that entry below.
        val place = SavedPlace(
            id = id ?: "custom_${System.currentTimeMillis()}",
            type = TYPE_CUSTOM,
            title = title.trim(),
            address = address.trim(),
            latitude = lat,
            longitude = lng,
            travelMode = travelMode
        )
        // Drops any entry with the same id, then inserts at index 0, so the newest save comes
        // first: [a, b] plus a new b' gives [b', a]. If only the older keys exist, getCustomPlaces
        // returns the synthesized entry, which is then written into the JSON too.
        val nextPlaces = getCustomPlaces(context)
            .filterNot { it.id == place.id }
            .toMutableList()
            .apply { add(0, place) }
        saveCustomPlaces(context, nextPlaces)
        return place
    }
    
    /**
     * 兼容旧逻辑：保存其他常用地点
     */
    fun saveCommon(context: Context, name: String, lat: Double, lng: Double) {
        // The name serves as both title and address; the fixed id means repeated calls replace one
        // entry rather than growing the list. The older keys are removed afterwards because the
        // place now lives in the JSON.
        saveCustomPlace(context, name, name, lat, lng, id = LEGACY_COMMON_ID, travelMode = TRAVEL_DRIVE)
        PreferenceHelper.remove(context, KEY_COMMON)
        PreferenceHelper.remove(context, KEY_COMMON_LAT)
        PreferenceHelper.remove(context, KEY_COMMON_LNG)
    }
    
    fun getHome(context: Context): String? = getHomePlace(context)?.address
    
    fun getSchool(context: Context): String? = getSchoolPlace(context)?.address
    
    fun getCompany(context: Context): String? = getCompanyPlace(context)?.address
    
    /**
     * The first custom entry is the most recently saved one, given the ordering kept by
     * saveCustomPlace.
     */
    fun getCommon(context: Context): String? = getCustomPlaces(context).firstOrNull()?.secondaryText()

    fun getHomeLatLng(context: Context): LatLng? = getHomePlace(context)?.toLatLngOrNull()

    fun getSchoolLatLng(context: Context): LatLng? = getSchoolPlace(context)?.toLatLngOrNull()

    fun getCompanyLatLng(context: Context): LatLng? = getCompanyPlace(context)?.toLatLngOrNull()

    fun getCommonLatLng(context: Context): LatLng? = getCustomPlaces(context).firstOrNull()?.toLatLngOrNull()

    fun getHomePlace(context: Context): SavedPlace? = readFeaturedPlace(context, TYPE_HOME)

    fun getSchoolPlace(context: Context): SavedPlace? = readFeaturedPlace(context, TYPE_SCHOOL)

    fun getCompanyPlace(context: Context): SavedPlace? = readFeaturedPlace(context, TYPE_COMPANY)

    fun getCustomPlaces(context: Context): List<SavedPlace> {
        val savedJson = PreferenceHelper.get(context, KEY_CUSTOM_JSON, null)
        val savedPlaces = if (savedJson.isNullOrBlank()) {
            emptyList()
        } else {
            // Malformed JSON or a null parse result becomes an empty list, which then falls
            // through to the older-key fallback.
            runCatching {
            gson.fromJson<List<SavedPlace>?>(savedJson, object : TypeToken<List<SavedPlace>>() {}.type) ?: emptyList()
            }.getOrDefault(emptyList())
        }
        if (savedPlaces.isNotEmpty()) {
            return savedPlaces
        }

        // Fall back to the single place stored under the legacy keys
        val legacyTitle = PreferenceHelper.get(context, KEY_COMMON, null)?.trim().orEmpty()
        if (legacyTitle.isBlank()) {
            return emptyList()
        }
        // Missing or unparsable coordinates become 0.0, which toLatLngOrNull reports as no
        // position.
        val legacyLat = PreferenceHelper.get(context, KEY_COMMON_LAT, "0.0")?.toDoubleOrNull() ?: 0.0
        val legacyLng = PreferenceHelper.get(context, KEY_COMMON_LNG, "0.0")?.toDoubleOrNull() ?: 0.0
        return listOf(
            SavedPlace(
                id = LEGACY_COMMON_ID,
                type = TYPE_CUSTOM,
                title = legacyTitle,
                address = legacyTitle,
                latitude = legacyLat,
                longitude = legacyLng,
                travelMode = TRAVEL_DRIVE
            )
        )
    }

    /**
     * Order is home, school, company (each skipped when unset), then custom places newest first.
     */
    fun getAllSavedPlaces(context: Context): List<SavedPlace> {
        return buildList {
            getHomePlace(context)?.let(::add)
            getSchoolPlace(context)?.let(::add)
            getCompanyPlace(context)?.let(::add)
            addAll(getCustomPlaces(context))
        }
    }

    /**
     * The three fixed ids clear their own key groups. Any other id is filtered out of the custom
     * list, and the list is rewritten even when nothing matched, so a synthesized older entry gets
     * stored as JSON before the older keys are removed.
     */
    fun deletePlace(context: Context, placeId: String) {
        when (placeId) {
            FEATURED_HOME_ID -> clearHome(context)
            FEATURED_SCHOOL_ID -> clearSchool(context)
            FEATURED_COMPANY_ID -> clearCompany(context)
            else -> {
                saveCustomPlaces(context, getCustomPlaces(context).filterNot { it.id == placeId })
                // As in clearCommon: left behind, the legacy keys would bring a place back once the
                // list is empty.
                PreferenceHelper.remove(context, KEY_COMMON)
                PreferenceHelper.remove(context, KEY_COMMON_LAT)
                PreferenceHelper.remove(context, KEY_COMMON_LNG)
            }
        }
    }
    
    /**
     * clearCommon drops only the first custom place, so other custom entries remain after this
     * call.
     */
    fun clearAll(context: Context) {
        clearHome(context)
        clearSchool(context)
        clearCompany(context)
        clearCommon(context)
    }
    
    /**
     * With both the address and title keys gone, readFeaturedPlace finds a blank address and
     * returns null.
     */
    fun clearHome(context: Context) {
        PreferenceHelper.remove(context, KEY_HOME)
        PreferenceHelper.remove(context, KEY_HOME_ADDRESS)
        PreferenceHelper.remove(context, KEY_HOME_LAT)
        PreferenceHelper.remove(context, KEY_HOME_LNG)
        PreferenceHelper.remove(context, KEY_HOME_TRAVEL)
    }
    
    fun clearSchool(context: Context) {
        PreferenceHelper.remove(context, KEY_SCHOOL)
        PreferenceHelper.remove(context, KEY_SCHOOL_ADDRESS)
        PreferenceHelper.remove(context, KEY_SCHOOL_LAT)
        PreferenceHelper.remove(context, KEY_SCHOOL_LNG)
        PreferenceHelper.remove(context, KEY_SCHOOL_TRAVEL)
    }
    
    fun clearCompany(context: Context) {
        PreferenceHelper.remove(context, KEY_COMPANY)
        PreferenceHelper.remove(context, KEY_COMPANY_ADDRESS)
        PreferenceHelper.remove(context, KEY_COMPANY_LAT)
        PreferenceHelper.remove(context, KEY_COMPANY_LNG)
        PreferenceHelper.remove(context, KEY_COMPANY_TRAVEL)
    }
    
    fun clearCommon(context: Context) {
        // Removes only the newest entry: [c, b, a] leaves [b, a]. An empty remainder removes the
        // JSON key directly.
        val remain = getCustomPlaces(context).drop(1)
        if (remain.isEmpty()) {
            PreferenceHelper.remove(context, KEY_CUSTOM_JSON)
        } else {
            saveCustomPlaces(context, remain)
        }
        PreferenceHelper.remove(context, KEY_COMMON)
        PreferenceHelper.remove(context, KEY_COMMON_LAT)
        PreferenceHelper.remove(context, KEY_COMMON_LNG)
    }

    /**
     * Only the address is trimmed; the title is stored as given, coordinates are stored as
     * Double.toString text, and a type outside the three fixed ones writes nothing.
     */
    private fun saveFeaturedPlace(
        context: Context,
        type: String,
        title: String,
        address: String,
        lat: Double,
        lng: Double,
        travelMode: String
    ) {
        val cleanAddress = address.trim()
        val latText = lat.toString()
        val lngText = lng.toString()
        when (type) {
            TYPE_HOME -> {
                PreferenceHelper.put(context, KEY_HOME, title)
                PreferenceHelper.put(context, KEY_HOME_ADDRESS, cleanAddress)
                PreferenceHelper.put(context, KEY_HOME_LAT, latText)
                PreferenceHelper.put(context, KEY_HOME_LNG, lngText)
                PreferenceHelper.put(context, KEY_HOME_TRAVEL, normalizeTravelMode(travelMode))
            }
            TYPE_SCHOOL -> {
                PreferenceHelper.put(context, KEY_SCHOOL, title)
                PreferenceHelper.put(context, KEY_SCHOOL_ADDRESS, cleanAddress)
                PreferenceHelper.put(context, KEY_SCHOOL_LAT, latText)
                PreferenceHelper.put(context, KEY_SCHOOL_LNG, lngText)
                PreferenceHelper.put(context, KEY_SCHOOL_TRAVEL, normalizeTravelMode(travelMode))
            }
            TYPE_COMPANY -> {
                PreferenceHelper.put(context, KEY_COMPANY, title)
                PreferenceHelper.put(context, KEY_COMPANY_ADDRESS, cleanAddress)
                PreferenceHelper.put(context, KEY_COMPANY_LAT, latText)
                PreferenceHelper.put(context, KEY_COMPANY_LNG, lngText)
                PreferenceHelper.put(context, KEY_COMPANY_TRAVEL, normalizeTravelMode(travelMode))
            }
        }
    }

    /**
     * Title falls back to the fixed label when its key is absent. Address comes from the address
     * key, or else the title key, and a blank result means the place is unset, so returns null.
     */
    private fun readFeaturedPlace(context: Context, type: String): SavedPlace? {
        val title = when (type) {
            TYPE_HOME -> PreferenceHelper.get(context, KEY_HOME, "家")
            TYPE_SCHOOL -> PreferenceHelper.get(context, KEY_SCHOOL, "学校")
            TYPE_COMPANY -> PreferenceHelper.get(context, KEY_COMPANY, "公司")
            else -> null
        }?.trim().orEmpty()
        val address = when (type) {
            TYPE_HOME -> PreferenceHelper.get(context, KEY_HOME_ADDRESS, null) ?: PreferenceHelper.get(context, KEY_HOME, null)
            TYPE_SCHOOL -> PreferenceHelper.get(context, KEY_SCHOOL_ADDRESS, null) ?: PreferenceHelper.get(context, KEY_SCHOOL, null)
            TYPE_COMPANY -> PreferenceHelper.get(context, KEY_COMPANY_ADDRESS, null) ?: PreferenceHelper.get(context, KEY_COMPANY, null)
            else -> null
        }?.trim().orEmpty()
        if (address.isBlank()) return null

        // Absent or unparsable coordinate text becomes 0.0, which toLatLngOrNull later treats as
        // no position.
        val lat = when (type) {
            TYPE_HOME -> PreferenceHelper.get(context, KEY_HOME_LAT, "0.0")
            TYPE_SCHOOL -> PreferenceHelper.get(context, KEY_SCHOOL_LAT, "0.0")
            TYPE_COMPANY -> PreferenceHelper.get(context, KEY_COMPANY_LAT, "0.0")
            else -> null
        }?.toDoubleOrNull() ?: 0.0
        val lng = when (type) {
            TYPE_HOME -> PreferenceHelper.get(context, KEY_HOME_LNG, "0.0")
            TYPE_SCHOOL -> PreferenceHelper.get(context, KEY_SCHOOL_LNG, "0.0")
            TYPE_COMPANY -> PreferenceHelper.get(context, KEY_COMPANY_LNG, "0.0")
            else -> null
        }?.toDoubleOrNull() ?: 0.0
        val travelMode = when (type) {
            TYPE_HOME -> PreferenceHelper.get(context, KEY_HOME_TRAVEL, TRAVEL_DRIVE)
            TYPE_SCHOOL -> PreferenceHelper.get(context, KEY_SCHOOL_TRAVEL, TRAVEL_DRIVE)
            TYPE_COMPANY -> PreferenceHelper.get(context, KEY_COMPANY_TRAVEL, TRAVEL_DRIVE)
            else -> TRAVEL_DRIVE
        }

        // The else branch gives the company id; within this object, this method is called only
        // with the three fixed types.
        return SavedPlace(
            id = when (type) {
                TYPE_HOME -> FEATURED_HOME_ID
                TYPE_SCHOOL -> FEATURED_SCHOOL_ID
                else -> FEATURED_COMPANY_ID
            },
            type = type,
            title = title,
            address = address,
            latitude = lat,
            longitude = lng,
            travelMode = normalizeTravelMode(travelMode ?: "")
        )
    }

    /**
     * Keeps only custom-type entries, and distinctBy keeps the first of any duplicate id, so the
     * entry saveCustomPlace just put at index 0 wins. An empty result removes the key rather than
     * storing an empty array.
     */
    private fun saveCustomPlaces(context: Context, places: List<SavedPlace>) {
        val normalized = places
            .filter { it.type == TYPE_CUSTOM }
            .distinctBy { it.id }
        if (normalized.isEmpty()) {
            PreferenceHelper.remove(context, KEY_CUSTOM_JSON)
        } else {
            PreferenceHelper.put(context, KEY_CUSTOM_JSON, gson.toJson(normalized))
        }
    }

    /**
     * Matching is exact and case-sensitive: "walk" is kept, while "WALK", "", null or any unknown
     * string becomes TRAVEL_DRIVE.
     */
    fun normalizeTravelMode(travelMode: String?): String {
        return when (travelMode) {
            TRAVEL_WALK, TRAVEL_RIDE, TRAVEL_BUS -> travelMode
            else -> TRAVEL_DRIVE
        }
    }
}
