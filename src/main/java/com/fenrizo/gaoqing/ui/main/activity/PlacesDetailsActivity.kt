/*
 * Lets the user search for a place by keyword and hands the chosen search result back to the
 * calling screen as an activity result. onCreate reads the caller's extras and the stored city and
 * location, then fills the search box and runs a first search if there is a keyword. Typing runs a
 * debounced search through searchJob, and the keyboard's search action runs one at once. Each
 * search calls back into one listener that drops replies for an outdated keyword. Tapping a result
 * builds the result Intent from the fields read in onCreate and finishes the activity.
 */
package com.fenrizo.gaoqing.ui.main.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.fenrizo.gaoqing.databinding.ActivityPlacesDetailsBinding
import com.fenrizo.gaoqing.ui.main.adapter.PlaceSearchResultAdapter
import com.fenrizo.gaoqing.ui.main.base.BaseActivity
import com.fenrizo.gaoqing.utils.AMapSearchUtils
import com.fenrizo.gaoqing.utils.CommonPlaceManager
import com.fenrizo.gaoqing.utils.MmkvUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlacesDetailsActivity : BaseActivity() {

    private lateinit var binding: ActivityPlacesDetailsBinding
    private lateinit var searchAdapter: PlaceSearchResultAdapter
    /**
     * Only "home", "company" and "school" get fixed labels in resolveResultLabel; any other value,
     * including this default, keeps the existing or POI label.
     */
    private var placeType: String = "custom"
    /**
     * May stay null when the caller sends no id; it is returned unchanged in the result.
     */
    private var placeId: String? = null
    private var existingLabel: String = ""
    private var selectedAddress: String = ""
    /**
     * Normalized once here and then passed back unchanged, because this screen never edits the
     * travel mode.
     */
    private var travelMode: String = "drive"
    /**
     * Holds the pending debounced search so that each new text change can cancel it before it
     * runs.
     */
    private var searchJob: Job? = null
    /**
     * Stays null if no location was stored, which makes performSearch fall back to searching by
     * city.
     */
    private var currentLatLng: LatLng? = null
    private var currentCity: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlacesDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The "type" key is a literal rather than a companion constant, and addPlace writes the
        // same literal back.
        placeType = intent.getStringExtra("type") ?: "custom"
        placeId = intent.getStringExtra(EXTRA_PLACE_ID)
        existingLabel = intent.getStringExtra(EXTRA_PLACE_LABEL).orEmpty().trim()
        selectedAddress = intent.getStringExtra(EXTRA_PLACE_ADDRESS).orEmpty().trim()
        travelMode = CommonPlaceManager.normalizeTravelMode(intent.getStringExtra(EXTRA_PLACE_TRAVEL_MODE))
        // The stored city name has its trailing 市 removed; it is empty if nothing was stored.
        currentCity = MmkvUtils.getString("cityName", "").removeSuffix("市").trim()
        currentLatLng = MmkvUtils.getObject("locationLatLng", LatLng::class.java)

        // The adapter must exist before initViews, since the first search may fill it. bindEvents
        // runs last so that the prefilled text does not trigger the watcher and start a second,
        // debounced search.
        initRecyclerView()
        initViews()
        bindEvents()
    }

    private fun initRecyclerView() {
        // A tap on a row ends the screen through addPlace, so at most one result is ever returned.
        searchAdapter = PlaceSearchResultAdapter { poi ->
            addPlace(poi)
        }
        binding.rvSearchPlaces.layoutManager = LinearLayoutManager(this)
        binding.rvSearchPlaces.adapter = searchAdapter
    }

    private fun initViews() {
        // The address takes priority over the label. For example, a blank address with label "Gym"
        // starts a search for "Gym".
        val initialKeyword = selectedAddress.ifBlank { existingLabel }
        binding.edtSearchKeyword.setText(initialKeyword)
        // Puts the cursor after the prefilled text so that typing appends to it.
        binding.edtSearchKeyword.setSelection(binding.edtSearchKeyword.text?.length ?: 0)

        if (initialKeyword.isBlank()) {
            showEmptyState("\u8f93\u5165\u5173\u952e\u8bcd\u540e\u5373\u53ef\u6dfb\u52a0\u5e38\u7528\u5730\u5740")
        } else {
            performSearch(initialKeyword)
        }

        binding.edtSearchKeyword.requestFocus()
        // The keyboard request is posted to the view 180 ms later instead of being made right
        // after requestFocus.
        binding.edtSearchKeyword.postDelayed({
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.edtSearchKeyword, InputMethodManager.SHOW_IMPLICIT)
        }, 180)
    }

    private fun bindEvents() {
        binding.ivSearchBack.setOnClickListener {
            finish()
        }

        binding.edtSearchKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Trimming makes input of only spaces count as blank, which clears the list
                // instead of searching.
                val keyword = s?.toString().orEmpty().trim()
                scheduleSearch(keyword)
            }
        })

        binding.edtSearchKeyword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = binding.edtSearchKeyword.text.toString().trim()
                if (keyword.isNotEmpty()) {
                    performSearch(keyword)
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * For example, if "a" and then "ab" are typed quickly, the job for "a" is cancelled, and only
     * "ab" is searched 240 ms after the last change. Blank input clears the results at once with
     * no delay.
     */
    private fun scheduleSearch(keyword: String) {
        searchJob?.cancel()
        if (keyword.isBlank()) {
            binding.progressSearch.isVisible = false
            searchAdapter.submitList(emptyList())
            showEmptyState("\u8f93\u5165\u5173\u952e\u8bcd\u540e\u5373\u53ef\u6dfb\u52a0\u5e38\u7528\u5730\u5740")
            return
        }

        // The job runs in lifecycleScope, so a pending search is also dropped when the activity is
        // destroyed.
        searchJob = lifecycleScope.launch {
            delay(240)
            performSearch(keyword)
        }
    }

    private fun performSearch(keyword: String) {
        if (keyword.isBlank()) {
            showEmptyState("\u8f93\u5165\u5173\u952e\u8bcd\u540e\u5373\u53ef\u6dfb\u52a0\u5e38\u7528\u5730\u5740")
            return
        }

        binding.progressSearch.isVisible = true
        // This value is captured separately for each call, so each listener remembers the keyword
        // it was created for.
        val requestedKeyword = keyword.trim()

        // Results for a keyword that no longer matches the input are ignored.
        val searchListener = object : AMapSearchUtils.OnPoiSearchListener {
            override fun onPoiSearched(poiItems: List<PoiItem>, currentPage: Int) {
                // For example, a reply for "caf" that arrives after the box reads "cafe" is
                // ignored, and the spinner stays on for the newer search.
                if (requestedKeyword != binding.edtSearchKeyword.text.toString().trim()) {
                    return
                }
                binding.progressSearch.isVisible = false
                // Results without a title are removed. Duplicates are keyed on title and snippet
                // joined by "_", and the first of each pair is kept.
                val results = poiItems.filter { !it.title.isNullOrBlank() }
                    .distinctBy { listOf(it.title.orEmpty(), it.snippet.orEmpty()).joinToString(separator = "_") }

                if (results.isEmpty()) {
                    searchAdapter.submitList(emptyList())
                    showEmptyState("\u672a\u641c\u7d22\u5230\u76f8\u5173\u5730\u70b9\uff0c\u8bf7\u6362\u4e2a\u5173\u952e\u8bcd\u8bd5\u8bd5")
                    return
                }

                binding.tvEmptySearch.isVisible = false
                binding.rvSearchPlaces.isVisible = true
                searchAdapter.submitList(results)
            }

            // The error code is not used. A failure shows the same message and empty list as a
            // search with no matches.
            override fun onPoiSearchFailed(errorCode: Int) {
                if (requestedKeyword != binding.edtSearchKeyword.text.toString().trim()) {
                    return
                }
                binding.progressSearch.isVisible = false
                searchAdapter.submitList(emptyList())
                showEmptyState("\u672a\u641c\u7d22\u5230\u76f8\u5173\u5730\u70b9\uff0c\u8bf7\u6362\u4e2a\u5173\u952e\u8bcd\u8bd5\u8bd5")
            }
        }

        // With a stored location, the search is limited to 5000 around that point; without one, it
        // falls back to a search by city name. Both ask for page 1, AMap's first page.
        val center = currentLatLng
        if (center != null) {
            AMapSearchUtils.searchNearbyPoi(
                this,
                requestedKeyword,
                LatLonPoint(center.latitude, center.longitude),
                currentCity,
                1,
                5000,
                searchListener
            )
        } else {
            AMapSearchUtils.searchPoi(
                this,
                requestedKeyword,
                currentCity,
                1,
                searchListener
            )
        }
    }

    /**
     * Only the list and the message are switched here; callers hide the progress bar themselves.
     */
    private fun showEmptyState(message: String?) {
        binding.rvSearchPlaces.isVisible = false
        binding.tvEmptySearch.isVisible = true
        binding.tvEmptySearch.text = message
    }

    private fun addPlace(poi: PoiItem) {
        // latLonPoint may be null, and in that case the result carries 0.0 for both lat and lng.
        val latLng = poi.latLonPoint
        val label = resolveResultLabel(poi)
        // A blank or missing snippet falls back to the POI title, which is non-blank after the
        // filter in performSearch.
        val address = poi.snippet?.trim().orEmpty().ifBlank { poi.title.orEmpty() }

        setResult(
            RESULT_OK,
            Intent().apply {
                putExtra("type", placeType)
                putExtra(EXTRA_PLACE_ID, placeId)
                putExtra(EXTRA_PLACE_LABEL, label)
                putExtra(EXTRA_PLACE_ADDRESS, address)
                putExtra(EXTRA_PLACE_TRAVEL_MODE, travelMode)
                putExtra("lat", latLng?.latitude ?: 0.0)
                putExtra("lng", latLng?.longitude ?: 0.0)
            }
        )
        finish()
    }

    /**
     * The three fixed types ignore the POI entirely. Any other type uses the existing label first,
     * then the POI title, and then a fixed default text.
     */
    private fun resolveResultLabel(poi: PoiItem): String {
        return when (placeType) {
            "home" -> "\u5bb6"
            "company" -> "\u516c\u53f8"
            "school" -> "\u5b66\u6821"
            else -> existingLabel.ifBlank { poi.title.orEmpty().ifBlank { "\u5e38\u7528\u5730\u5740" } }
        }
    }

    /**
     * These keys are shared with callers, which both send them in and read them back from the
     * result.
     */
    companion object {
        const val EXTRA_PLACE_ID = "place_id"
        const val EXTRA_PLACE_LABEL = "place_label"
        const val EXTRA_PLACE_ADDRESS = "place_address"
        const val EXTRA_PLACE_TRAVEL_MODE = "place_travel_mode"
        const val EXTRA_DELETE_PLACE = "delete_place"
    }


    /**
     * This screen enables both ad hooks without any condition.
     */
    override fun shouldShowAd(): Boolean {
        return true
    }

    override fun shouldShowReturnAd(): Boolean {
        return true
    }


}
