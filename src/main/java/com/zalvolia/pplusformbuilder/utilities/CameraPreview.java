package com.zalvolia.pplusformbuilder.utilities;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Shows the camera preview for ScannerActivity. The camera given to setCamera draws into
 * previewView, sends its frames to the preview callback and starts an autofocus cycle on the
 * autofocus callback once the preview runs. setCamera(null) detaches it.
 */
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback {
  public final SurfaceView previewView;
  public Camera camera;
  public Camera.PreviewCallback previewCallback;
  public Camera.AutoFocusCallback autoFocusCallback;
  public boolean surfaceReady;

  public CameraPreview(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.previewView = new SurfaceView(context);
    addView(this.previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    this.previewView.getHolder().addCallback(this);
  }

  public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
    this.previewCallback = previewCallback;
  }

  public void setAutoFocusCallback(Camera.AutoFocusCallback autoFocusCallback) {
    this.autoFocusCallback = autoFocusCallback;
  }

  public void setCamera(Camera camera) {
    this.camera = camera;
    if (camera != null && surfaceReady) {
      startPreview();
    }
  }

  public void startPreview() {
    try {
      camera.setPreviewDisplay(previewView.getHolder());
    } catch (IOException e) {
      e.printStackTrace();
      return;
    }
    camera.setPreviewCallback(previewCallback);
    camera.startPreview();
    if (autoFocusCallback != null) {
      camera.autoFocus(autoFocusCallback);
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    surfaceReady = true;
    if (camera != null) {
      startPreview();
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // The preview is restarted so it picks up the new surface size.
    if (camera != null && holder.getSurface() != null) {
      camera.stopPreview();
      startPreview();
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    surfaceReady = false;
    if (camera != null) {
      camera.stopPreview();
    }
  }
}
