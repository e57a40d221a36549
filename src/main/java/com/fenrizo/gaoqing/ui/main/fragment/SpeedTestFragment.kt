/*
 * Records one ride: it shows live speed, distance and elapsed time, then saves a trip record to a
 * local database. Once location permission is granted, initLocationClient prepares a client that
 * sends one fix per second to onLocationChanged. startTracking resets the counters and starts both
 * the fixes and a one-second display timer. stopTracking captures the shown time and distance and
 * reverse-geocodes the last fix. onRegeocodeSearched takes the first address as the start and the
 * second as the stop, then calls saveItinerary. All of these share the fragment's mutable fields
 * and run on the main thread.
 */
package com.fenrizo.gaoqing.ui.main.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.databinding.FragmentSpeedTestBinding
import com.fenrizo.gaoqing.ui.main.activity.ItineraryListActivity
import com.fenrizo.gaoqing.ui.main.base.BaseFragment
import com.fenrizo.gaoqing.ui.main.model.ItineraryBean
import com.fenrizo.gaoqing.utils.DatabaseHelper
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The fragment is its own click, location and reverse-geocode listener, so each callback below
 * reads and writes the same fields.
 */
class SpeedTestFragment : BaseFragment(), View.OnClickListener, AMapLocationListener,
    GeocodeSearch.OnGeocodeSearchListener {

    private lateinit var binding: FragmentSpeedTestBinding
    private lateinit var dbHelper: DatabaseHelper

    private lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>

    private lateinit var locationClient: AMapLocationClient
    private lateinit var geocodeSearch: GeocodeSearch

    /**
     * Set only by the two type buttons in onClick; saveItinerary uses it to pick the bike or
     * scooter insert.
     */
    private var isBike: Boolean = false
    private var isTracking = false
    private var isPaused = false
    /**
     * startTime marks the start of the current running stretch. pausedTime holds the running time
     * of earlier stretches, added when a pause begins.
     */
    private var startTime: Long = 0
    private var pausedTime: Long = 0
    private var lastLocation: AMapLocation? = null
    private var totalDistance = 0.0
    private var maxSpeed = 0.0
    private var totalTime = 0L
    /**
     * These hold the text shown at stop, because stopTracking resets the views to zero before the
     * asynchronous stop-address lookup triggers saveItinerary.
     */
    private var mTime = "00:00:00"
    private var mDistance = "0.00公里"
    private var startLocation: LatLng? = null
    private var stopLocation: LatLng? = null
    private var startAddress: String = ""
    private var stopAddress = ""


    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    private val handler = Handler(Looper.getMainLooper())

    private var startTimeOfDay: String = ""
    private var tripDate: String = ""
    private var stopTimeOfDay: String = ""

    /**
     * Elapsed time is the current stretch plus earlier stretches. For example, 3,725,000 ms gives
     * 1 hour, 125,000 ms left gives 2 minutes, and 5,000 ms gives 5 seconds, shown as "01:02:05".
     */
    private val updateRunnable = object : Runnable {
        override fun run() {
            if (isTracking && !isPaused) {
                totalTime = System.currentTimeMillis() - startTime + pausedTime
                val hours = totalTime / 3600000
                val minutes = (totalTime % 3600000) / 60000
                val seconds = (totalTime % 60000) / 1000
                binding.tvTime.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                // Average speed is kilometres divided by hours. For example, 3.0 km over 1,800,000
                // ms (0.5 h) shows "6.00公里/小时". It stays 0 until some distance exists.
                if (totalTime > 0) {
                    var averageSpeed = 0.0
                    if (totalDistance > 0) {
                        val hour = totalTime / (3600.0 * 1000)
                        averageSpeed = totalDistance / hour
                    }
                    binding.tvAverageSpeed.text = String.format("%.2f公里/小时", averageSpeed)
                }
                // The task reposts itself only while running. Once paused or stopped, the chain
                // ends at the next tick, and pauseTracking or startTracking has to post it again.
                handler.postDelayed(this, 1000)
            }
        }
    }

    private lateinit var startForResult: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher is registered in onCreate, before the fragment starts. Any denied
        // permission restores the prompt label and returns. If the grants map is empty, the loop
        // is skipped and the client is still set up.
        requestPermissionLauncher =  registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { grants -> // 检查权限是否被授予
            for (granted in grants.values) {
                if (!granted) {
                    binding.tvStart.text = "获取当前位置"
                    Toast.makeText(context, "位置权限被拒绝，无法获取骑行数据", Toast.LENGTH_SHORT).show()
                    return@registerForActivityResult
                }
            }
            initLocationClient()
            binding.tvStart.text = "开始"
        }

        // 初始化逆地理编码
        geocodeSearch = GeocodeSearch(requireContext())
        // The listener is set once here, so every reverse-geocode result, for both start and stop,
        // arrives in onRegeocodeSearched.
        geocodeSearch.setOnGeocodeSearchListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSpeedTestBinding.inflate(layoutInflater)
        dbHelper = DatabaseHelper(requireActivity())

        binding.tvStart.setOnClickListener(this)
        binding.tvReset.setOnClickListener(this)
        binding.tvStop.setOnClickListener(this)
        binding.tvPause.setOnClickListener(this)
        binding.root.findViewById<View>(R.id.tv_ddc).setOnClickListener(this)
        binding.root.findViewById<View>(R.id.tv_zxc).setOnClickListener(this)

        // Permissions may already be granted from an earlier run, so the client is created here
        // without asking again.
        if (checkPermissions()) {
            binding.tvStart.text = "开始"
            initLocationClient()
        } else {
            binding.tvStart.text = "获取当前位置"
        }

        startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        }

        binding.ivRecord.setOnClickListener {
            val intent = Intent(requireActivity(),ItineraryListActivity::class.java)
            startForResult.launch(intent)
        }

        binding.ivBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        return binding.root
    }

    private fun checkPermissions(): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * This only configures the client with high-accuracy mode and a 1000 ms interval. Updates
     * begin only when startLocation is called, so the lateinit checks elsewhere guard against
     * permission never having been granted.
     */
    private fun initLocationClient() {
        locationClient = AMapLocationClient(requireContext())
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.interval = 1000 // 1秒更新一次
        locationClient.setLocationOption(option)
        locationClient.setLocationListener(this)
    }

    private fun startTracking() {
        if (!::locationClient.isInitialized) {
            Toast.makeText(context, "请先授予位置权限", Toast.LENGTH_SHORT).show()
            return
        }
        // Every counter is cleared. Because lastLocation is null, the first fix adds no distance,
        // and because startLocation is null, that fix is geocoded as the start point.
        isTracking = true
        isPaused = false
        startTime = System.currentTimeMillis()
        pausedTime = 0
        totalDistance = 0.0
        maxSpeed = 0.0
        totalTime = 0L
        lastLocation = null
        startLocation = null
        stopLocation = null
        locationClient.startLocation()
        handler.post(updateRunnable)
        binding.tvPause.text = "暂停"
        binding.llBottom.visibility = View.VISIBLE
        binding.tvStart.visibility = View.GONE
    }

    /**
     * One button toggles both ways. For example, pausing after 90 s sets pausedTime to 90,000.
     * Resuming resets startTime, so 30 s later the timer shows 00:02:00. lastLocation is kept, so
     * the straight gap between the fixes before and after the pause is added to the distance.
     */
    private fun pauseTracking() {
        isPaused = !isPaused
        if (isPaused) {
            pausedTime += System.currentTimeMillis() - startTime
            locationClient.stopLocation()
            binding.tvPause.text = "继续"
        } else {
            startTime = System.currentTimeMillis()
            locationClient.startLocation()
            // Removing first ensures that only one timer chain runs after a resume.
            handler.removeCallbacks(updateRunnable)
            handler.post(updateRunnable)
            binding.tvPause.text = "暂停"
        }
    }

    private fun stopTracking() {
        // The display has to be read before it is cleared just below.
        mTime = binding.tvTime.text.toString()
        binding.tvCurrentSpeed.text = "0.00"
        binding.tvTime.text = "00:00:00"
        mDistance = binding.tvDistance.text.toString()
        binding.tvDistance.text = "0.00公里"
        binding.tvMaximumSpeed.text = "0.00公里/小时"
        binding.tvAverageSpeed.text = "0.00公里/小时"
        binding.tvStart.text = "开始"
        binding.llBottom.visibility = View.GONE
        binding.tvStart.visibility = View.VISIBLE
        // Geocoding the stop point is what leads to the save, through onRegeocodeSearched. With no
        // fix recorded, no lookup is made and nothing is saved.
        lastLocation?.let {
            stopLocation = LatLng(it.latitude, it.longitude)
            decodeLocationToAddress(stopLocation!!)
        }
        isTracking = false
        // A type switch can stop before permission, when no client exists yet.
        if (::locationClient.isInitialized) locationClient.stopLocation()
        handler.removeCallbacks(updateRunnable)
    }

    private fun resetTracking() {
        stopTracking()
    }

    /**
     * maxSpeed and totalDistance still hold the finished trip, because only startTracking clears
     * them. Time and distance are the strings captured at stop.
     */
    private fun saveItinerary() {
        val maxSpeedText = String.format("%.2f", maxSpeed)
        val hour = totalTime / (3600.0 * 1000)
        val averageSpeed = totalDistance / hour
        val itinerary = ItineraryBean(
            time = mTime,
            name = "行程",
            date = tripDate,
            start_time = startTimeOfDay,
            end_time = stopTimeOfDay,
            start_address = startAddress,
            end_address = stopAddress,
            distance = mDistance,
            max_speed = maxSpeedText,
            average_speed = if (totalDistance > 0) String.format("%.2f", averageSpeed) else "0.0"
        )

        // The same record goes to one of two DatabaseHelper methods, chosen by the last type
        // button pressed.
        if (isBike) {
            dbHelper.addBikeItinerary(itinerary)
        } else {
            dbHelper.addScooterItinerary(itinerary)
        }

        // Clearing these lets the first fix of the next trip stamp a new start time and date.
        startTimeOfDay = ""
        stopTimeOfDay = ""
    }

    override fun onClick(view: View) {
        // Switching type stops any running trip and clears the display. If a fix exists, it can
        // still lead to a save under the new type.
        when (view.id) {
            R.id.tv_ddc -> {
                isBike = false
                binding.bgTop.setImageResource(R.mipmap.bg_speed_dpc)
                resetTracking()
            }

            R.id.tv_zxc -> {
                isBike = true
                binding.bgTop.setImageResource(R.mipmap.bg_speed_zxc)
                resetTracking()
            }

            R.id.tv_start -> {
                if (checkPermissions()) {
                    startTracking()
                } else {
                    requestPermissionLauncher.launch(permissions)
                }
            }

            R.id.tv_reset -> resetTracking()
            R.id.tv_stop -> stopTracking()
            R.id.tv_pause -> pauseTracking()
        }
    }

    /**
     * Failed fixes only show a toast and leave every counter unchanged.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        location?.let {
            if (it.errorCode == AMapLocation.LOCATION_SUCCESS) {
                // A non-empty stop address means the previous trip was already saved, so both
                // addresses are cleared and onRegeocodeSearched fills the start address again.
                if (stopAddress.isNotEmpty()) {
                    startAddress = ""
                    stopAddress = ""
                }
                stopTimeOfDay = ""
                // startTimeOfDay and tripDate are set only on the first successful fix after they are
                // cleared, which saveItinerary does after each save.
                if (startTimeOfDay.isEmpty()) {
                    startTimeOfDay = getCurrentTime()
                    tripDate = getCurrentDate()
                }

                if (isTracking && startLocation == null) {
                    startLocation = LatLng(it.latitude, it.longitude)
                    decodeLocationToAddress(startLocation!!)
                }
                // The speed is treated as metres per second and converted to km/h. For example, 5
                // m/s shows "18.00".
                val speed = it.speed * 3.6
                binding.tvCurrentSpeed.text = String.format("%.2f", speed)

                // Distance accumulates between consecutive successful fixes, in kilometres as
                // returned by calculateDistance.
                lastLocation?.let { last ->
                    totalDistance += calculateDistance(
                        last.latitude,
                        last.longitude,
                        it.latitude,
                        it.longitude
                    )
                    binding.tvDistance.text = String.format("%.2f公里", totalDistance)
                }

                lastLocation = it

                if (speed > maxSpeed) {
                    maxSpeed = speed
                    binding.tvMaximumSpeed.text = String.format("%.2f公里/小时", maxSpeed)
                }
            } else {
                Toast.makeText(requireActivity(), "定位失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The haversine great-circle distance, in kilometres. For example, 0.001° of latitude at equal
     * longitude gives 6371 × 0.001 × π/180 ≈ 0.111 km.
     */
    private fun calculateDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val earthRadius = 6371.0 // 地球半径（公里）
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
                sin(dLon / 2) * sin(dLon / 2)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return earthRadius * c
    }

    /**
     * Stopping callbacks here keeps the timer from touching the binding after the fragment is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::locationClient.isInitialized) {
            locationClient.stopLocation()
            locationClient.onDestroy()
        }
        handler.removeCallbacks(updateRunnable)
    }

    /**
     * The lookup is asynchronous. The call returns at once, and the address comes back later in
     * onRegeocodeSearched.
     */
    private fun decodeLocationToAddress(latLng: LatLng) {
        val point = LatLonPoint(latLng.latitude, latLng.longitude)
        val query = RegeocodeQuery(point, 100f, "autonavi")
        geocodeSearch.getFromLocationAsyn(query)
    }

    /**
     * Reverse-geocode results arrive one at a time: the first non-empty address fills
     * startAddress, and the second fills stopAddress, stamps stopTimeOfDay and saves the trip. So the
     * start lookup has to come back before the stop lookup, and CODE_AMAP_SUCCESS is the AMap
     * search success code.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, errorCode: Int) {
        // A failed or null result sets no address. If that happens for the stop lookup, the trip
        // is not saved.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS && result != null) {
            val address = result.regeocodeAddress.formatAddress
            if (startAddress.isEmpty()) {
                startAddress = address
            } else if (stopAddress.isEmpty()) {
                stopAddress = address
                stopTimeOfDay = getCurrentTime()
                saveItinerary()
            }
        }
    }

    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}

    /**
     * Gives the wall-clock time as hours, minutes and seconds, used for the trip's start and end
     * times.
     */
    fun getCurrentTime(): String {
        val formatter = DateTimeFormatter.ofPattern("HH:mm:ss")
        return LocalTime.now().format(formatter)
    }

    /**
     * Gives today's date as year-month-day, stored once per trip as tripDate.
     */
    fun getCurrentDate(): String {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        return LocalDate.now().format(formatter)
    }

}
