package com.peldato.pplus2.attendance.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui.binding.LogOvertimeBinding
import app.util.FileUtils
import app.util.helpers.AppUtils
import com.bumptech.glide.Glide
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.R
import com.peldato.pplus2.attendance.viewmodel.LogOvertimeViewModel
import com.peldato.pplus2.camera.CameraActivity
import com.peldato.pplus2.sync.SyncServiceV2
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File
import java.io.IOException

/**
 * Logs an overtime at the selected store: its time in, or its time out when an overtime is open
 * (LogOvertimeViewModel, LogOvertimeJob). Shows the time, the store and the current location, and
 * takes the photo the OVERTIME_IMAGE setting asks for.
 */
class LogOvertimeActivity : Hilt_LogOvertimeActivity() {

    lateinit var db: PplusDb
    lateinit var binding: LogOvertimeBinding
    lateinit var viewModel: LogOvertimeViewModel

    private lateinit var photoDir: File
    private lateinit var dailyPhotoDir: File
    private val handler = Handler(Looper.getMainLooper())

    private val clockRunnable = object : Runnable {
        override fun run() {
            val now = viewModel.timeProvider.getCurrentTime()
            binding.fourthText.text = now.formatLocal("hh:mm:ss aa")
            binding.firstText.text = now.formatLocal("EEEE, MMMM dd, yyyy")
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_log_overtime)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        viewModel = ViewModelProvider(this).get(LogOvertimeViewModel::class.java)

        // Created here as on the time-in screen: the kept photo is copied into it.
        photoDir = File(filesDir, "attendance").apply { mkdirs() }
        dailyPhotoDir = File(cacheDir, "attendance")

        val storeId = viewModel.prefs.getLong("SELECTED_STORE_ID", -1L)
        val store = if (storeId == -1L) null else db.storeDao().getStoreById(storeId)
        viewModel.selectedStore.value = store
        binding.thirdText.text = store?.name

        binding.progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            viewModel.getItinerariesFlowUseCase.getItineraries().collect { location ->
                if (location == null) return@collect
                viewModel.location.value = location
                binding.progressBar.visibility = View.GONE
                binding.secondText.text = location.address ?: "${location.latitude} ${location.longitude}"
            }
        }

        viewModel.message.observe(this) { AppUtils.showShortToast(this, it) }
        viewModel.saved.observe(this) { saved ->
            if (saved) {
                SyncServiceV2.startSync(this, false)
                finish()
            }
        }

        binding.containerLayout.setOnClickListener { capturePhoto() }
        binding.secondaryButton.setOnClickListener { capturePhoto() }
        binding.primaryButton.setOnClickListener {
            viewModel.submit(binding.inputField.text?.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        handler.post(clockRunnable)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(clockRunnable)
    }

    private fun capturePhoto() {
        val store = viewModel.selectedStore.value
        val userId = viewModel.prefs.getString("USER_ID", "-1")
        if (store == null) {
            AppUtils.showShortToast(this, getString(R.string.select_store_first))
            return
        }
        startActivityForResult(
            Intent(this, CameraActivity::class.java)
                .putExtra("paramFilePrefix", "${store.id}-$userId")
                .putExtra("paramDirectory", "attendance")
                .putExtra("paramFrontCam", true),
            200,
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != 200 || resultCode != RESULT_OK || data == null) return
        val filename = data.getStringExtra("resultFilename") ?: return
        try {
            val maxKB = db.settingDao().getIntSetting("ATTENDANCE_IMAGE_MAX_FILE_SIZE", 200)
            // Compressed in the cache, then copied to files/attendance, where sync reads it.
            val compressed = FileUtils.compressImage(this, File(dailyPhotoDir, filename), maxKB * 1024)
            FileUtils.copyFile(compressed, File(photoDir, filename))
            FileUtils.deleteRecursively(dailyPhotoDir)
            Glide.with(binding.imageView).load(File(photoDir, filename)).into(binding.imageView)
        } catch (e: IOException) {
            Timber.e(e)
            AppUtils.showShortToast(this, getString(R.string.photo_capture_error_please_try_again))
            return
        }
        viewModel.photo.value = filename
        binding.imageView.visibility = View.VISIBLE
        binding.containerLayout.visibility = View.INVISIBLE
        binding.secondaryButton.visibility = View.VISIBLE
    }
}
