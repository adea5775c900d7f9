/*
 * Reads a barcode from the camera and returns it to the calling activity. onCreate rejects devices
 * without a camera, configures the zbar scanner, optionally narrowed to the symbologies in the
 * SCAN_MODES extra, and wires the preview's frame and autofocus callbacks to this activity.
 * onResume opens the camera and hands it to the preview, onPause releases it, and the scanning
 * flag they set gates the repeating autofocus. Frames are scanned only in their centre; the first
 * symbol with data ends the activity with RESULT_OK plus the SCAN_RESULT and SCAN_RESULT_TYPE
 * extras, while a missing camera ends it with RESULT_CANCELED and ERROR_INFO.
 */
package com.zalvolia.pplusformbuilder.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.peldato.pplus2.R;
import com.zalvolia.pplusformbuilder.utilities.CameraPreview;

import java.util.Iterator;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class ScannerActivity extends Activity implements Camera.PreviewCallback, Camera.AutoFocusCallback {

  public Camera camera;
  public CameraPreview cameraPreview;
  public boolean scanning;
  public Handler handler;
  public ImageScanner imageScanner;
  /**
   * Runs one autofocus pass only while a camera is open and scanning is on, so a post still
   * pending after onPause does nothing.
   */
  public final Runnable autoFocusRunnable = new Runnable() {
    @Override
    public void run() {
      if (camera != null && scanning) {
        camera.autoFocus(ScannerActivity.this);
      }
    }
  };

  public ScannerActivity() {
    scanning = true;
  }

  @Override
  public void onAutoFocus(boolean success, Camera camera) {

    // Each finished focus pass, successful or not, schedules the next one three seconds later,
    // keeping focus cycling for as long as the runnable's guard allows.
    handler.postDelayed(autoFocusRunnable, 3000L);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
      Intent intent = new Intent();
      intent.putExtra("ERROR_INFO", "Camera unavailable");
      setResult(RESULT_CANCELED, intent);
      finish();
      return;
    }
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(1024);
    handler = new Handler();

    imageScanner = new ImageScanner();
    imageScanner.setConfig(0, 256, 3);
    imageScanner.setConfig(0, 257, 3);
    int[] scanModes = getIntent().getIntArrayExtra("SCAN_MODES");
    // Without the extra the scanner keeps its default symbologies.
    if (scanModes != null) {
      // Disable every symbology, then enable only the requested ones
      imageScanner.setConfig(0, 0, 0);
      for (int scanMode : scanModes) {
        imageScanner.setConfig(scanMode, 0, 1);
      }
    }
    setContentView(R.layout.scanner_layout);
    cameraPreview = (CameraPreview) findViewById(R.id.cameraPreview);
    cameraPreview.setPreviewCallback(this);
    cameraPreview.setAutoFocusCallback(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    if (camera != null) {
      cameraPreview.setCamera(null);
      camera.cancelAutoFocus();
      camera.setPreviewCallback(null);
      camera.stopPreview();
      camera.release();
      cameraPreview.previewView.setVisibility(View.INVISIBLE);
      scanning = false;
      camera = null;
    }
  }

  @Override
  public void onPreviewFrame(byte[] frame, Camera camera) {
    Camera.Size size = camera.getParameters().getPreviewSize();
    Image image = new Image(size.width, size.height, "Y800");
    image.setData(frame);
    // With a 1280 by 720 preview the crop starts at 213, 120 and covers 854 by 480 pixels, the
    // same one-sixth margins LaserView darkens on screen.
    int width = size.width / 6;
    int height = size.height / 6;
    int frameWidth = size.width;
    int frameHeight = size.height;
    // Only scan the centre area, leaving a sixth of the frame as margin on each side
    image.setCrop(frameWidth / 6, frameHeight / 6, frameWidth - width - width, frameHeight - height - height);
    // A non-zero count means at least one symbol was found; autofocus and preview stop before the
    // results are read so no further frame is scanned.
    if (imageScanner.scanImage(image) != 0) {
      this.camera.cancelAutoFocus();
      this.camera.setPreviewCallback(null);
      this.camera.stopPreview();
      scanning = false;

      Iterator<Symbol> iterator = imageScanner.getResults().iterator();
      Symbol symbol;
      String data;
      // Symbols with empty data are skipped; if none has data the method returns with the preview
      // already stopped and no result set.
      do {
        if (!iterator.hasNext()) {
          return;
        }
        symbol = iterator.next();
        data = symbol.getData();
      } while (TextUtils.isEmpty(data));
      Intent intent = new Intent();
      intent.putExtra("SCAN_RESULT", data);
      intent.putExtra("SCAN_RESULT_TYPE", symbol.getType());
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Camera.open returns null when there is no back-facing camera, which is handled like a
    // missing camera feature.
    Camera localCamera = Camera.open();
    camera = localCamera;
    if (localCamera == null) {
      Intent intent = new Intent();
      intent.putExtra("ERROR_INFO", "Camera unavailable");
      setResult(RESULT_CANCELED, intent);
      finish();
      return;
    }
    cameraPreview.setCamera(localCamera);
    // The preview is shown again because onPause hid it.
    cameraPreview.previewView.setVisibility(View.VISIBLE);
    scanning = true;
  }

  static {
    // Loads the native iconv library once, when the class is initialised, before any activity
    // instance exists.
    System.loadLibrary("iconv");
  }
}
