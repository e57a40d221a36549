/*
 * Runs the home map screen: an AMap view with a sensor-driven compass, a bottom sheet, four
 * map-mode tabs and a weather card with derived life indexes. A location result from
 * AMapLocationClient reaches onLocationChanged and is written to MmkvUtils under "locationLatLng",
 * "cityName" and "address"; syncCachedLocationToMap later reads those keys back into
 * currentLocation, the marker and MainApplication.mCurrentLocation. Permission and location
 * requests are chained through pendingPermissionAction and pendingLocationReadyAction, each run at
 * most once and then cleared. The weather card refetches only when the resolved city changes, and
 * traffic summaries run in one cancellable coroutine tied to the view lifecycle.
 */
package com.fenrizo.gaoqing.ui.main.fragment

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.amap.api.services.weather.WeatherSearchQuery
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenrizo.gaoqing.MainApplication
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.com.PermissionSnackbar
import com.fenrizo.gaoqing.databinding.FragmentHomeBinding
import com.fenrizo.gaoqing.ui.main.activity.CommonPlacesActivity
import com.fenrizo.gaoqing.ui.main.activity.RoutePlanActivity
import com.fenrizo.gaoqing.ui.main.activity.SearchActivity
import com.fenrizo.gaoqing.ui.main.activity.SearchTwoActivity
import com.fenrizo.gaoqing.ui.main.base.BaseFragment
import com.fenrizo.gaoqing.utils.AMapTrafficService
import com.fenrizo.gaoqing.utils.CommonPlaceManager
import com.fenrizo.gaoqing.utils.MmkvUtils
import com.fenrizo.gaoqing.view.LocationSnapshot
import com.fenrizo.gaoqing.view.MapPlace

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Listens for location itself, so the client built in startLocate reports straight back to
 * onLocationChanged on this fragment.
 */
class HomeFragment : BaseFragment(), AMapLocationListener {

    /**
     * Assigned in onCreateView; every view method below reads it, so none may run before the view
     * exists.
     */
    private lateinit var binding: FragmentHomeBinding
    /**
     * Cleared with aMap in onDestroyView, so callers treat a null map as "no view" and return
     * early.
     */
    private var mapView: MapView? = null
    private var aMap: AMap? = null
    private var accelerometer: Sensor? = null
    /**
     * Latest accelerometer reading; calculateOrientation needs both this and magneticFieldValues
     * before it can compute a heading.
     */
    private var accelerometerValues: FloatArray? = null
    private var magnetometer: Sensor? = null
    /**
     * Changed only by applyMapMode. The traffic coroutine reads it after its query returns to drop
     * a result once the user has left TRAFFIC mode, and both location paths read it to reapply
     * tilt or traffic.
     */
    private var activeMapMode: HomeMapMode = HomeMapMode.NORMAL

    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * At most one traffic query runs at a time; applyMapMode and refreshTrafficSummary cancel the
     * previous job before starting another.
     */
    private var trafficJob: Job? = null
    private var locationClient: AMapLocationClient? = null
    /**
     * Filled either from the MmkvUtils cache or from a fresh location result; buildLocalStartPlace
     * and resolveWeatherCity read it first and fall back to the cache for any blank part.
     */
    private var currentLocation: LocationSnapshot? = null
    /**
     * Set by ensureLocationReady just before a fresh locate; onLocationChanged runs it once on
     * success and drops it on failure, so it never fires for a later, unrelated result.
     */
    private var pendingLocationReadyAction: (() -> Unit)? = null
    /**
     * City of the newest weather query. It gates repeat queries in refreshHomeWeatherCard, and
     * each weather callback compares it with its own city so an older city's answer is thrown
     * away.
     */
    private var lastWeatherCity: String? = null
    /**
     * The five weather fields use null for "not known yet" and render as "--". The live query
     * fills the live temperature and homeWeatherDesc; the forecast query fills day, night and
     * forecast description.
     */
    private var homeWeatherLiveTemp: String? = null
    private var homeWeatherDayTemp: String? = null
    private var homeWeatherNightTemp: String? = null
    private var homeWeatherDesc: String? = null
    private var homeWeatherForecastDesc: String? = null

    private var currentMarker: Marker? = null
    /**
     * Stays true until showCurrentLocationMarker first animates the camera, so the first marker
     * placed always pulls the camera to it.
     */
    private var firstLocate = true

    private var snackbar: PermissionSnackbar? = null

    private var magneticFieldValues: FloatArray? = null
    /**
     * True from a map touch until the camera stops moving. While it is set the compass follows the
     * map bearing and sensor updates are ignored.
     */
    private var isMapTouching = false
    /**
     * Both dialogs are held so a second tap while one is showing is ignored instead of stacking
     * another; their dismiss listeners clear them.
     */
    private var locationConsentDialog: AlertDialog? = null
    private var weatherLocationDialog: AlertDialog? = null

    // 上次地图指南针角度
    private var lastCompassAngle = 0f

    // 底部弹窗 Behavior
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    /**
     * Callback to run once a permission request is fully granted; a newer request overwrites it
     * and a denial clears it.
     */
    private var pendingPermissionAction: (() -> Unit)? = null

    /**
     * Registered as a property initializer so the launcher exists before the fragment is created.
     * The snackbar shown by showSnackBar is dismissed here on any outcome. With no stored action,
     * a full grant falls back to startLocate.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { grantResults ->
        snackbar?.dismiss()

        // Every requested permission must be granted; on an empty result map all() returns true,
        // so this branch is taken.
        val allGranted = grantResults.values.all { it }

        if (allGranted) {
            val action = pendingPermissionAction
            pendingPermissionAction = null

            if (action != null) {
                action()
            } else {
                startLocate()
            }
        } else {
            // Cleared on denial so the action cannot run after a later, unrelated grant.
            pendingPermissionAction = null
            Toast.makeText(
                requireContext(),
                "定位权限未授权",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Privacy flags are set here, before startLocate ever builds an AMapLocationClient.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AMapLocationClient.updatePrivacyAgree(requireContext(), true)
        AMapLocationClient.updatePrivacyShow(
            requireContext(), true, true
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters: renderWeatherCard shows placeholders (or values kept from an earlier view)
     * before the map exists, and the forced weather refresh queries again even if lastWeatherCity
     * already matches, because a recreated view starts with blank text.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView = binding.mapView
        renderWeatherCard()
        initMap(savedInstanceState)
        initBottomSheet()
        setListeners()
        solveMapTouchConflict()
        refreshHomeWeatherCard(force = true)
    }

    /**
     * Sensors are registered only if initCompass found them. The cache sync picks up a location
     * another screen may have stored, and the unforced weather refresh queries only if that
     * changed the city.
     */
    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        accelerometer?.let {
            sensorManager.registerListener(sensorEventListener, it, SensorManager.SENSOR_DELAY_UI)
        }
        magnetometer?.let {
            sensorManager.registerListener(sensorEventListener, it, SensorManager.SENSOR_DELAY_UI)
        }
        syncCachedLocationToMap()
        refreshHomeWeatherCard()

    }

    /**
     * Unregistering the listener stops calculateOrientation while the fragment is not visible.
     */
    override fun onPause() {
        super.onPause(); mapView?.onPause(); sensorManager.unregisterListener(sensorEventListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map and its marker belong to this view; a recreated view builds its own, and a fix
        // arriving without a view finds no map to draw on.
        mapView?.onDestroy()
        mapView = null
        aMap = null
        currentMarker = null
    }

    /**
     * The location client lives for the fragment, not the view, so it is destroyed here; a
     * recreated view reuses it in startLocate.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationClient?.onDestroy()
        sensorManager.unregisterListener(sensorEventListener)
        trafficJob?.cancel()
        weatherLocationDialog?.dismiss()
        weatherLocationDialog = null
        locationConsentDialog?.dismiss()
        locationConsentDialog = null
    }

    /**
     * The map must get onCreate before its map object is read. The built-in location layer and
     * button are off because the fragment draws its own marker; the marker listener returns true
     * to mark the click handled after showing the info window.
     */
    private fun initMap(savedInstanceState: Bundle?) {

        mapView?.onCreate(savedInstanceState)

        aMap = mapView?.map

        aMap?.uiSettings?.run {
            isZoomControlsEnabled = false
            isMyLocationButtonEnabled = false
            isTiltGesturesEnabled = true
            isRotateGesturesEnabled = true
        }

        aMap?.isMyLocationEnabled = false

        aMap?.setOnMarkerClickListener {
            it.showInfoWindow()
            true
        }

        // The compass is set up first, then NORMAL mode is applied without animation, then a
        // cached location places the marker before any new locate runs.
        initCompass()
        applyMapMode(HomeMapMode.NORMAL, animate = false)
        syncCachedLocationToMap()
        showApprovalNumber()

    }


    /**
     * The sheet peeks 60dp, cannot be hidden and starts collapsed. onStateChanged turns any full
     * expansion back into half-expanded, so in practice it rests collapsed or at the half stop.
     */
    private fun initBottomSheet() {

        bottomSheetBehavior = BottomSheetBehavior.from(binding.llBottomContainer)

        // dpToPx truncates: at density 2.75, 60dp gives 165 px.
        bottomSheetBehavior.peekHeight = dpToPx(60)

        bottomSheetBehavior.isHideable = false

        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

        bottomSheetBehavior.halfExpandedRatio = 0.46f

        bottomSheetBehavior.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onStateChanged(
                    bottomSheet: View,
                    newState: Int
                ) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    }
                }

                // Previous slide offset, used only to tell upward from downward movement; it
                // starts at 0, the collapsed position.
                private var lastSlideOffset = 0f

                override fun onSlide(
                    bottomSheet: View,
                    slideOffset: Float
                ) {
                    // slideOffset runs 0 (collapsed) to 1 (expanded); a sheet moving up past 0.31 is
                    // pushed to the half-expanded stop at 46% of parent height, one moving down is not.
                    if (slideOffset > 0.31f && slideOffset > lastSlideOffset) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    }
                    lastSlideOffset = slideOffset
                }
            }
        )
    }


    /**
     * Search has three entry points: llSearchNormal and etSearch check only permissions, while
     * llSearchBox goes through consent, then a ready location, then search. ivMyLocation and
     * linDing use their own dialogs before locating.
     */
    private fun setListeners() {

        binding.llSearchNormal.setOnClickListener {
            goSearch()
        }

        binding.llSearchBox.setOnClickListener {
            requestLocationConsentIfNeeded {
                ensureLocationReady {
                    openSearch()
                }
            }
        }

        binding.etSearch.setOnClickListener {
            goSearch()
        }

        binding.ivZoomIn.setOnClickListener {
            aMap?.animateCamera(
                CameraUpdateFactory.zoomIn()
            )
        }

        binding.ivZoomOut.setOnClickListener {
            aMap?.animateCamera(
                CameraUpdateFactory.zoomOut()
            )
        }

        binding.ivMyLocation.setOnClickListener {
            requestLocationConsentIfNeeded {
                startLocate()
            }
        }

        binding.linDing.setOnClickListener {
            showWeatherLocationDialog {
                locateForWeather()
            }
        }

        binding.actionModeNormal.setOnClickListener {
            applyMapMode(HomeMapMode.NORMAL)
        }

        binding.actionModeSatellite.setOnClickListener {
            applyMapMode(HomeMapMode.SATELLITE)
        }

        binding.actionModeThreeD.setOnClickListener {
            applyMapMode(HomeMapMode.THREE_D)
        }

        binding.actionModeTraffic.setOnClickListener {
            applyMapMode(HomeMapMode.TRAFFIC)
        }

        binding.actionHome.setOnClickListener {
            openFeaturedPlace(type = "home")
        }

        binding.actionCompany.setOnClickListener {
            openFeaturedPlace(type = "company")
        }

        binding.actionCommonPlace.setOnClickListener {
            startActivity(Intent(requireContext(), CommonPlacesActivity::class.java))
        }

    }

    /**
     * With both permissions it opens search at once. Otherwise it requests them with no callback,
     * so a grant runs the launcher's fallback startLocate and search does not open.
     */
    private fun goSearch() {

        if (checkPermissions()) {
            openSearch()
            return
        }

        requestLocationPermissions()
    }

    /**
     * Marks the launch with "from_home" set to true.
     */
    private fun openSearch() {

        val intent = Intent(
            requireContext(),
            SearchActivity::class.java
        )
        intent.putExtra("from_home", true)
        startActivity(intent)
    }

    /**
     * "home" and "company" read the saved place from CommonPlaceManager; any other type, or no
     * saved place, opens CommonPlacesActivity instead. A start place is required. A saved place
     * without coordinates goes to SearchTwoActivity by its text, one with coordinates goes to
     * RoutePlanActivity; both carry the normalized travel mode.
     */
    private fun openFeaturedPlace(type: String) {
        val place = when (type) {
            "home" -> CommonPlaceManager.getHomePlace(requireContext())
            "company" -> CommonPlaceManager.getCompanyPlace(requireContext())
            else -> null
        }

        if (place == null) {
            startActivity(Intent(requireContext(), CommonPlacesActivity::class.java))
            return
        }

        val startPlace = buildLocalStartPlace()
        if (startPlace == null) {
            Toast.makeText(requireContext(), "请先点击定位获取当前位置", Toast.LENGTH_SHORT).show()
            return
        }

        val latLng = place.toLatLngOrNull()
        if (latLng == null) {
            val intent = Intent(requireContext(), SearchTwoActivity::class.java).apply {
                putExtra("selectedEndName", place.secondaryText())
                putExtra("extra_start_place", startPlace)
                putExtra(
                    "nav_type",
                    CommonPlaceManager.normalizeTravelMode(place.travelMode)
                )
            }
            startActivity(intent)
            return
        }

        // The city passed is the user's resolved weather city, not one read from the saved place.
        val targetPlace = MapPlace(
            "",
            place.primaryText(),
            place.secondaryText(),
            resolveWeatherCity(),
            latLng.latitude,
            latLng.longitude,
            0
        )

        val intent = Intent(requireContext(), RoutePlanActivity::class.java).apply {
            putExtra("extra_start_place", startPlace)
            putExtra("extra_place", targetPlace)
            putExtra(
                "nav_type",
                CommonPlaceManager.normalizeTravelMode(place.travelMode)
            )
        }
        startActivity(intent)
    }

    /**
     * Coordinates come from currentLocation, else the cached LatLng; null when neither exists or
     * both are exactly 0.0. Address and city each fall back to the cache on their own; for
     * example, in-memory coordinates with a blank address still take "address" from MmkvUtils. The
     * name defaults to "我的位置" when the address is blank.
     */
    private fun buildLocalStartPlace(): MapPlace? {
        val latLng = currentLocation?.let {
            LatLng(it.latitude, it.longitude)
        } ?: MmkvUtils.getObject("locationLatLng", LatLng::class.java)

        if (latLng == null || (latLng.latitude == 0.0 && latLng.longitude == 0.0)) {
            return null
        }

        val address = currentLocation?.address?.trim().takeUnless { it.isNullOrBlank() }
            ?: MmkvUtils.getString("address", "").trim()
        val city = currentLocation?.city?.trim().takeUnless { it.isNullOrBlank() }
            ?: MmkvUtils.getString("cityName", "").trim()
        val itemName = address.ifBlank { "我的位置" }

        return MapPlace(
            "",
            itemName,
            address,
            city,
            latLng.latitude,
            latLng.longitude,
            0
        )
    }

    /**
     * Three paths: a valid cached location animates the camera and runs onReady now; missing
     * permissions request them and retry this method on a grant (a denial drops onReady);
     * otherwise onReady is parked until onLocationChanged succeeds. startLocate's own cache check
     * fails again here, so it goes to the client.
     */
    private fun ensureLocationReady(onReady: () -> Unit) {
        if (syncCachedLocationToMap(forceAnimate = true)) {
            onReady()
            return
        }

        if (!checkPermissions()) {
            requestLocationPermissions {
                ensureLocationReady(onReady)
            }
            return
        }

        pendingLocationReadyAction = onReady
        startLocate()
    }

    /**
     * With no map it returns before recording the mode. The traffic layer is on only in TRAFFIC,
     * 45° tilt only in THREE_D, and the info card is hidden except in TRAFFIC, which fills it. The
     * approval line is refreshed because it depends on the map type just set.
     */
    private fun applyMapMode(mode: HomeMapMode, animate: Boolean = true) {
        val map = aMap ?: return
        activeMapMode = mode
        trafficJob?.cancel()

        map.isTrafficEnabled = mode == HomeMapMode.TRAFFIC

        when (mode) {
            HomeMapMode.NORMAL -> {
                map.mapType = AMap.MAP_TYPE_NORMAL
                updateCameraTilt(0f, animate)
                hideMapInfo()
            }
            HomeMapMode.SATELLITE -> {
                map.mapType = AMap.MAP_TYPE_SATELLITE
                updateCameraTilt(0f, animate)
                hideMapInfo()
            }
            HomeMapMode.THREE_D -> {
                map.mapType = AMap.MAP_TYPE_NORMAL
                updateCameraTilt(45f, animate)
                hideMapInfo()
            }
            HomeMapMode.TRAFFIC -> {
                map.mapType = AMap.MAP_TYPE_NORMAL
                updateCameraTilt(0f, animate)
                refreshTrafficSummary()
            }
        }

        updateMapModeTabs()
        showApprovalNumber()
    }

    /**
     * Rebuilds the camera with the current target, zoom and bearing and changes only the tilt;
     * with no camera position nothing moves.
     */
    private fun updateCameraTilt(tilt: Float, animate: Boolean) {
        val map = aMap ?: return
        val cameraPosition = map.cameraPosition ?: return
        val updated = CameraPosition.builder()
            .target(cameraPosition.target)
            .zoom(cameraPosition.zoom)
            .bearing(cameraPosition.bearing)
            .tilt(tilt)
            .build()
        if (animate) {
            map.animateCamera(CameraUpdateFactory.newCameraPosition(updated))
        } else {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(updated))
        }
    }

    private fun updateMapModeTabs() {
        updateMapModeTab(HomeMapMode.NORMAL, binding.actionModeNormal, binding.tvModeNormal)
        updateMapModeTab(HomeMapMode.SATELLITE, binding.actionModeSatellite, binding.tvModeSatellite)
        updateMapModeTab(HomeMapMode.THREE_D, binding.actionModeThreeD, binding.tvModeThreeD)
        updateMapModeTab(HomeMapMode.TRAFFIC, binding.actionModeTraffic, binding.tvModeTraffic)
    }

    /**
     * The active tab gets ic_mapwx_1 and a black bold label; each other tab gets ic_mapwx_2 and a
     * white normal label.
     */
    private fun updateMapModeTab(mode: HomeMapMode, container: View, labelView: TextView) {
        val active = activeMapMode == mode
        container.setBackgroundResource(
            if (active) R.mipmap.ic_mapwx_1 else R.mipmap.ic_mapwx_2
        )
        labelView.setTextColor(
            if (active) ContextCompat.getColor(requireContext(), R.color.black)
            else ContextCompat.getColor(requireContext(), R.color.white)
        )
        labelView.setTypeface(null, if (active) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
    }

    /**
     * Bounds are read from the visible region at call time, so the query covers what is on screen
     * then. A null summary, always the case with a blank key, shows a generic legend. The job runs
     * in the view lifecycle scope, so it is cancelled when the view is destroyed.
     */
    private fun refreshTrafficSummary() {
        val map = aMap ?: return
        val projection = map.projection ?: return
        val visibleRegion = projection.visibleRegion ?: return
        val southwest = visibleRegion.latLngBounds.southwest
        val northeast = visibleRegion.latLngBounds.northeast
        val apiKey = getAmapApiKey()

        trafficJob?.cancel()
        trafficJob = viewLifecycleOwner.lifecycleScope.launch {
            showMapInfo(title = "正在更新当前路况...", detail = "请稍候")
            val summary = if (apiKey.isBlank()) {
                null
            } else {
                AMapTrafficService.queryRectangleTraffic(apiKey, southwest, northeast)
            }

            // The user may have left the screen or changed mode while the query ran; either way
            // the card is left alone.
            if (!isAdded || activeMapMode != HomeMapMode.TRAFFIC) {
                return@launch
            }

            if (summary == null) {
                showMapInfo(
                    title = "已显示实时路况",
                    detail = "可拖动地图查看其他区域，绿色畅通、黄色缓行、红色拥堵。"
                )
            } else {
                showMapInfo(title = summary.headline, detail = summary.detail)
            }
        }
    }

    private fun showMapInfo(title: String, detail: String) {
        binding.cardMapInfo.visibility = View.VISIBLE
        binding.tvMapInfoTitle.text = title
        binding.tvMapInfoDetail.text = detail
    }

    private fun hideMapInfo() {
        binding.cardMapInfo.visibility = View.GONE
    }

    /**
     * Satellite mode shows the satellite imagery approval number and every other mode the map
     * content number, so this must run after each mapType change.
     */
    private fun showApprovalNumber() {
        val map = aMap ?: return
        val text = if (map.mapType == AMap.MAP_TYPE_SATELLITE) {
            map.getSatelliteImageApprovalNumber()
        } else {
            map.getMapContentApprovalNumber()
        }
        binding.tvApproval.text = "审图号：$text"
    }

    /**
     * Assigns the lateinit sensorManager, so it must run before onResume, onPause or onDestroy
     * touch it. Either sensor may be null on a device without it, and onResume then skips it.
     */
    private fun initCompass() {

        sensorManager =
            requireContext().getSystemService(android.content.Context.SENSOR_SERVICE)
                    as SensorManager

        accelerometer =
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        magnetometer =
            sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

        // Any touch on the map raises the flag; onCameraChangeFinish lowers it.
        aMap?.setOnMapTouchListener {
            isMapTouching = true
        }

        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {

            // The compass follows the bearing only during a user gesture; programmatic camera
            // moves leave it until the move finishes.
            override fun onCameraChange(cameraPosition: CameraPosition) {

                if (isMapTouching) {
                    binding.ivCompass.rotation = cameraPosition.bearing
                }
            }

            // Seeding lastCompassAngle with the final bearing makes sensor smoothing resume from
            // where the map stopped. In TRAFFIC mode every finished pan or zoom queries traffic
            // for the new area.
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {

                isMapTouching = false
                lastCompassAngle = cameraPosition.bearing
                if (activeMapMode == HomeMapMode.TRAFFIC) {
                    refreshTrafficSummary()
                }
            }
        })

        // Resets bearing to 0 while keeping target, zoom and tilt; with no camera position it
        // falls back to a fixed target, zoom 16.5 and no tilt.
        binding.ivCompass.setOnClickListener {

            aMap?.let { map ->
                val current = map.cameraPosition
                val target = current?.target ?: LatLng(30.5928, 114.3055)
                val zoom = current?.zoom ?: 16.5f
                val tilt = current?.tilt ?: 0f
                map.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.builder()
                            .target(target)
                            .zoom(zoom)
                            .bearing(0f)
                            .tilt(tilt)
                            .build()
                    )
                )
            }
            lastCompassAngle = 0f
        }
    }

    /**
     * Needs a reading from each sensor; getRotationMatrix returns false when the readings give no
     * usable matrix, and the compass is then left as it is.
     */
    private fun calculateOrientation() {

        if (isMapTouching) return

        val acc = accelerometerValues ?: return
        val mag = magneticFieldValues ?: return

        val rotationMatrix = FloatArray(9)
        val orientation = FloatArray(3)

        if (!SensorManager.getRotationMatrix(
                rotationMatrix,
                FloatArray(9),
                acc,
                mag
            )
        ) return

        SensorManager.getOrientation(rotationMatrix, orientation)

        // Azimuth comes in radians in [-π, π]; adding 360 and taking % 360 maps it to [0, 360), so
        // -90° becomes 270°.
        val newAngle =
            ((Math.toDegrees(orientation[0].toDouble()).toFloat() + 360) % 360)

        // Shortest signed turn from the last angle, in [-180, 180)
        val delta = (newAngle - lastCompassAngle + 180).mod(360f) - 180

        // Each event moves the needle 15% of the shortest turn. From 350° toward 10°, delta is (10
        // - 350 + 180).mod(360) - 180 = 20, so the angle becomes 353° rather than swinging back
        // through 180°. The angle may drift outside [0, 360); the mod keeps delta correct.
        val smooth = 0.15f

        lastCompassAngle += delta * smooth

        binding.ivCompass.rotation = lastCompassAngle
    }

    /**
     * Shows the explanation snackbar before the system dialog; the launcher dismisses it whatever
     * the outcome. A null onGranted leaves startLocate as the launcher's fallback.
     */
    private fun requestLocationPermissions(
        onGranted: (() -> Unit)? = null
    ) {

        pendingPermissionAction = onGranted
        showSnackBar()
        requestPermissionLauncher.launch(permissions)
    }

    /**
     * A new PermissionSnackbar is built on every request and replaces the earlier reference.
     */
    private fun showSnackBar() {
        snackbar = PermissionSnackbar(
            requireContext(),
            binding.root
        )
        snackbar!!.show(
            "权限使用说明",
            "申请位置信息权限，用于展示当前位置、附近服务和实时路况",
        )
    }

    /**
     * Both fine and coarse location must be granted; a coarse-only grant counts as not granted.
     */
    private fun checkPermissions(): Boolean {
        return ActivityCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The dialog appears only when no valid cached location exists; with one, onConfirm runs at
     * once. A tap while detached or while the dialog is open is dropped, not queued, and Cancel
     * does nothing.
     */
    private fun requestLocationConsentIfNeeded(onConfirm: () -> Unit) {
        if (hasCachedLocation()) {
            onConfirm()
            return
        }

        if (!isAdded) {
            return
        }

        if (locationConsentDialog?.isShowing == true) {
            return
        }

        locationConsentDialog = AlertDialog.Builder(requireContext())
            .setTitle("开启定位服务")
            .setMessage("点击确认后，我们会申请定位权限，用于获取你的当前位置、展示附近服务和实时路况。")
            .setNegativeButton("取消", null)
            .setPositiveButton("确认定位") { _, _ ->
                onConfirm()
            }
            .create()
            .also { dialog ->
                dialog.setOnDismissListener {
                    locationConsentDialog = null
                }
            }

        locationConsentDialog?.show()
    }

    /**
     * Unlike the consent dialog, this one is skipped based on granted permissions rather than a
     * cached location.
     */
    private fun showWeatherLocationDialog(onConfirm: () -> Unit) {
        if (checkPermissions()) {
            onConfirm()
            return
        }

        if (!isAdded) {
            return
        }

        if (weatherLocationDialog?.isShowing == true) {
            return
        }

        weatherLocationDialog = AlertDialog.Builder(requireContext())
            .setTitle("使用当前位置天气")
            .setMessage("点击确认后，我们会申请定位权限，用于获取你当前城市的天气信息；不授权也可以继续查看北京天气。")
            .setNegativeButton("取消", null)
            .setPositiveButton("确认定位") { _, _ ->
                onConfirm()
            }
            .create()
            .also { dialog ->
                dialog.setOnDismissListener {
                    weatherLocationDialog = null
                }
            }

        weatherLocationDialog?.show()
    }

    /**
     * forceFresh skips the cache, so a new result is taken and onLocationChanged then forces a
     * weather refresh for its city.
     */
    private fun locateForWeather() {
        if (checkPermissions()) {
            startLocate(forceFresh = true)
            return
        }

        requestLocationPermissions {
            startLocate(forceFresh = true)
        }
    }

    /**
     * Unless forceFresh, a valid cache ends the call here without touching the client. Missing
     * permissions re-enter this method with the same flag after a grant. The client is built once
     * and reused: one-shot, high accuracy, latest reading, with address. Any exception while
     * building or starting it shows a toast and no result arrives.
     */
    private fun startLocate(forceFresh: Boolean = false) {

        if (!forceFresh && syncCachedLocationToMap(forceAnimate = true)) {
            return
        }

        if (!checkPermissions()) {
            requestLocationPermissions {
                startLocate(forceFresh)
            }
            return
        }

        try {
            if (locationClient == null) {
                locationClient = AMapLocationClient(requireContext())
                locationClient!!.setLocationListener(this)
                val option = AMapLocationClientOption()
                option.locationMode =
                    AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                option.isOnceLocation = true
                option.isOnceLocationLatest = true
                option.isNeedAddress = true
                locationClient!!.setLocationOption(option)
            }
            locationClient!!.startLocation()
        } catch (_: Exception) {
            Toast.makeText(requireContext(), "定位初始化失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * One marker is reused per view and re-created after onDestroyView clears it. The camera
     * animates to zoom 16.5 when asked to or on the first placement.
     */
    private fun showCurrentLocationMarker(latLng: LatLng, animateCamera: Boolean) {
        val map = aMap ?: return
        currentMarker?.let {
            it.position = latLng
        } ?: run {
            currentMarker = map.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .title("当前位置")
                    .icon(
                        BitmapDescriptorFactory.defaultMarker(
                            BitmapDescriptorFactory.HUE_AZURE
                        )
                    )
            )
        }

        if (animateCamera || firstLocate) {
            firstLocate = false
            map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(latLng, 16.5f)
            )
        }
    }

    /**
     * Returns false, changing nothing, when no valid cached location exists. Otherwise the cache
     * overwrites currentLocation. changed compares coordinates and address only, and is true
     * whenever currentLocation was null, since null never equals a Double. An unforced weather
     * refresh follows, which queries only if the city changed, then tilt or traffic is reapplied
     * for the mode.
     */
    private fun syncCachedLocationToMap(forceAnimate: Boolean = false): Boolean {
        val latLng = MmkvUtils.getObject("locationLatLng", LatLng::class.java) ?: return false
        if (!isValidLocation(latLng)) {
            return false
        }

        val cityName = MmkvUtils.getString("cityName", "").trim()
        val address = MmkvUtils.getString("address", "").trim()
        val changed = currentLocation?.latitude != latLng.latitude
                || currentLocation?.longitude != latLng.longitude
                || currentLocation?.address != address

        currentLocation = LocationSnapshot(
            latLng.latitude,
            latLng.longitude,
            cityName,
            address
        )
        MainApplication.mCurrentLocation = currentLocation

        showCurrentLocationMarker(latLng, animateCamera = forceAnimate || firstLocate || changed)
        refreshHomeWeatherCard()
        when (activeMapMode) {
            HomeMapMode.THREE_D -> updateCameraTilt(45f, animate = false)
            HomeMapMode.TRAFFIC -> refreshTrafficSummary()
            else -> Unit
        }
        return true
    }

    /**
     * Same validity test as syncCachedLocationToMap, without its side effects.
     */
    private fun hasCachedLocation(): Boolean {
        val latLng = MmkvUtils.getObject("locationLatLng", LatLng::class.java) ?: return false
        return isValidLocation(latLng)
    }

    /**
     * Ranges are inclusive, and the exact pair (0.0, 0.0) is rejected: (0.0, 10.0) passes, (91.0,
     * 10.0) and (0.0, 0.0) fail.
     */
    private fun isValidLocation(latLng: LatLng): Boolean {
        return latLng.latitude in -90.0..90.0 &&
            latLng.longitude in -180.0..180.0 &&
            !(latLng.latitude == 0.0 && latLng.longitude == 0.0)
    }

    /**
     * Never blank: in-memory city, then the cached "cityName", then DEFAULT_CITY.
     */
    private fun resolveWeatherCity(): String {
        return currentLocation?.city?.trim()
            ?.takeIf { it.isNotBlank() }
            ?: MmkvUtils.getString("cityName", "")
                .trim()
                .ifBlank { DEFAULT_CITY }
    }

    /**
     * Skips the query when the city matches the last one unless forced. Clearing and rendering
     * before querying keeps the previous city's numbers from showing under the new name.
     */
    private fun refreshHomeWeatherCard(force: Boolean = false) {
        val city = resolveWeatherCity()
        if (!force && lastWeatherCity == city) {
            return
        }

        lastWeatherCity = city
        homeWeatherLiveTemp = null
        homeWeatherDayTemp = null
        homeWeatherNightTemp = null
        homeWeatherDesc = null
        homeWeatherForecastDesc = null
        renderWeatherCard()
        queryHomeWeather(city)
    }

    /**
     * Live and forecast queries run independently; each callback drops its result if the fragment
     * is detached, the city changed since the query, rCode is not CODE_AMAP_SUCCESS, or the result
     * is null.
     */
    private fun queryHomeWeather(city: String) {
        // Live and forecast use separate WeatherSearch objects, and each listener acts on only its
        // own type. Their answers may arrive in either order, and each renders the card on its
        // own.
        val liveSearch = WeatherSearch(requireContext())
        liveSearch.query = WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE)
        liveSearch.setOnWeatherSearchListener(object : WeatherSearch.OnWeatherSearchListener {
            override fun onWeatherLiveSearched(result: LocalWeatherLiveResult?, rCode: Int) {
                if (!isAdded || lastWeatherCity != city || rCode != AMapException.CODE_AMAP_SUCCESS || result == null) {
                    return
                }

                // A blank live temperature becomes null, but a blank weather text keeps whatever
                // description was already set.
                result.liveResult?.let { liveResult ->
                    homeWeatherLiveTemp = liveResult.temperature?.trim().takeUnless { it.isNullOrBlank() }
                    homeWeatherDesc = liveResult.weather?.trim().takeUnless { it.isNullOrBlank() }
                        ?: homeWeatherDesc
                    renderWeatherCard()
                }
            }

            override fun onWeatherForecastSearched(result: LocalWeatherForecastResult?, rCode: Int) {
            }
        })
        liveSearch.searchWeatherAsyn()

        val forecastSearch = WeatherSearch(requireContext())
        forecastSearch.query = WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_FORECAST)
        forecastSearch.setOnWeatherSearchListener(object : WeatherSearch.OnWeatherSearchListener {
            override fun onWeatherLiveSearched(result: LocalWeatherLiveResult?, rCode: Int) {
            }

            override fun onWeatherForecastSearched(result: LocalWeatherForecastResult?, rCode: Int) {
                if (!isAdded || lastWeatherCity != city || rCode != AMapException.CODE_AMAP_SUCCESS || result == null) {
                    return
                }

                // Only the first weatherForecast entry is used; an empty list leaves the forecast
                // fields null.
                result.forecastResult?.weatherForecast?.firstOrNull()?.let { forecast ->
                    homeWeatherDayTemp = forecast.dayTemp?.trim().takeUnless { it.isNullOrBlank() }
                    homeWeatherNightTemp = forecast.nightTemp?.trim().takeUnless { it.isNullOrBlank() }
                    homeWeatherForecastDesc = forecast.dayWeather?.trim().takeUnless { it.isNullOrBlank() }
                    renderWeatherCard()
                }
            }
        })
        forecastSearch.searchWeatherAsyn()
    }

    /**
     * Fallbacks: description live, then forecast; current temperature live, then day temperature;
     * each else "--". For example, with only the forecast in, the main temperature shows the day
     * value and the range reads "night~day°C". Integers go to the index builder, where the current
     * one comes only from the live value.
     */
    private fun renderWeatherCard() {
        val weatherDesc = homeWeatherDesc ?: homeWeatherForecastDesc ?: "--"
        val currentTemp = homeWeatherLiveTemp ?: homeWeatherDayTemp ?: "--"
        val highTemp = homeWeatherDayTemp ?: "--"
        val lowTemp = homeWeatherNightTemp ?: "--"
        val cityName = resolveWeatherCity()
        val currentInt = homeWeatherLiveTemp?.toTemperatureOrNull()
        val highInt = homeWeatherDayTemp?.toTemperatureOrNull()
        val lowInt = homeWeatherNightTemp?.toTemperatureOrNull()
        val indexes = buildHomeLifeIndexes(currentInt, highInt, lowInt, weatherDesc)

        binding.tvHomeWeatherTemp.text = "${currentTemp}°C"
        binding.tvHomeWeatherCondition.text = weatherDesc
        binding.tvHomeWeatherRange.text = "$lowTemp~$highTemp°C"
        binding.tvHomeWeatherCity.text = cityName
        binding.ivHomeWeatherIcon.setImageResource(resolveHomeWeatherIcon(weatherDesc))
        binding.tvHomeClothesIndex.text = indexes.clothes
        binding.tvHomeSunblockIndex.text = indexes.sunblock
        binding.tvHomeTravelIndex.text = indexes.travel
        binding.tvHomeSportIndex.text = indexes.sport
        binding.tvHomeColdIndex.text = indexes.cold
        binding.tvHomeAllergyIndex.text = indexes.allergy
    }

    /**
     * Reference is current, else high, else low; the range is max minus min of whichever exist, or
     * 0 when none do. Flags are substring tests on the description, and "--" matches none. Cases
     * in each when are tried top to bottom and the first match wins; a null reference gives "--"
     * for every index.
     */
    private fun buildHomeLifeIndexes(
        currentTemp: Int?,
        highTemp: Int?,
        lowTemp: Int?,
        weatherDesc: String
    ): HomeLifeIndexes {
        val reference = currentTemp ?: highTemp ?: lowTemp
        val maxTemp = listOfNotNull(highTemp, currentTemp, lowTemp).maxOrNull()
        val minTemp = listOfNotNull(lowTemp, currentTemp, highTemp).minOrNull()
        val temperatureRange = if (maxTemp != null && minTemp != null) maxTemp - minTemp else 0
        val hasRain = weatherDesc.contains("雨")
        val hasSnow = weatherDesc.contains("雪") || weatherDesc.contains("冰")
        val hasStorm = weatherDesc.contains("雷")
        val hasSun = weatherDesc.contains("晴")
        val hasCloud = weatherDesc.contains("云") || weatherDesc.contains("阴")
        val hasSevere = hasStorm || weatherDesc.contains("暴") || weatherDesc.contains("大雨") || weatherDesc.contains("大雪") || weatherDesc.contains("沙尘")
        val unsafeWeather = hasRain || hasSnow || hasSevere

        // Upper bounds are inclusive: 12 gives "棉衣", 13 gives "薄外套", 31 falls through to "清凉装".
        val clothes = when {
            reference == null -> "--"
            reference <= 5 -> "羽绒服"
            reference <= 12 -> "棉衣"
            reference <= 18 -> "薄外套"
            reference <= 25 -> "长袖"
            reference <= 30 -> "短袖"
            else -> "清凉装"
        }

        // With hasSun and reference 26: not 30 or more, but 24 or more, so "强". Cloud alone counts
        // only from 28.
        val sunblock = when {
            reference == null -> "--"
            hasRain || hasSnow -> "较弱"
            hasSun && reference >= 30 -> "很强"
            hasSun && reference >= 24 -> "强"
            hasSun || (hasCloud && reference >= 28) -> "中等"
            else -> "较弱"
        }

        // With no weather flags: 33 is outside 10..30 but within 0..35, so "较适宜"; 36 and -3 fall
        // to "较不宜".
        val travel = when {
            reference == null -> "--"
            hasSevere -> "不适宜"
            unsafeWeather -> "较不宜"
            reference in 10..30 -> "适宜"
            reference in 0..35 -> "较适宜"
            else -> "较不宜"
        }

        val sport = when {
            reference == null -> "--"
            hasSevere -> "不宜"
            unsafeWeather -> "较不宜"
            reference in 12..28 -> "适宜"
            reference in 5..32 -> "较适宜"
            else -> "较不宜"
        }

        // Either the reference or the day's spread can raise this: reference 20 with high 24 and
        // low 16 gives a range of 8, so "较易发".
        val cold = when {
            reference == null -> "--"
            hasRain || hasSnow -> "易发"
            reference <= 8 || temperatureRange >= 10 -> "易发"
            reference <= 16 || temperatureRange >= 7 -> "较易发"
            else -> "少发"
        }

        // The hasSun case is checked before hasCloud, so a description with both flags and
        // reference 20 gives "较易发".
        val allergy = when {
            reference == null -> "--"
            hasRain || hasSnow -> "不易发"
            hasSun && reference in 16..28 -> "较易发"
            hasCloud && reference in 18..26 -> "易发"
            else -> "少发"
        }

        return HomeLifeIndexes(
            clothes = clothes,
            sunblock = sunblock,
            travel = travel,
            sport = sport,
            cold = cold,
            allergy = allergy
        )
    }

    /**
     * Takes the first run of digits with an optional minus: "-3" gives -3 and "28℃" gives 28; no
     * digits, or a run too long for Int, gives null.
     */
    private fun String.toTemperatureOrNull(): Int? {
        return Regex("-?\\d+").find(this)?.value?.toIntOrNull()
    }

    /**
     * Order decides mixed descriptions: the thunder test comes before rain and snow before rain,
     * so a description with both rain and snow characters gets the snow icon. "--" gets the
     * default cloudy icon.
     */
    private fun resolveHomeWeatherIcon(weatherDesc: String): Int {
        return when {
            weatherDesc.contains("雷") -> R.mipmap.ic_home_weather_thunder
            weatherDesc.contains("雪") || weatherDesc.contains("冰") -> R.mipmap.ic_home_weather_snow
            weatherDesc.contains("雨") -> R.mipmap.ic_home_weather_rain
            weatherDesc.contains("晴") -> R.mipmap.ic_home_weather_sunny
            weatherDesc.contains("云") -> R.mipmap.ic_home_weather_cloudy_sun
            else -> R.mipmap.ic_home_weather_cloudy
        }
    }

    /**
     * Six display strings for the card, one per life index.
     */
    private data class HomeLifeIndexes(
        val clothes: String,
        val sunblock: String,
        val travel: String,
        val sport: String,
        val cold: String,
        val allergy: String
    )

    /**
     * Any touch on the map asks binding.root and its ancestors not to intercept, so drags pan the
     * map instead of being taken by a parent. Returning false leaves the event for the map itself.
     */
    private fun solveMapTouchConflict() {

        mapView?.setOnTouchListener { _, _ ->

            binding.root.requestDisallowInterceptTouchEvent(true)

            false
        }
    }

    /**
     * LOCATION_SUCCESS marks a successful fix. The fix is cached in MmkvUtils, with null city or
     * address stored as "", so later syncs and other screens can reuse it.
     */
    override fun onLocationChanged(location: AMapLocation?) {

        if (location != null && location.errorCode == AMapLocation.LOCATION_SUCCESS) {
            currentLocation = LocationSnapshot.fromLocation(location)
            MainApplication.mCurrentLocation = currentLocation
            val latLng =
                LatLng(location.latitude, location.longitude)
            MmkvUtils.putObject(
                "locationLatLng",
                latLng
            )

            MmkvUtils.putString(
                "cityName",
                location.city ?: ""
            )
            MmkvUtils.putString(
                "address",
                location.address ?: ""
            )

            // A fresh result animates the camera only on the first placement; explicit taps that
            // want animation get it through the cache path.
            showCurrentLocationMarker(latLng, animateCamera = firstLocate)

            // Stopped explicitly even though the client is one-shot, so no further results arrive
            // until the next startLocate.
            locationClient?.stopLocation()

            // Forced so the card refetches even when the city is unchanged.
            refreshHomeWeatherCard(force = true)

            // A parked action runs instead of the tilt and traffic step below, and is cleared
            // first so it cannot run twice.
            val action = pendingLocationReadyAction
            pendingLocationReadyAction = null
            if (action != null) {
                action()
                return
            }

            when (activeMapMode) {
                HomeMapMode.THREE_D -> updateCameraTilt(45f, animate = false)
                HomeMapMode.TRAFFIC -> refreshTrafficSummary()
                else -> Unit
            }

        } else {
            // A null location or any non-success errorCode lands here.
            pendingLocationReadyAction = null
            Toast.makeText(
                requireContext(),
                "定位失败",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Reads the key from manifest meta-data; a missing entry or any failure gives "", which
     * refreshTrafficSummary treats as "skip the query".
     */
    private fun getAmapApiKey(): String {
        return runCatching {
            val appInfo = requireContext().packageManager.getApplicationInfo(
                requireContext().packageName,
                PackageManager.GET_META_DATA
            )
            appInfo.metaData?.getString("com.amap.api.v2.apikey").orEmpty()
        }.getOrDefault("")
    }

    /**
     * Truncates toward zero: 60dp at density 2.75 is 165 px.
     */
    private fun dpToPx(dp: Int): Int {

        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Forwards state so the map can restore it in initMap's onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {

        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    /**
     * Fallback weather city when neither memory nor cache has one.
     */
    private companion object {
        const val DEFAULT_CITY = "北京"
    }

    /**
     * One value per mode tab; applyMapMode maps each to a map type, tilt and traffic setting.
     */
    private enum class HomeMapMode {
        NORMAL,
        SATELLITE,
        THREE_D,
        TRAFFIC
    }

    /**
     * Stores the latest values per sensor type and recomputes on every event; an event from any
     * other sensor still triggers a recompute with the stored readings.
     */
    private val sensorEventListener =
        object : SensorEventListener {

            override fun onSensorChanged(event: SensorEvent?) {

                event ?: return

                when (event.sensor.type) {

                    Sensor.TYPE_ACCELEROMETER -> {
                        accelerometerValues = event.values
                    }

                    Sensor.TYPE_MAGNETIC_FIELD -> {
                        magneticFieldValues = event.values
                    }
                }

                calculateOrientation()
            }

            override fun onAccuracyChanged(
                sensor: Sensor?,
                accuracy: Int
            ) {}
        }
    /**
     * Assigned in initCompass; reading it before that throws.
     */
    private lateinit var sensorManager: SensorManager
}
