/*
 * Robolectric tests for ProtractorCameraActivity, a screen that shows a camera preview under an
 * on-screen ruler and puts the ruler's reading on btnStart. open() builds the screen, checks that
 * it asks for exactly the camera permission, and answers that request. On the grant path it first
 * registers a back camera, so CameraX has one to bind. The granted test waits for the preview
 * surface and then drives the ruler with touch events. The refused test checks the toast and that
 * the ruler still reads without a camera.
 */
package com.fenrizo.gaoqing

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.os.Looper
import android.util.Size
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import androidx.camera.view.PreviewView
import com.fenrizo.gaoqing.ui.main.activity.ProtractorCameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StreamConfigurationMapBuilder

@RunWith(RobolectricTestRunner::class)
class CameraRulerTest {

    /**
     * Runs everything already queued on the main looper without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** CameraX works on its own threads: idles the main looper with short sleeps until [done], 5 s at most. */
    private fun idleUntil(done: () -> Boolean) = repeat(250) { if (!done()) { idle(); Thread.sleep(20) } }

    /** Gives Robolectric a back camera with what CameraX needs to bind a preview (0x22: the preview surfaces' format). */
    private fun addBackCamera() {
        val c = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(c).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadowOf(c).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        shadowOf(c).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
            StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x22, Size(320, 240)).build())
        // Registered under id "0" only on the grant path, and before the result is delivered, so
        // the camera exists when the screen starts binding.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)).addCamera("0", c)
    }

    /** Opens the screen and answers its camera permission request. */
    private fun open(grant: Boolean): ProtractorCameraActivity {
        val a = Robolectric.buildActivity(ProtractorCameraActivity::class.java).setup().get()
        idle()
        val request = shadowOf(a).lastRequestedPermission
        // The screen must ask for the camera permission alone; any extra permission fails here.
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        if (grant) {
            addBackCamera()
            // Also granted at the application level, so a later permission check agrees with the
            // result passed below.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        }
        // Delivers the answer straight to onRequestPermissionsResult with the request's own code
        // and a single result matching the one permission.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        idle()
        return a
    }

    @Test
    fun theRulerReadsWhereItIsTouched() {
        val a = open(grant = true)
        val preview = a.findViewById<PreviewView>(R.id.previewView)
        // Binding finishes off the main thread, so the PreviewView gets its child only after some
        // polling.
        idleUntil { preview.childCount > 0 }
        assertTrue("the bound preview asks its PreviewView for a surface", preview.getChildAt(0) is SurfaceView)
        val ruler = a.findViewById<View>(R.id.protractorView)
        // The expected readings follow a linear 0–15 cm scale across the ruler's width: a move to
        // 0.2 of the width gives 0.2 × 15 = 3.0 cm.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ruler.width / 2f, 10f, 0))
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, ruler.width * 0.2f, 10f, 0))
        assertEquals("3.0 cm", a.findViewById<TextView>(R.id.btnStart).text.toString())
        a.findViewById<View>(R.id.btnStart).performClick()
        assertEquals("测量结果：3.0 cm", ShadowToast.getTextOfLatestToast())
        // A point 50 px past the right edge reads the full 15.0 cm, so the reading is clamped at
        // the end of the scale.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, ruler.width + 50f, 10f, 0))
        assertEquals("15.0 cm", a.findViewById<TextView>(R.id.btnStart).text.toString())
    }

    @Test
    fun aRefusedCameraIsToldAndTheRulerStillWorks() {
        val a = open(grant = false)
        assertEquals("未获得相机权限，无法显示相机画面", ShadowToast.getTextOfLatestToast())
        val ruler = a.findViewById<View>(R.id.protractorView)
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ruler.width / 2f, 10f, 0))
        // A single ACTION_DOWN at the middle is enough to set the reading, 0.5 × 15 = 7.5 cm.
        assertEquals("7.5 cm", a.findViewById<TextView>(R.id.btnStart).text.toString())
    }
}
