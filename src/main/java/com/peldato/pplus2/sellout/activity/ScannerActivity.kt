package com.peldato.pplus2.sellout.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.sellout.activity.injection.BarcodeAnalyzer
import app.sellout.activity.injection.ScannerLayoutListener
import app.ui.binding.ScannerBinding
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.peldato.pplus2.R
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Scans a barcode with the back camera for the sell-out detail screen (request 3333). Frames go to
 * BarcodeAnalyzer, which crops them to validSpace; the first value found is returned as BAR_CODE
 * with RESULT_OK by BarcodeSuccessListener. Tapping the preview focuses (ScannerLayoutListener).
 */
class ScannerActivity : AppCompatActivity() {
    lateinit var binding: ScannerBinding
    var barcodeScanner: BarcodeScanner? = null
    var imageAnalysis: ImageAnalysis? = null
    var camera: Camera? = null
    private lateinit var cameraExecutor: ExecutorService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_camera_scanner)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        cameraExecutor = Executors.newSingleThreadExecutor()
        barcodeScanner = BarcodeScanning.getClient()
        binding.viewFinder.viewTreeObserver.addOnGlobalLayoutListener(ScannerLayoutListener(binding.viewFinder, this))
        startCamera()
    }

    private fun startCamera() {
        val future = ProcessCameraProvider.getInstance(this)
        future.addListener({
            val provider = future.get()
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(binding.viewFinder.surfaceProvider)
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
            analysis.setAnalyzer(cameraExecutor, BarcodeAnalyzer(this))
            imageAnalysis = analysis
            provider.unbindAll()
            camera = provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
        }, ContextCompat.getMainExecutor(this))
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        imageAnalysis?.clearAnalyzer()
        barcodeScanner?.close()
        cameraExecutor.shutdown()
    }
}
