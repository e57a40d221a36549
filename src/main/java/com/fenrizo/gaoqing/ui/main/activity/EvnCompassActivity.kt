/*
 * Shows a compass screen that turns a dial image and prints the heading in degrees and as one of
 * eight direction labels. On resume it registers the rotation-vector sensor, or the accelerometer
 * and magnetometer pair when that sensor is absent; on pause it unregisters them. Each reading
 * becomes a rotation matrix, is remapped for the screen rotation, and is reduced to an azimuth for
 * updateCompassUi. updateCompassUi smooths that azimuth against displayedAzimuth and skips tiny
 * changes. In the pair mode, readings are low-pass filtered into shared arrays, and both sensors
 * must report after each resume before a heading is computed.
 */
package com.fenrizo.gaoqing.ui.main.activity

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.Surface
import android.widget.Toast
import com.gyf.immersionbar.ImmersionBar
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.databinding.ActivityCompassBinding
import com.fenrizo.gaoqing.ui.main.base.BaseActivity
import kotlin.math.abs
import kotlin.math.roundToInt

class EvnCompassActivity : BaseActivity(), SensorEventListener {

    private lateinit var binding: ActivityCompassBinding

    private lateinit var sensorManager: SensorManager

    private var rotationVectorSensor: Sensor? = null
    private var accelerometerSensor: Sensor? = null
    private var magneticFieldSensor: Sensor? = null

    /**
     * Filtered readings, one per axis; updateLowPassValues writes them in place and
     * getRotationMatrix reads them.
     */
    private val gravityValues = FloatArray(3)
    private val geomagneticValues = FloatArray(3)

    /**
     * Cleared on each resume so the first new reading is copied as is rather than blended with
     * values from before the pause.
     */
    private var hasGravityValues = false
    private var hasGeomagneticValues = false
    private var hasShownSensorMissingTip = false
    /**
     * Last angle drawn, in [0, 360); the -1 sentinel means none yet, but initView replaces it with
     * 0 during onCreate.
     */
    private var displayedAzimuth = INVALID_AZIMUTH

    private var activeMode = SensorMode.NONE

    private enum class SensorMode {
        ROTATION_VECTOR,
        ACCELEROMETER_MAGNETIC,
        NONE
    }

    companion object {
        private const val INVALID_AZIMUTH = -1f
        private const val FULL_CIRCLE_DEGREES = 360f
        private const val FULL_CIRCLE_DEGREES_INT = 360
        /**
         * Weight of each new sample in the low-pass filter: with a stored 0 and a new reading of
         * 10, the stored value becomes 1.8.
         */
        private const val LOW_PASS_ALPHA = 0.18f
        private const val SMOOTHING_FACTOR = 0.35f
        /**
         * With the 0.35 smoothing factor, the target must differ from the shown angle by about
         * 1.71 degrees before anything is redrawn.
         */
        private const val UI_UPDATE_THRESHOLD_DEGREES = 0.6f
        private val DIRECTIONS = arrayOf("北", "东北", "东", "东南", "南", "西南", "西", "西北")
        private const val DIRECTION_HALF_SECTOR_DEGREES = 22.5f
        private const val DIRECTION_SECTOR_DEGREES = 45f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompassBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ImmersionBar.with(this)
            .barColor(R.color.color_232326)
            .init()

        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

        initView()
    }

    override fun onResume() {
        super.onResume()
        startCompass()
    }

    override fun onPause() {
        // Unregisters every sensor this listener holds, whichever mode was active.
        sensorManager.unregisterListener(this)
        activeMode = SensorMode.NONE
        super.onPause()
    }

    /**
     * Each has-flag is set only after filtering, so a sensor's first sample is copied raw and
     * later ones are blended.
     */
    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ROTATION_VECTOR -> updateFromRotationVector(event.values)
            Sensor.TYPE_ACCELEROMETER -> {
                updateLowPassValues(event.values, gravityValues, hasGravityValues)
                hasGravityValues = true
                updateFromAccelerometerAndMagneticField()
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                updateLowPassValues(event.values, geomagneticValues, hasGeomagneticValues)
                hasGeomagneticValues = true
                updateFromAccelerometerAndMagneticField()
            }
        }
    }

    /**
     * Only magnetic-field accuracy changes the status text, and that sensor is registered only in
     * the accelerometer-magnetic mode.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        if (sensor?.type != Sensor.TYPE_MAGNETIC_FIELD) return

        binding.tvCompassStatus.text = when (accuracy) {
            SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> "精度良好"
            SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> "精度正常"
            SensorManager.SENSOR_STATUS_ACCURACY_LOW -> "精度较低"
            SensorManager.SENSOR_STATUS_UNRELIABLE -> "磁场干扰较强"
            else -> "指南针运行中"
        }
    }

    private fun initView() {
        binding.ivBack.setOnClickListener {
            finishWithBackAdResult()
        }
        // Forcing draws 0 degrees at once and stores it, so later smoothing starts from 0 rather
        // than from the sentinel.
        updateCompassUi(0f, force = true)
        binding.tvCompassStatus.text = "指南针运行中"
    }

    private fun startCompass() {
        resetSensorValues()

        // The rotation-vector sensor is preferred; the pair is used only when it is missing and
        // both of the other two exist.
        activeMode = when {
            rotationVectorSensor != null -> {
                sensorManager.registerListener(this, rotationVectorSensor, SensorManager.SENSOR_DELAY_UI)
                SensorMode.ROTATION_VECTOR
            }
            accelerometerSensor != null && magneticFieldSensor != null -> {
                sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_UI)
                sensorManager.registerListener(this, magneticFieldSensor, SensorManager.SENSOR_DELAY_UI)
                SensorMode.ACCELEROMETER_MAGNETIC
            }
            else -> SensorMode.NONE
        }

        if (activeMode == SensorMode.NONE) {
            binding.tvDirection.text = "--°"
            binding.tvDirection2.text = "不可用"
            binding.tvCompassStatus.text = "设备缺少指南针传感器"
            // The toast appears once per activity instance, while the status texts are set again
            // on every resume.
            if (!hasShownSensorMissingTip) {
                Toast.makeText(this, "当前设备缺少指南针传感器", Toast.LENGTH_SHORT).show()
                hasShownSensorMissingTip = true
            }
            return
        }

        binding.tvCompassStatus.text = "指南针运行中"
    }

    private fun updateFromRotationVector(values: FloatArray) {
        val rotationMatrix = FloatArray(9)
        SensorManager.getRotationMatrixFromVector(rotationMatrix, values)
        updateAzimuth(rotationMatrix)
    }

    private fun updateFromAccelerometerAndMagneticField() {
        // Needs at least one filtered sample from each sensor; when getRotationMatrix returns
        // false the event is dropped.
        if (!hasGravityValues || !hasGeomagneticValues) return

        val rotationMatrix = FloatArray(9)
        val rotationMatrixAvailable = SensorManager.getRotationMatrix(
            rotationMatrix,
            null,
            gravityValues,
            geomagneticValues
        )

        if (rotationMatrixAvailable) {
            updateAzimuth(rotationMatrix)
        }
    }

    private fun updateAzimuth(rotationMatrix: FloatArray) {
        val adjustedRotationMatrix = remapRotationMatrix(rotationMatrix)
        val orientation = FloatArray(3)
        SensorManager.getOrientation(adjustedRotationMatrix, orientation) // 输出方向：Azimuth, Pitch, Roll

        // getOrientation gives azimuth in radians from -pi to pi, so -90 degrees is normalized to
        // 270.
        val azimuth = Math.toDegrees(orientation[0].toDouble()).toFloat()
        updateCompassUi(normalizeDegrees(azimuth))
    }

    private fun remapRotationMatrix(rotationMatrix: FloatArray): FloatArray {
        val adjustedRotationMatrix = FloatArray(9)
        // ROTATION_0 and any other value fall to false, so the unmodified matrix is used in
        // natural orientation.
        val remapped = when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> SensorManager.remapCoordinateSystem(
                rotationMatrix,
                SensorManager.AXIS_Y,
                SensorManager.AXIS_MINUS_X,
                adjustedRotationMatrix
            )
            Surface.ROTATION_180 -> SensorManager.remapCoordinateSystem(
                rotationMatrix,
                SensorManager.AXIS_MINUS_X,
                SensorManager.AXIS_MINUS_Y,
                adjustedRotationMatrix
            )
            Surface.ROTATION_270 -> SensorManager.remapCoordinateSystem(
                rotationMatrix,
                SensorManager.AXIS_MINUS_Y,
                SensorManager.AXIS_X,
                adjustedRotationMatrix
            )
            else -> false
        }

        return if (remapped) adjustedRotationMatrix else rotationMatrix
    }

    private fun updateCompassUi(targetAzimuth: Float, force: Boolean = false) {
        val previous = displayedAzimuth
        // Moves only part of the way toward the target along the shorter arc: from 350 toward 10
        // the delta is 20, so the new angle is 350 + 7 = 357.
        val smoothedAzimuth = if (previous == INVALID_AZIMUTH || force) {
            targetAzimuth
        } else {
            val delta = shortestAngleDelta(previous, targetAzimuth)
            normalizeDegrees(previous + delta * SMOOTHING_FACTOR)
        }

        // When skipped, displayedAzimuth is kept, so the next event is measured from the same
        // shown angle again.
        if (!force && previous != INVALID_AZIMUTH) {
            val visibleDelta = shortestAngleDelta(previous, smoothedAzimuth)
            if (abs(visibleDelta) < UI_UPDATE_THRESHOLD_DEGREES) return
        }

        displayedAzimuth = smoothedAzimuth

        // The image is turned by the negative heading, opposite to the device's turn.
        binding.ivCompassL.rotation = -smoothedAzimuth
        // Rounding can give 360, which the modulo shows as 0: 359.6 prints as 0°.
        binding.tvDirection.text = "${smoothedAzimuth.roundToInt() % FULL_CIRCLE_DEGREES_INT}°"
        binding.tvDirection2.text = getDirectionText(smoothedAzimuth)
    }

    private fun updateLowPassValues(input: FloatArray, output: FloatArray, hasValues: Boolean) {
        if (!hasValues) {
            // Copies only as many values as fit in the output array.
            input.copyInto(output, endIndex = minOf(input.size, output.size))
            return
        }

        for (i in output.indices) {
            output[i] += LOW_PASS_ALPHA * (input[i] - output[i])
        }
    }

    private fun resetSensorValues() {
        hasGravityValues = false
        hasGeomagneticValues = false
    }

    private fun normalizeDegrees(degrees: Float): Float {
        // Kotlin's % keeps the dividend's sign, so -30 stays -30 and is then shifted to 330.
        var normalized = degrees % FULL_CIRCLE_DEGREES
        if (normalized < 0f) normalized += FULL_CIRCLE_DEGREES
        return normalized
    }

    private fun shortestAngleDelta(from: Float, to: Float): Float {
        // Result lies in [-180, 180]: from 350 to 10 the raw difference is -340, which becomes 20.
        var delta = normalizeDegrees(to) - normalizeDegrees(from)
        if (delta > 180f) delta -= FULL_CIRCLE_DEGREES
        if (delta < -180f) delta += FULL_CIRCLE_DEGREES
        return delta
    }

    private fun getDirectionText(azimuth: Float): String {
        // The half-sector shift centres each label on its direction: 350 gives 372.5 / 45 = 8,
        // wrapped to index 0, and 100 gives 2.72, index 2.
        val index = (((azimuth + DIRECTION_HALF_SECTOR_DEGREES) / DIRECTION_SECTOR_DEGREES).toInt()) % DIRECTIONS.size
        return DIRECTIONS[index]
    }

    /**
     * Returns RESULT_OK with showBackAd set to true before closing; the back icon and the system
     * back key both come here.
     */
    private fun finishWithBackAdResult() {
        setResult(RESULT_OK, Intent().apply {
            putExtra("showBackAd", true)
        })
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finishWithBackAdResult()
    }
}
