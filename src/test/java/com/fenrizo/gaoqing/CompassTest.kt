/*
 * Robolectric tests for EvnCompassActivity's heading display. Sensors are created as shadows and
 * registered on the application's SensorManager before the screen starts, so the screen sees only
 * those sensors. send() pushes readings to whichever listeners registered, and degrees() parses
 * the shown heading back into an integer. The tests cover the accelerometer with magnetic field,
 * the rotation vector taking precedence, and a device with no sensors.
 */
package com.fenrizo.gaoqing

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.TextView
import com.fenrizo.gaoqing.ui.main.activity.EvnCompassActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class CompassTest {

    /**
     * Shared by every helper; a sensor added here is visible to the activity built afterwards.
     */
    private val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager)

    private fun sensor(type: Int) = ShadowSensor.newInstance(type).also { sensors.addSensor(it) }
    /**
     * Every event carries timestamp 1; only the values differ.
     */
    private fun send(s: Sensor, vararg values: Float) =
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, values).setTimestamp(1).build())
    private fun text(a: EvnCompassActivity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Turns a text such as "89°" into 89.
     */
    private fun degrees(a: EvnCompassActivity) = text(a, R.id.tv_direction).removeSuffix("°").toInt()

    @Test
    fun accelerometerAndMagneticFieldGiveHeadingDirectionAndAccuracy() {
        val gravity = sensor(Sensor.TYPE_ACCELEROMETER)
        val magnetic = sensor(Sensor.TYPE_MAGNETIC_FIELD)
        val a = Robolectric.buildActivity(EvnCompassActivity::class.java).setup().get()
        assertEquals("0°", text(a, R.id.tv_direction))
        assertEquals("指南针运行中", text(a, R.id.tv_compass_status))
        // lying flat, top edge pointing east: magnetic north lies to the left
        repeat(15) { send(gravity, 0f, 0f, 9.81f); send(magnetic, -20f, 0f, -40f) }
        assertTrue(text(a, R.id.tv_direction), degrees(a) in 88..90)
        assertEquals("东", text(a, R.id.tv_direction2))

        // The magnetic sensor's accuracy is reported in the status text: HIGH gives 精度良好 and
        // UNRELIABLE gives 磁场干扰较强.
        a.onAccuracyChanged(magnetic, SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
        assertEquals("精度良好", text(a, R.id.tv_compass_status))
        a.onAccuracyChanged(magnetic, SensorManager.SENSOR_STATUS_UNRELIABLE)
        assertEquals("磁场干扰较强", text(a, R.id.tv_compass_status))
    }

    @Test
    fun rotationVectorIsPreferredAndTurnsTheShortWayRoundNorth() {
        val rotation = sensor(Sensor.TYPE_ROTATION_VECTOR)
        val gravity = sensor(Sensor.TYPE_ACCELEROMETER)
        sensor(Sensor.TYPE_MAGNETIC_FIELD)
        val controller = Robolectric.buildActivity(EvnCompassActivity::class.java).setup()
        val a = controller.get()
        // With a rotation-vector sensor present, the screen listens to it and not to the
        // accelerometer.
        assertTrue(sensors.hasListener(a, rotation))
        assertTrue(!sensors.hasListener(a, gravity))
        // a turn of -deg about the vertical axis is a heading of deg (-180..180; -10 reads 350°)
        fun heading(deg: Double) = send(rotation, 0f, 0f, sin(Math.toRadians(-deg / 2)).toFloat())
        repeat(15) { heading(-10.0) }
        assertTrue(text(a, R.id.tv_direction), degrees(a) in 350..352)
        // Going from 350° to 10° must cross north: the reading rises into 353–359 instead of
        // dropping back through 180°.
        heading(10.0)
        assertTrue(text(a, R.id.tv_direction), degrees(a) in 353..359)
        assertEquals("北", text(a, R.id.tv_direction2))
        controller.pause()
        // Pausing unregisters every listener of the activity.
        assertTrue(!sensors.hasListener(a))
    }

    @Test
    fun withoutSensorsTheCompassSaysSo() {
        // No sensors are added, so the screen shows placeholders, a status message and a toast.
        val a = Robolectric.buildActivity(EvnCompassActivity::class.java).setup().get()
        assertEquals("--°", text(a, R.id.tv_direction))
        assertEquals("不可用", text(a, R.id.tv_direction2))
        assertEquals("设备缺少指南针传感器", text(a, R.id.tv_compass_status))
        assertEquals("当前设备缺少指南针传感器", ShadowToast.getTextOfLatestToast())
    }
}
