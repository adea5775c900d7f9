package com.peldato.pplus2.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.common.util.concurrent.ListenableFuture;
import com.peldato.pplus2.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.camera.ImageCaptureCallback;
import app.camera.ImmersiveModeListener;
import app.ui.binding.CameraPreviewBinding;
import timber.log.Timber;

/**
 * Takes one photo with CameraX. The caller passes "paramFilePrefix" (the photo is saved as
 * "<prefix>-<yyyyMMddHHmmssSSS>.png"), "paramDirectory" (a directory under the cache directory)
 * and "paramFrontCam" (start with the front camera). The photo is shown in ViewImageActivity
 * (request code 1); when the user keeps it, that screen's result ("resultFilename",
 * "resultDirectory", "resultIsCache") is handed back to the caller.
 */
public class CameraActivity extends AppCompatActivity {

    private static final int REQUEST_PREVIEW = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 10;

    private CameraPreviewBinding binding;
    private ImageCapture imageCapture;
    private Camera camera;
    private boolean frontCamera;
    private File outputDirectory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_camera);

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new ImmersiveModeListener(this));

        frontCamera = getIntent().getBooleanExtra("paramFrontCam", false);
        String directory = getIntent().getStringExtra("paramDirectory");
        outputDirectory = directory != null ? new File(getCacheDir(), directory) : getCacheDir();
        outputDirectory.mkdirs();

        // The view named flashButton in the binding is the take-photo button (ivTakePhoto).
        binding.flashButton.setOnClickListener(v -> takePhoto());
        binding.rotateButton.setOnClickListener(v -> {
            frontCamera = !frontCamera;
            startCamera();
        });
        binding.zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (camera != null) {
                    camera.getCameraControl().setLinearZoom(progress / (float) seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        future.addListener(() -> {
            try {
                ProcessCameraProvider provider = future.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());
                imageCapture = new ImageCapture.Builder().build();
                CameraSelector selector = frontCamera ? CameraSelector.DEFAULT_FRONT_CAMERA : CameraSelector.DEFAULT_BACK_CAMERA;
                provider.unbindAll();
                camera = provider.bindToLifecycle(this, selector, preview, imageCapture);
                binding.zoomSeekBar.setProgress(0);
            } catch (Exception e) {
                Timber.e(e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void takePhoto() {
        if (imageCapture == null) {
            return;
        }
        setCaptureEnabled(false);
        String prefix = getIntent().getStringExtra("paramFilePrefix");
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        File imageFile = new File(outputDirectory, prefix + "-" + time + ".png");
        ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(imageFile).build();
        imageCapture.takePicture(options, ContextCompat.getMainExecutor(this), new ImageCaptureCallback(this, imageFile));
    }

    /**
     * Enables or disables the take-photo button, so only one capture runs at a time.
     */
    public final void setCaptureEnabled(boolean enabled) {
        binding.flashButton.setEnabled(enabled);
        binding.flashButton.setClickable(enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREVIEW) {
            if (resultCode == RESULT_OK && data != null) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                // The photo was not kept: the user may take another one.
                setCaptureEnabled(true);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // IMMERSIVE_STICKY | LAYOUT_FULLSCREEN | LAYOUT_HIDE_NAVIGATION | LAYOUT_STABLE | FULLSCREEN | HIDE_NAVIGATION
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}
