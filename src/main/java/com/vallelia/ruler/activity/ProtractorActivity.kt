/*
 * Shows a protractor drawn over a live preview from the back camera, with a label that shows the
 * angle the user sets in degrees. The label is first filled from the view's starting angle, and
 * after that the view's onAngleChanged callback updates it on every touch. The camera starts
 * asynchronously: once the CameraX provider is ready, a 4:3 preview is bound to this activity's
 * lifecycle and its frames go to the PreviewView underneath the protractor.
 */
package com.vallelia.ruler.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.vallelia.ruler.R
import com.vallelia.ruler.view.ProtractorView

/**
 * A protractor over the back camera's preview; the angle the user sets shows in degrees.
 */
class ProtractorActivity : BaseActivity() {
    private val previewView by lazy { findViewById<PreviewView>(R.id.camera_surface_view) }
    private val protractor by lazy { findViewById<ProtractorView>(R.id.protractor) }
    private val txtAngle by lazy { findViewById<TextView>(R.id.txt_angle) }
    private val imgBack by lazy { findViewById<ImageView>(R.id.img_back) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_protractor)
        // The view starts at 90, so the label reads 90° until the first touch.
        txtAngle.text = "${protractor.angle}°"
        protractor.onAngleChanged = { txtAngle.text = "$it°" }
        imgBack.setOnClickListener { finish() }
        initCamera()
    }

    private fun initCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main thread once the future has completed, so get() returns at
        // once instead of blocking.
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            // This drops any use cases already bound to the shared provider, so binding the
            // preview below cannot clash with an earlier binding.
            cameraProvider.unbindAll()
            val preview = Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3).build()
            val selector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
            // Binding to this activity makes the camera start and stop along with the screen's
            // lifecycle.
            val camera = cameraProvider.bindToLifecycle(this, selector, preview)
            preview.setSurfaceProvider(previewView.createSurfaceProvider(camera.cameraInfo))
        }, ContextCompat.getMainExecutor(this))
    }
}
