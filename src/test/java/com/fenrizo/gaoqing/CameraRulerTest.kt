package com.fenrizo.gaoqing

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.fenrizo.gaoqing.ui.main.activity.ProtractorCameraActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CameraRulerTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the screen and answers its camera permission request. */
    private fun open(grant: Boolean): ProtractorCameraActivity {
        val a = Robolectric.buildActivity(ProtractorCameraActivity::class.java).setup().get()
        idle()
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        idle()
        return a
    }

    @Test
    fun theRulerReadsWhereItIsTouched() {
        val a = open(grant = true)
        val ruler = a.findViewById<View>(R.id.protractorView)
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ruler.width / 2f, 10f, 0))
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, ruler.width * 0.2f, 10f, 0))
        assertEquals("3.0 cm", a.findViewById<TextView>(R.id.btnStart).text.toString())
        a.findViewById<View>(R.id.btnStart).performClick()
        assertEquals("测量结果：3.0 cm", ShadowToast.getTextOfLatestToast())
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, ruler.width + 50f, 10f, 0))
        assertEquals("15.0 cm", a.findViewById<TextView>(R.id.btnStart).text.toString())
    }

    @Test
    fun aRefusedCameraIsToldAndTheRulerStillWorks() {
        val a = open(grant = false)
        assertEquals("未获得相机权限，无法显示相机画面", ShadowToast.getTextOfLatestToast())
        val ruler = a.findViewById<View>(R.id.protractorView)
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ruler.width / 2f, 10f, 0))
        assertEquals("7.5 cm", a.findViewById<TextView>(R.id.btnStart).text.toString())
    }
}
