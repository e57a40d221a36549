package com.fenrizo.gaoqing.ui.main.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.fenrizo.gaoqing.databinding.ActivityProtractorCamerasBinding
import com.fenrizo.gaoqing.ui.main.base.BaseActivity
import java.util.Locale

/**
 * Description: 相机测距，后置摄像头预览上叠加刻度尺，拖动指针读数。
 */
class ProtractorCameraActivity : BaseActivity() {

    private val TAG = "ProtractorCamera"

    private lateinit var binding: ActivityProtractorCamerasBinding

    private var currentLength = 0f

    // Registered as a field initializer, so it exists before the activity is started.
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                startCamera()
            } else {
                Toast.makeText(this, "未获得相机权限，无法显示相机画面", Toast.LENGTH_SHORT).show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProtractorCamerasBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this).statusBarDarkFont(false).init()

        binding.ivBack.setOnClickListener { finish() }
        binding.protractorView.setOnLengthChangeListener { length ->
            currentLength = length
            binding.btnStart.text = formatLength(length)
        }
        binding.btnStart.setOnClickListener {
            Toast.makeText(this, "测量结果：" + formatLength(currentLength), Toast.LENGTH_SHORT).show()
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * Binds the back camera's preview to previewView for as long as this activity is started.
     * Without a usable camera (none on the device, or no CameraX implementation) the preview
     * stays empty and a toast says so; the ruler keeps working.
     */
    private fun startCamera() {
        try {
            val providerFuture = ProcessCameraProvider.getInstance(this)
            providerFuture.addListener({
                try {
                    val provider = providerFuture.get()
                    val preview = Preview.Builder().build()
                    preview.setSurfaceProvider(binding.previewView.surfaceProvider)
                    provider.unbindAll()
                    provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview)
                } catch (e: Exception) {
                    onCameraUnavailable(e)
                }
            }, ContextCompat.getMainExecutor(this))
        } catch (e: Exception) {
            onCameraUnavailable(e)
        }
    }

    private fun onCameraUnavailable(e: Exception) {
        Log.w(TAG, "camera preview unavailable", e)
        Toast.makeText(this, "相机启动失败", Toast.LENGTH_SHORT).show()
    }

    private fun formatLength(length: Float): String =
        String.format(Locale.getDefault(), "%.1f cm", length)
}
