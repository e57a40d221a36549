/*
 * Plans a trip between two places in four travel modes (drive, ride, walk, bus) using the AMap
 * route search, shows up to three routes, and can hand the chosen route to the AMap navigation
 * page. Intent extras supply the end place, the optional start place and the opening mode; with no
 * start place, a one-shot location fix supplies it first. Each search runs asynchronously, and its
 * callback turns the SDK paths into RouteOption values in routeOptions. Those options drive the
 * shared state read by the three map route cards, the bus timeline list and the map overlays.
 * Every mode switch or start/end swap clears that state and starts a new search, and callbacks for
 * a mode no longer shown are dropped.
 */
package com.fenrizo.gaoqing.ui.main.activity

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.NavigateArrowOptions
import com.amap.api.maps.model.Poi
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusPath
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RidePath
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkPath
import com.amap.api.services.route.WalkRouteResult
import com.fenrizo.gaoqing.MainApplication
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.databinding.ActivityNavigationBinding
import com.fenrizo.gaoqing.databinding.ItemRouteBusCardBinding
import com.fenrizo.gaoqing.databinding.ItemRouteBusTimelineBinding
import com.fenrizo.gaoqing.ui.main.base.BaseActivity
import com.fenrizo.gaoqing.utils.FormatUtils
import com.fenrizo.gaoqing.utils.MmkvUtils
import com.fenrizo.gaoqing.utils.RouteHistoryManager
import com.fenrizo.gaoqing.view.MapPlace
import kotlin.math.abs

/**
 * Registers itself as both the route search listener and the location listener, so results for all
 * modes and the location fix arrive through the override methods below.
 */
class RoutePlanActivity : BaseActivity(), RouteSearch.OnRouteSearchListener, AMapLocationListener {

    private lateinit var binding: ActivityNavigationBinding
    private lateinit var mapView: MapView
    private lateinit var aMap: AMap
    private var routeSearch: RouteSearch? = null
    private var locationClient: AMapLocationClient? = null

    /**
     * Either place may be null: startPlace stays null until the location fix arrives, and onCreate
     * finishes the activity when endPlace is missing.
     */
    private var startPlace: MapPlace? = null
    private var endPlace: MapPlace? = null
    /**
     * Makes sure RouteHistoryManager records a start/end pair once. Only swapRoutePlaces resets
     * it, so switching modes on the same pair does not record it again.
     */
    private var routeHistoryRecorded = false
    private var currentMode: TravelMode = TravelMode.DRIVE
    private var currentRideVehicle: RideVehicle = RideVehicle.BICYCLE
    /**
     * Index into routeOptions of the highlighted route. It is reset to 0 whenever routeOptions is
     * replaced or cleared, so it always points at the first route after a new result.
     */
    private var selectedRouteIndex: Int = 0

    /**
     * Holds at most three options because every builder applies take(3). Its indices line up with
     * routeCards in map modes and with the bus cards in bus mode.
     */
    private val routeOptions = mutableListOf<RouteOption>()
    /**
     * Must be set by initCardViews before initViews runs, because initViews reaches
     * updateRouteCards, which reads it.
     */
    private lateinit var routeCards: List<RouteCardViews>

    /**
     * Fixed order: read the extras, resolve the mode, create the map view, then build cards,
     * views, map, search and listeners. The route search starts either right away or after the
     * location callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNavigationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        startPlace = intent.getSerializableExtra("extra_start_place") as? MapPlace
        endPlace = intent.getSerializableExtra("extra_place") as? MapPlace
        // finish() here stops setup before mapView is assigned, which is why onDestroy checks that
        // mapView is initialized.
        if (endPlace == null) {
            Toast.makeText(this, "终点信息错误", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Opens in the caller's nav_type (drive|ride|walk|bus), bus when none is given. It must be
        // set before initViews, which lays out panels from currentMode.
        currentMode = TravelMode.values().firstOrNull { it.name.equals(intent.getStringExtra("nav_type"), true) } ?: TravelMode.BUS
        // mapView.onCreate must run before initMap reads mapView.map.
        mapView = binding.mapView
        mapView.onCreate(savedInstanceState)

        initCardViews()
        initViews()
        initMap()
        initRouteSearch()
        bindEvents()

        // With no start place, calculateRoutes is deferred to onLocationChanged. Otherwise both
        // ends are known and the search starts now.
        if (startPlace == null) {
            initLocation()
            startLocation()
        } else {
            calculateRoutes()
        }
    }

    /**
     * Card position 0, 1, 2 matches routeOptions index 0, 1, 2, and each card's click selects that
     * index in bindEvents.
     */
    private fun initCardViews() {
        routeCards = listOf(
            RouteCardViews(
                root = binding.rlTime,
                titleView = binding.tvTime,
                timeView = binding.tvNeedtime,
                metaView = binding.tvJuli,
                footerView = binding.tvRouteDetail1,
            ),
            RouteCardViews(
                root = binding.rlMoney,
                titleView = binding.tvMoney,
                timeView = binding.tvNeedtimes,
                metaView = binding.tvJulis,
                footerView = binding.tvRouteDetail2,
            ),
            RouteCardViews(
                root = binding.rlDistance,
                titleView = binding.tvDistance,
                timeView = binding.tvNeedtimess,
                metaView = binding.tvJuliss,
                footerView = binding.tvRouteDetail3,
            ),
        )
    }

    /**
     * Puts the screen into its empty "loading" state for the opening mode. The start button stays
     * disabled until applyRoutes has routes for a map mode.
     */
    private fun initViews() {
        refreshPlaceViews()
        updateModeButtons()
        updateRideSwitch()
        clearRouteInfo()
        updateModeContent()
        setStartButtonEnabled(false)
    }

    /**
     * Hides the built-in zoom and my-location buttons, then draws the markers that are already
     * known, such as a start and end passed in the intent.
     */
    private fun initMap() {
        aMap = mapView.map
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.uiSettings.isMyLocationButtonEnabled = false
        drawCurrentState()
    }

    /**
     * If construction throws, routeSearch stays null and every calculate*Asyn call below is
     * skipped through ?., so the panels stay empty after the toast.
     */
    private fun initRouteSearch() {
        try {
            routeSearch = RouteSearch(this).apply {
                setRouteSearchListener(this@RoutePlanActivity)
            }
        } catch (e: AMapException) {
            Toast.makeText(this, "路线服务初始化失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sets up a single fix (isOnceLocation) with address lookup, so the resulting MapPlace can
     * carry an address and a city for the bus city fallback. On failure locationClient stays null
     * and startLocation does nothing.
     */
    private fun initLocation() {
        try {
            locationClient = AMapLocationClient(applicationContext).apply {
                setLocationListener(this@RoutePlanActivity)
                val option = AMapLocationClientOption().apply {
                    isOnceLocation = true
                    isNeedAddress = true
                }
                setLocationOption(option)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startLocation() {
        locationClient?.startLocation()
    }

    /**
     * Back, the start field and the end field all just finish the activity. Mode buttons and card
     * clicks update state in place.
     */
    private fun bindEvents() {
        binding.imgBack.setOnClickListener {
            finish()
        }

        binding.imgHuhuan.setOnClickListener {
            swapRoutePlaces()
        }

        binding.tvTransit.setOnClickListener {
            switchMode(TravelMode.BUS)
        }

        binding.tvDriving.setOnClickListener {
            switchMode(TravelMode.DRIVE)
        }

        binding.tvRiding.setOnClickListener {
            switchMode(TravelMode.RIDE)
        }

        binding.tvWalking.setOnClickListener {
            switchMode(TravelMode.WALK)
        }

        routeCards.forEachIndexed { index, card ->
            card.root.setOnClickListener {
                selectRoute(index)
            }
        }

        binding.tvStartNavigation.setOnClickListener {
            startNavigation()
        }

        binding.tvMinelocals.setOnClickListener {
            finish()
        }

        binding.edtEnds.setOnClickListener {
            finish()
        }
    }

    /**
     * Tapping the active mode does nothing. Otherwise the old mode's routes are cleared and
     * redrawn as empty before the new search starts, so stale routes never show under the new
     * mode. routeHistoryRecorded is left alone because the place pair is unchanged.
     */
    private fun switchMode(mode: TravelMode) {
        if (currentMode == mode) return

        currentMode = mode
        selectedRouteIndex = 0
        routeOptions.clear()

        updateModeButtons()
        updateModeContent()
        clearRouteInfo()
        setStartButtonEnabled(false)
        drawCurrentState()

        calculateRoutes()
    }

    /**
     * Map-mode cards only. Bus cards handle their own selection in renderBusRoutes, and a tap on a
     * card with no backing option is ignored.
     */
    private fun selectRoute(index: Int) {
        if (currentMode == TravelMode.BUS) return
        if (routeOptions.getOrNull(index) == null) return

        selectedRouteIndex = index
        updateRouteCards()
        drawCurrentState()
    }

    /**
     * Exactly one of the four buttons matches currentMode and gets the selected style.
     */
    private fun updateModeButtons() {
        applyModeButton(binding.tvTransit, binding.imgJiao, binding.tvJiao, currentMode == TravelMode.BUS)
        applyModeButton(binding.tvDriving, binding.imgChe, binding.tvJia, currentMode == TravelMode.DRIVE)
        applyModeButton(binding.tvRiding, binding.imgQixing, binding.tvQi, currentMode == TravelMode.RIDE)
        applyModeButton(binding.tvWalking, binding.imgBuxing, binding.tvBu, currentMode == TravelMode.WALK)
    }

    /**
     * A selected button gets the selected background and a white icon tint and label. Any other
     * button gets the normal background with black content.
     */
    private fun applyModeButton(
        container: View,
        icon: ImageView,
        label: TextView,
        selected: Boolean,
    ) {
        container.setBackgroundResource(
            if (selected) R.drawable.bg_route_mode_selected else R.drawable.bg_route_mode_normal
        )

        val contentColor = ContextCompat.getColor(
            this,
            if (selected) android.R.color.white else R.color.black
        )
        icon.imageTintList = ColorStateList.valueOf(contentColor)
        label.setTextColor(contentColor)
    }

    /**
     * Only the bicycle choice is offered: the electric chip is hidden, and the bike chip is fixed
     * as selected and made non-clickable. currentRideVehicle is forced back to BICYCLE, whose
     * queryMode goes into RideRouteQuery.
     */
    private fun updateRideSwitch() {
        currentRideVehicle = RideVehicle.BICYCLE
        binding.chipRideElectric.visibility = View.GONE
        binding.chipRideBike.isClickable = false
        binding.chipRideBike.isFocusable = false
        applyRideChipState(
            view = binding.chipRideBike,
            selected = true
        )
    }

    private fun applyRideChipState(view: TextView, selected: Boolean) {
        view.setBackgroundResource(
            if (selected) R.drawable.bg_route_switch_selected else R.drawable.bg_route_switch_normal
        )
        view.setTextColor(
            ContextCompat.getColor(
                this,
                if (selected) R.color.color_3081fc else R.color.color_777777
            )
        )
    }

    /**
     * Bus mode swaps the map and route-card panel for a scrolling list and hides the start
     * navigation button. Each map mode shows only its own tip or switch layout. It ends by
     * rendering whichever view matches the mode from the current routeOptions.
     */
    private fun updateModeContent() {
        val isBusMode = currentMode == TravelMode.BUS
        binding.mapView.visibility = if (isBusMode) View.GONE else View.VISIBLE
        binding.layoutRoutePanel.visibility = if (isBusMode) View.GONE else View.VISIBLE
        binding.scrollBusContent.visibility = if (isBusMode) View.VISIBLE else View.GONE

        binding.layoutDriveTip.visibility =
            if (!isBusMode && currentMode == TravelMode.DRIVE) View.VISIBLE else View.GONE
        binding.layoutRideSwitch.visibility =
            if (!isBusMode && currentMode == TravelMode.RIDE) View.VISIBLE else View.GONE
        binding.layoutWalkTip.visibility =
            if (!isBusMode && currentMode == TravelMode.WALK) View.VISIBLE else View.GONE

        binding.tvStartNavigation.visibility = if (isBusMode) View.GONE else View.VISIBLE
        binding.tvWalkTip.text = "今日有雨 出门记得带伞哦"

        if (isBusMode) {
            renderBusRoutes()
        } else {
            updateRouteCards()
        }
    }

    private fun refreshPlaceViews() {
        binding.tvMinelocals.text = getPlaceDisplayText(startPlace)
        binding.edtEnds.setText(getPlaceDisplayText(endPlace))
    }

    /**
     * Returns "我的位置" for places recognised as the device location, otherwise the title, falling
     * back to the address when the title is blank. A null place gives an empty string.
     */
    private fun getPlaceDisplayText(place: MapPlace?): String {
        if (place == null) return ""
        if (isLocalCurrentPlace(place)) return "我的位置"
        return place.title.ifBlank { place.address }
    }

    /**
     * Treats a place as the device location when its title is "我的位置", or when both coordinates lie
     * within 0.000001 degrees of the app's current location or of the cached "locationLatLng"
     * value. For example, a latitude difference of 0.0000005 counts as the same point.
     */
    private fun isLocalCurrentPlace(place: MapPlace): Boolean {
        if (place.title == "我的位置") return true

        val currentLocation = MainApplication.mCurrentLocation
        if (currentLocation != null &&
            abs(place.latitude - currentLocation.latitude) < 0.000001 &&
            abs(place.longitude - currentLocation.longitude) < 0.000001
        ) {
            return true
        }

        val cachedLocation = MmkvUtils.getObject("locationLatLng", LatLng::class.java) ?: return false
        return abs(place.latitude - cachedLocation.latitude) < 0.000001 &&
                abs(place.longitude - cachedLocation.longitude) < 0.000001
    }

    /**
     * Needs both ends. While the start is still being located, it only shows a toast. After
     * swapping, it clears all route state and the history flag so the reversed pair is searched
     * and recorded as new.
     */
    private fun swapRoutePlaces() {
        val currentStart = startPlace
        val currentEnd = endPlace
        if (currentStart == null || currentEnd == null) {
            Toast.makeText(this, "正在准备路线，请稍后再试", Toast.LENGTH_SHORT).show()
            return
        }

        startPlace = currentEnd
        endPlace = currentStart
        selectedRouteIndex = 0
        routeHistoryRecorded = false
        routeOptions.clear()

        refreshPlaceViews()
        clearRouteInfo()
        setStartButtonEnabled(false)
        updateModeContent()
        drawCurrentState()

        calculateRoutes()
    }

    /**
     * Does nothing until both ends exist. Disables the start button while the asynchronous search
     * runs, and only the query for currentMode is sent. Results return through the
     * on*RouteSearched callbacks.
     */
    private fun calculateRoutes() {
        val from = startPlace ?: return
        val to = endPlace ?: return

        setStartButtonEnabled(false)
        val fromAndTo = RouteSearch.FromAndTo(
            LatLonPoint(from.latitude, from.longitude),
            LatLonPoint(to.latitude, to.longitude),
        )

        when (currentMode) {
            TravelMode.DRIVE -> {
                val query = RouteSearch.DriveRouteQuery(
                    fromAndTo,
                    10,
                    null,
                    null,
                    null,
                )
                query.extensions = "base"
                routeSearch?.calculateDriveRouteAsyn(query)
            }

            TravelMode.BUS -> {
                // City fallback order: start city, then end city, then the stored cityName, then 武汉.
                val city = from.city.ifBlank {
                    to.city.ifBlank {
                        MmkvUtils.getString("cityName", "").ifBlank { "武汉" }
                    }
                }

                val query = RouteSearch.BusRouteQuery(
                    fromAndTo,
                    0,
                    city,
                    0,
                )
                query.extensions = "base"
                routeSearch?.calculateBusRouteAsyn(query)
            }

            TravelMode.RIDE -> {
                val query = RouteSearch.RideRouteQuery(
                    fromAndTo,
                    currentRideVehicle.queryMode,
                )
                routeSearch?.calculateRideRouteAsyn(query)
            }

            TravelMode.WALK -> {
                val query = RouteSearch.WalkRouteQuery(
                    fromAndTo,
                    1,
                )
                routeSearch?.calculateWalkRouteAsyn(query)
            }
        }
    }

    /**
     * Replaces the options wholesale, selects the first route and records the pair in history on
     * the first success. Bus mode never enables the start button because startNavigation rejects
     * bus mode; map modes enable it only when at least one route exists.
     */
    private fun applyRoutes(options: List<RouteOption>) {
        routeOptions.clear()
        routeOptions.addAll(options)
        selectedRouteIndex = 0
        recordRouteHistoryIfNeeded()

        if (currentMode == TravelMode.BUS) {
            renderBusRoutes()
            setStartButtonEnabled(false)
        } else {
            updateRouteCards()
            setStartButtonEnabled(routeOptions.isNotEmpty())
        }

        drawCurrentState()
    }

    /**
     * Shows one card per available option, up to three. For example, two drive routes show cards 0
     * and 1 and hide card 2, and with no routes every card is hidden. Blank option fields fall
     * back to the mode's default title and footer, or to "--" for time and meta. Walk mode never
     * shows a title.
     */
    private fun updateRouteCards() {
        val titles = defaultCardTitlesForMode()
        val footerLabels = defaultCardFootersForMode()

        routeCards.forEachIndexed { index, views ->
            val option = routeOptions.getOrNull(index)
            val isSelected = if (routeOptions.isEmpty()) index == 0 else selectedRouteIndex == index
            val shouldShow = option != null || index < visibleCardCountForMode()

            views.root.visibility = if (shouldShow) View.VISIBLE else View.GONE
            if (views.root.visibility != View.VISIBLE) return@forEachIndexed

            // titles and footerLabels each hold three entries, so index 0..2 from routeCards is
            // always in range.
            val title = option?.title?.takeIf { it.isNotBlank() } ?: titles[index]
            val footer = option?.footerText?.takeIf { it.isNotBlank() } ?: footerLabels[index]
            val time = option?.durationSeconds?.let(FormatUtils::formatDuration)?.takeIf { it.isNotBlank() } ?: "--"
            val meta = option?.metaText?.takeIf { it.isNotBlank() } ?: "--"

            views.titleView.visibility =
                if (currentMode == TravelMode.WALK || title.isBlank()) View.GONE else View.VISIBLE
            views.titleView.text = title

            views.timeView.text = time
            views.metaView.text = meta
            views.footerView.visibility = if (footer.isBlank()) View.GONE else View.VISIBLE
            views.footerView.text = footer

            views.root.setBackgroundResource(
                if (isSelected) R.drawable.bg_route_option_selected else R.drawable.bg_route_option_normal
            )
            views.titleView.setTextColor(ContextCompat.getColor(this, R.color.black))
            views.timeView.setTextColor(ContextCompat.getColor(this, R.color.black))
            views.metaView.setTextColor(ContextCompat.getColor(this, R.color.black))
            views.footerView.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_777777
                )
            )
        }
    }

    /**
     * Map modes show as many cards as there are options, capped at the three cards that exist. Bus
     * mode shows none because it uses the timeline list.
     */
    private fun visibleCardCountForMode(): Int {
        return if (currentMode == TravelMode.BUS) 0 else routeOptions.size.coerceAtMost(3)
    }

    private fun defaultCardTitlesForMode(): List<String> {
        return when (currentMode) {
            TravelMode.DRIVE -> listOf("速度快", "推荐", "推荐")
            TravelMode.BUS -> listOf("", "", "")
            TravelMode.RIDE -> listOf("阴凉多", "大路宽", "等灯少")
            TravelMode.WALK -> listOf("", "", "")
        }
    }

    /**
     * RIDE and BUS have no default footers, so their footers stay hidden unless an option supplies
     * one.
     */
    private fun defaultCardFootersForMode(): List<String> {
        return when (currentMode) {
            TravelMode.DRIVE -> listOf("方案一", "方案二", "方案三")
            TravelMode.WALK -> listOf("推荐方案", "方案一", "方案二")
            else -> listOf("", "", "")
        }
    }

    /**
     * Callers empty or replace routeOptions first, so the cards redraw for that state. The bus
     * list and its empty message are hidden, so "no routes" does not show while a search is still
     * pending.
     */
    private fun clearRouteInfo() {
        updateRouteCards()
        binding.layoutBusRoutes.removeAllViews()
        binding.tvBusEmpty.visibility = View.GONE
    }

    /**
     * Rebuilds the whole bus list from routeOptions on every call. An empty list shows only the
     * empty message. Cards alternate colours by index: 0 and 2 blue, 1 green.
     */
    private fun renderBusRoutes() {
        binding.layoutBusRoutes.removeAllViews()
        val isEmpty = routeOptions.isEmpty()
        binding.tvBusEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE

        if (isEmpty) return

        routeOptions.forEachIndexed { optionIndex, option ->
            val cardBinding = ItemRouteBusCardBinding.inflate(
                LayoutInflater.from(this),
                binding.layoutBusRoutes,
                false,
            )

            cardBinding.tvSchemeTitle.text = option.title
            cardBinding.tvSchemeDuration.text =
                "预计${FormatUtils.formatDuration(option.durationSeconds)}"
            cardBinding.tvSchemePrice.text = option.priceText.ifBlank { "¥0" }
            cardBinding.tvSchemeWalk.text = option.summaryText.ifBlank { "步行0米" }

            val isBlueScheme = optionIndex % 2 == 0
            cardBinding.ivSchemeFlag.setImageResource(
                if (isBlueScheme) R.mipmap.ic_route_scheme_flag_blue else R.mipmap.ic_route_scheme_flag_green
            )
            cardBinding.layoutCardContent.setBackgroundResource(
                if (selectedRouteIndex == optionIndex) R.drawable.bg_route_bus_card_selected else R.drawable.bg_route_bus_card
            )

            option.timelineItems.forEachIndexed { itemIndex, item ->
                val itemBinding = ItemRouteBusTimelineBinding.inflate(
                    LayoutInflater.from(this),
                    cardBinding.layoutTimeline,
                    false,
                )

                val lineColor = if (isBlueScheme) 0xFF6FA7FF.toInt() else 0xFF18D3AE.toInt()
                itemBinding.viewTopLine.setBackgroundColor(lineColor)
                itemBinding.viewBottomLine.setBackgroundColor(lineColor)
                itemBinding.viewDot.setBackgroundResource(
                    if (isBlueScheme) R.drawable.shape_round_12_blue else R.drawable.shape_round_12_green
                )
                // The connector lines join neighbouring dots. The first item has no line above and
                // the last has none below, so a single-item timeline shows only its dot.
                itemBinding.viewTopLine.visibility =
                    if (itemIndex == 0) View.GONE else View.VISIBLE
                itemBinding.viewBottomLine.visibility =
                    if (itemIndex == option.timelineItems.lastIndex) View.GONE else View.VISIBLE

                itemBinding.tvPrimary.text = item.primaryText
                itemBinding.tvSecondary.text = item.secondaryText
                itemBinding.tvSecondary.visibility =
                    if (item.secondaryText.isBlank()) View.GONE else View.VISIBLE

                cardBinding.layoutTimeline.addView(itemBinding.root)
            }

            // Selecting a bus card only re-renders the list to move the highlight. The map is
            // hidden in bus mode, so nothing is redrawn there.
            cardBinding.root.setOnClickListener {
                selectedRouteIndex = optionIndex
                renderBusRoutes()
            }

            binding.layoutBusRoutes.addView(cardBinding.root)
        }
    }

    /**
     * Resets to the empty state for the current mode. In bus mode, updateModeContent then shows
     * the empty message through renderBusRoutes.
     */
    private fun showRouteError(message: String) {
        routeOptions.clear()
        clearRouteInfo()
        updateModeContent()
        setStartButtonEnabled(false)
        drawCurrentState()
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Drops results that arrive after the user left drive mode, and results whose query points no
     * longer match the current start and end, for example a search started before a swap.
     */
    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        if (currentMode != TravelMode.DRIVE) return

        if (errorCode == AMapException.CODE_AMAP_SUCCESS &&
            result?.paths?.isNotEmpty() == true
        ) {
            if (!matchesCurrentDriveResult(result)) return
            applyRoutes(buildDriveOptions(result.paths))
        } else {
            showRouteError("驾车路线获取失败")
        }
    }

    /**
     * Ride, walk and bus results are filtered by mode only. A failed or empty result clears the
     * screen and shows a toast.
     */
    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {
        if (currentMode != TravelMode.RIDE) return

        if (errorCode == AMapException.CODE_AMAP_SUCCESS &&
            result?.paths?.isNotEmpty() == true
        ) {
            applyRoutes(buildRideOptions(result.paths))
        } else {
            showRouteError("骑行路线获取失败")
        }
    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {
        if (currentMode != TravelMode.WALK) return

        if (errorCode == AMapException.CODE_AMAP_SUCCESS &&
            result?.paths?.isNotEmpty() == true
        ) {
            applyRoutes(buildWalkOptions(result.paths))
        } else {
            showRouteError("步行路线获取失败")
        }
    }

    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {
        if (currentMode != TravelMode.BUS) return

        if (errorCode == AMapException.CODE_AMAP_SUCCESS &&
            result?.paths?.isNotEmpty() == true
        ) {
            applyRoutes(buildBusOptions(result.paths))
        } else {
            showRouteError("未获取到公交/地铁路线")
        }
    }

    /**
     * Keeps the first three paths and labels them by position with fixed titles and footers. The
     * meta line combines distance and any tolls.
     */
    private fun buildDriveOptions(paths: List<DrivePath>): List<RouteOption> {
        val titleList = listOf("速度快", "距离短", "费用低")
        val footerLabels = listOf("方案一", "方案二", "方案三")

        return paths.take(3).mapIndexed { index, path ->
            RouteOption(
                title = titleList.getOrElse(index) { "路线${index + 1}" },
                durationSeconds = path.duration,
                distanceMeters = path.distance,
                polyline = path.polyline.toLatLngList(),
                metaText = buildDriveMetaText(path),
                footerText = footerLabels.getOrElse(index) { "方案${index + 1}" },
            )
        }
    }

    /**
     * Takes its titles from defaultCardTitlesForMode. This is only correct because
     * onRideRouteSearched runs it while currentMode is RIDE.
     */
    private fun buildRideOptions(paths: List<RidePath>): List<RouteOption> {
        val titles = defaultCardTitlesForMode()
        return paths.take(3).mapIndexed { index, path ->
            RouteOption(
                title = titles.getOrElse(index) { "路线${index + 1}" },
                durationSeconds = path.duration,
                distanceMeters = path.distance,
                polyline = path.polyline.toLatLngList(),
                metaText = buildDistanceAndStepsText(path.distance, path.steps?.size ?: 0),
            )
        }
    }

    /**
     * Walk options have no title. Duplicate paths are removed before the footers are assigned, so
     * footers stay consecutive: if the second of three paths duplicates the first, the two
     * remaining get "推荐方案" and "方案一".
     */
    private fun buildWalkOptions(paths: List<WalkPath>): List<RouteOption> {
        val options = paths.take(3).map { path ->
            RouteOption(
                title = "",
                durationSeconds = path.duration,
                distanceMeters = path.distance,
                polyline = path.polyline.toLatLngList(),
                metaText = buildDistanceAndStepsText(path.distance, path.steps?.size ?: 0),
            )
        }
        val footerLabels = defaultCardFootersForMode()
        return options.distinctRouteOptions().mapIndexed { index, option ->
            option.copy(footerText = footerLabels.getOrElse(index) { "方案${index + 1}" })
        }
    }

    /**
     * Titles run 方案一 to 方案三 by position. Bus options carry price, walking summary and timeline
     * instead of a polyline.
     */
    private fun buildBusOptions(paths: List<BusPath>): List<RouteOption> {
        return paths.take(3).mapIndexed { index, path ->
            RouteOption(
                title = "方案${toChineseNumber(index + 1)}",
                durationSeconds = path.duration,
                distanceMeters = path.distance,
                priceText = buildBusPriceText(path.cost),
                summaryText = buildBusWalkSummary(path.walkDistance),
                timelineItems = buildBusTimeline(path),
            )
        }
    }

    /**
     * Appends the toll only when it is positive. For example, 15 yuan gives "<distance>  ¥15元",
     * and zero tolls give just the distance.
     */
    private fun buildDriveMetaText(path: DrivePath): String {
        val distanceText = FormatUtils.formatDistance(path.distance)
        val tolls = path.tolls
        return if (tolls > 0f) {
            "$distanceText  ¥${trimZero(tolls)}元"
        } else {
            distanceText
        }
    }

    /**
     * A path with 4 steps gives "<distance>  4段". With no steps, only the distance is shown.
     */
    private fun buildDistanceAndStepsText(distance: Float, stepCount: Int): String {
        val distanceText = FormatUtils.formatDistance(distance)
        return if (stepCount > 0) {
            "$distanceText  ${stepCount}段"
        } else {
            distanceText
        }
    }

    private fun buildBusPriceText(cost: Float): String {
        return if (cost > 0f) "¥ ${trimZero(cost)}" else "¥ 0"
    }

    private fun buildBusWalkSummary(distance: Float): String {
        val walkText = FormatUtils.formatDistance(distance)
        return "步行${walkText.ifBlank { "0米" }}"
    }

    /**
     * Turns each bus path step into readable rows, in order: a walk row when the step has a
     * positive walk distance, one row per entry in busLines, then a railway row if present. Only
     * the first row is prefixed with the start name.
     */
    private fun buildBusTimeline(path: BusPath): List<RouteTimelineItem> {
        val items = mutableListOf<RouteTimelineItem>()
        val destinationName = endPlace?.title?.ifBlank { endPlace?.address } ?: "目的地"
        val startName = getPlaceDisplayText(startPlace).ifBlank { "我的位置" }

        path.steps?.forEach { step ->
            if ((step.walk?.distance ?: 0f) > 0f) {
                val walkDistance = step.walk?.distance ?: 0f
                // The walk leads to the first bus line's boarding stop, otherwise to the railway's
                // departure stop. If the step has neither, the destination name is used.
                val departureStationName = step.busLines?.firstOrNull()?.departureBusStation?.busStationName
                    ?: step.railway?.departurestop?.name
                    ?: destinationName
                val walkPrefix = if (items.isEmpty()) {
                    "从$startName "
                } else {
                    ""
                }
                val pickupHint = when {
                    step.busLines?.isNotEmpty() == true -> {
                        "前往 ${shortBusLineName(step.busLines?.firstOrNull()?.busLineName.orEmpty())} 上车点"
                    }

                    step.railway != null -> {
                        "前往 ${step.railway?.name.orEmpty()} 站点"
                    }

                    else -> ""
                }
                items.add(
                    RouteTimelineItem(
                        primaryText = "${walkPrefix}步行${FormatUtils.formatDistance(walkDistance)} 至 $departureStationName".trim(),
                        secondaryText = pickupHint,
                    )
                )
            }

            step.busLines.orEmpty().forEach { line ->
                val departureStationName = line.departureBusStation?.busStationName ?: ""
                val arrivalStationName = line.arrivalBusStation?.busStationName ?: ""
                val stopCount = line.passStationNum
                val lineName = shortBusLineName(line.busLineName.orEmpty())
                val primary = buildString {
                    append("乘坐")
                    append(lineName)
                    if (stopCount > 0) {
                        append(stopCount).append("站")
                    }
                    if (arrivalStationName.isNotBlank()) {
                        append("至 ").append(arrivalStationName)
                    }
                }
                val secondary = if (departureStationName.isBlank()) {
                    ""
                } else {
                    "从${departureStationName}上车"
                }
                items.add(
                    RouteTimelineItem(
                        primaryText = primary,
                        secondaryText = secondary,
                    )
                )
            }

            step.railway?.let { railway ->
                val departureStationName = railway.departurestop?.name ?: ""
                val arrivalStationName = railway.arrivalstop?.name ?: ""
                val stopCount = railway.viastops?.size ?: 0
                // Uses the railway name, falling back to its trip value when the name is blank.
                val lineName = railway.name.orEmpty().ifBlank { railway.trip.orEmpty() }
                val primary = buildString {
                    append("乘坐")
                    append(lineName)
                    if (stopCount > 0) {
                        append(stopCount).append("站")
                    }
                    if (arrivalStationName.isNotBlank()) {
                        append("至 ").append(arrivalStationName)
                    }
                }
                val secondary = if (departureStationName.isBlank()) {
                    ""
                } else {
                    "从${departureStationName}上车"
                }
                items.add(
                    RouteTimelineItem(
                        primaryText = primary,
                        secondaryText = secondary,
                    )
                )
            }
        }

        // A path with no usable steps still gets one "前往" row. Otherwise a final walking row is
        // added only when the path includes walking and the last row does not already name the
        // destination.
        if (items.isEmpty()) {
            items.add(RouteTimelineItem("前往$destinationName"))
        } else if (path.walkDistance > 0f && !items.last().primaryText.contains(destinationName)) {
            items.add(RouteTimelineItem("步行到达 $destinationName"))
        }

        return items
    }

    /**
     * Removes every ASCII-parenthesised part non-greedily and trims, so "5路(A--B)" becomes "5路".
     * Full-width parentheses are left in place.
     */
    private fun shortBusLineName(name: String): String {
        return name.replace("\\(.*?\\)".toRegex(), "").trim()
    }

    /**
     * Because buildBusOptions applies take(3), only 1 to 3 reach this function. Larger numbers
     * would fall back to digits.
     */
    private fun toChineseNumber(number: Int): String {
        return when (number) {
            1 -> "一"
            2 -> "二"
            3 -> "三"
            else -> number.toString()
        }
    }

    /**
     * Whole amounts drop the decimal (12.0 gives "12"). Others keep one decimal place through
     * String.format, so 3.5 gives "3.5".
     */
    private fun trimZero(value: Float): String {
        return if (value % 1f == 0f) {
            value.toInt().toString()
        } else {
            String.format("%.1f", value)
        }
    }

    /**
     * Runs on each applyRoutes but records only once per start/end pair, and only when both places
     * exist.
     */
    private fun recordRouteHistoryIfNeeded() {
        if (routeHistoryRecorded) return
        val currentStart = startPlace ?: return
        val currentEnd = endPlace ?: return
        RouteHistoryManager.recordRoute(currentStart, currentEnd)
        routeHistoryRecorded = true
    }

    /**
     * Accepts the result when the SDK gives no query or query points to compare. Rejects it when
     * either current place is gone. Otherwise all four coordinates must match within 0.000001
     * degrees.
     */
    private fun matchesCurrentDriveResult(result: DriveRouteResult): Boolean {
        val fromAndTo = result.driveQuery?.fromAndTo ?: return true
        val currentStart = startPlace ?: return false
        val currentEnd = endPlace ?: return false
        val resultStart = fromAndTo.from ?: return true
        val resultEnd = fromAndTo.to ?: return true
        return abs(currentStart.latitude - resultStart.latitude) < 0.000001 &&
                abs(currentStart.longitude - resultStart.longitude) < 0.000001 &&
                abs(currentEnd.latitude - resultEnd.latitude) < 0.000001 &&
                abs(currentEnd.longitude - resultEnd.longitude) < 0.000001
    }

    /**
     * Keeps the first option for each signature, because seen.add returns false for a repeat. The
     * signature is the polyline rounded to five decimals; without a polyline it is the whole-metre
     * distance, so 1203.7 m and 1203.2 m both become "1203" and count as duplicates.
     */
    private fun List<RouteOption>.distinctRouteOptions(): List<RouteOption> {
        val seen = hashSetOf<String>()
        return filter { option ->
            val signature = buildString {
                if (option.polyline.isEmpty()) {
                    append(option.distanceMeters.toInt())
                } else {
                    option.polyline.forEach { point ->
                        append(String.format("%.5f", point.latitude))
                        append(',')
                        append(String.format("%.5f", point.longitude))
                        append(';')
                    }
                }
            }
            seen.add(signature)
        }
    }

    /**
     * Does nothing until initMap has set aMap. Otherwise it clears every overlay and redraws from
     * state: both place markers, then all routes in map modes, then moves the camera to the
     * selected route or just to the markers.
     */
    private fun drawCurrentState() {
        if (!::aMap.isInitialized) return

        aMap.clear()

        startPlace?.let { place ->
            aMap.addMarker(
                MarkerOptions()
                    .position(LatLng(place.latitude, place.longitude))
                    .title(getPlaceDisplayText(place))
            )
        }

        endPlace?.let { place ->
            aMap.addMarker(
                MarkerOptions()
                    .position(LatLng(place.latitude, place.longitude))
                    .title(getPlaceDisplayText(place))
            )
        }

        if (currentMode != TravelMode.BUS && routeOptions.isNotEmpty()) {
            routeOptions.forEachIndexed { index, option ->
                drawRoute(option, index == selectedRouteIndex)
            }
            focusRoute()
        } else {
            focusMarkersOnly()
        }
    }

    /**
     * Routes without points are skipped. Unselected routes are thin grey polylines, and the
     * selected route is a wide navigation arrow with zIndex 20 so it is drawn above the grey
     * lines.
     */
    private fun drawRoute(option: RouteOption, isSelected: Boolean) {
        if (option.polyline.isEmpty()) return

        if (!isSelected) {
            aMap.addPolyline(
                PolylineOptions()
                    .addAll(option.polyline)
                    .color(ContextCompat.getColor(this, R.color.lighter_gray))
                    .width(12f)
            )
            return
        }

        aMap.addNavigateArrow(
            NavigateArrowOptions()
                .addAll(option.polyline)
                .width(32f)
                .topColor(0xFF08B572.toInt())
                .sideColor(0xFF17211D.toInt())
                .zIndex(20f)
        )
    }

    /**
     * Fits the camera to whichever ends exist. The move is posted to the map view so it runs after
     * pending layout, and any exception from the camera update is ignored.
     */
    private fun focusMarkersOnly() {
        val start = startPlace
        val end = endPlace
        if (start == null && end == null) return

        val boundsBuilder = LatLngBounds.builder()
        start?.let { boundsBuilder.include(LatLng(it.latitude, it.longitude)) }
        end?.let { boundsBuilder.include(LatLng(it.latitude, it.longitude)) }

        mapView.post {
            try {
                aMap.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 80)
                )
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Fits the selected route's points plus both ends. It falls back to marker-only framing when
     * the route has no points or the camera update throws.
     */
    private fun focusRoute() {
        val selectedRoute = routeOptions.getOrNull(selectedRouteIndex) ?: return
        if (selectedRoute.polyline.isEmpty()) {
            focusMarkersOnly()
            return
        }

        val boundsBuilder = LatLngBounds.builder()
        selectedRoute.polyline.forEach(boundsBuilder::include)
        startPlace?.let { boundsBuilder.include(LatLng(it.latitude, it.longitude)) }
        endPlace?.let { boundsBuilder.include(LatLng(it.latitude, it.longitude)) }

        mapView.post {
            try {
                aMap.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 80)
                )
            } catch (_: Exception) {
                focusMarkersOnly()
            }
        }
    }

    /**
     * Bus mode is rejected before currentMode.naviType is used, so the null naviType of BUS never
     * reaches AmapNaviParams. Both ends go to the AMap route page by display name and coordinates,
     * with traffic shown.
     */
    private fun startNavigation() {
        if (currentMode == TravelMode.BUS) {
            Toast.makeText(this, "公交模式暂不支持导航", Toast.LENGTH_SHORT).show()
            return
        }

        val currentStart = startPlace
        val currentEnd = endPlace
        if (currentStart == null || currentEnd == null) {
            Toast.makeText(this, "路线信息不完整", Toast.LENGTH_SHORT).show()
            return
        }

        val start = Poi(
            getPlaceDisplayText(currentStart),
            LatLng(currentStart.latitude, currentStart.longitude),
            "",
        )
        val end = Poi(
            getPlaceDisplayText(currentEnd),
            LatLng(currentEnd.latitude, currentEnd.longitude),
            "",
        )

        try {
            val params = AmapNaviParams(
                start,
                null,
                end,
                currentMode.naviType,
                AmapPageType.NAVI,
            ).apply {
                setTrafficEnabled(true)
            }
            AmapNaviPage.getInstance().showRouteActivity(this, params, null)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "导航启动失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Stops the client after the first callback, matching the one-shot option. On success it
     * builds the start place from the fix and starts the search deferred by onCreate. On failure
     * the start stays null and no search runs.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        locationClient?.stopLocation()
        if (location != null && location.errorCode == AMapLocation.LOCATION_SUCCESS) {
            startPlace = MapPlace(
                "",
                "我的位置",
                location.address,
                location.city,
                location.latitude,
                location.longitude,
                0,
            )
            refreshPlaceViews()
            calculateRoutes()
        } else {
            Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A null point list from the SDK becomes an empty list, which drawRoute and focusRoute treat
     * as "no polyline".
     */
    private fun List<LatLonPoint>?.toLatLngList(): List<LatLng> {
        return this?.map { LatLng(it.latitude, it.longitude) }.orEmpty()
    }

    /**
     * A disabled button is dimmed to 0.45 alpha as well as made unclickable.
     */
    private fun setStartButtonEnabled(enabled: Boolean) {
        binding.tvStartNavigation.isEnabled = enabled
        binding.tvStartNavigation.alpha = if (enabled) 1f else 0.45f
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    /**
     * mapView is unassigned when onCreate finished early for a missing end place, hence the
     * isInitialized check.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::mapView.isInitialized) {
            mapView.onDestroy()
        }
        locationClient?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * queryMode is passed as the mode argument of RideRouteQuery.
     */
    private enum class RideVehicle(val queryMode: Int) {
        BICYCLE(1),
    }

    private data class RouteCardViews(
        val root: View,
        val titleView: TextView,
        val timeView: TextView,
        val metaView: TextView,
        val footerView: TextView,
    )

    /**
     * One route in any mode. Map modes fill polyline, metaText and footerText, and bus mode fills
     * priceText, summaryText and timelineItems; the others keep their empty defaults.
     */
    private data class RouteOption(
        val title: String,
        val durationSeconds: Long,
        val distanceMeters: Float,
        val polyline: List<LatLng> = emptyList(),
        val metaText: String = "",
        val footerText: String = "",
        val priceText: String = "",
        val summaryText: String = "",
        val timelineItems: List<RouteTimelineItem> = emptyList(),
    )

    private data class RouteTimelineItem(
        val primaryText: String,
        val secondaryText: String = "",
    )

    /**
     * Constant names are matched case-insensitively against the nav_type extra. naviType is the
     * AMap navigation type passed by startNavigation, and BUS has none.
     */
    private enum class TravelMode(val naviType: AmapNaviType?) {
        BUS(null),
        DRIVE(AmapNaviType.DRIVER),
        RIDE(AmapNaviType.RIDE),
        WALK(AmapNaviType.WALK),
    }
}
