/*
 * Shows one image full-screen with Glide, picking the source from the launching intent: a
 * "paramUri" Uri when present, otherwise a file built from a name, an optional subfolder and a
 * cache-or-files flag. If no file name is given or the file does not exist, a short toast is shown
 * and the activity closes. The system bars are hidden again each time the window gains focus, and
 * a visibility listener is attached to the decor view. The Cancel and OK controls are made visible
 * only when "paramShowControls" is true.
 */
package com.peldato.pplus2.camera;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.peldato.pplus2.R;

import app.camera.CancelClickListener;
import app.camera.SaveResultClickListener;
import app.camera.SystemUiVisibilityListener;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import app.util.helpers.AppUtils;

/**
 * Activity to show an image in fullscreen mode.
 */
public class ViewImageActivity extends AppCompatActivity {

	public static final int DEFAULT_VALUE = 0;

	/**
	 * Immersive sticky lets a swipe reveal the bars briefly before they hide again, and the
	 * LAYOUT_* flags lay content out as if the bars were absent, so the image does not shift when
	 * they toggle.
	 */
	private static final int defaultFlags = 0 |
			View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
			View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
			View.SYSTEM_UI_FLAG_FULLSCREEN |
			View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
			View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
			View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

	public ImageView imageView;

	/**
	 * Returns null both when the extra is absent and when reading it throws, for example if the
	 * extra is not a Uri; either way onCreate falls back to the file-name extras.
	 */
	public final Uri getImageUri() {
		if (getIntent().hasExtra("paramUri")) {
			try {
				return getIntent().getParcelableExtra("paramUri");
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	@Override
	public boolean onSupportNavigateUp() {
		// The toolbar's up arrow acts like the back button, and returning true marks the
		// navigation as handled.
		onBackPressed();
		return true;
	}

	public final void hideSystemUi() {
		final Window window = getWindow();
		// The window or decor view can be null before content is attached, so the flags are
		// skipped rather than failing.
		if (window == null) {
			return;
		}

		final View decorView = window.getDecorView();
		if (decorView == null) {
			return;
		}

		decorView.setSystemUiVisibility(defaultFlags);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_view);

		final View decorView = getWindow().getDecorView();
		if (decorView != null) {
			decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
		}

		final Toolbar toolbar = findViewById(R.id.toolbarViewImage);

		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		setTitle(getIntent().getStringExtra("title"));

		imageView = findViewById(R.id.ivResultImage);

		final LinearLayout imageControls = findViewById(R.id.llViewImageControls);

		// Defaults to false, so the controls keep whatever visibility the layout gives them unless
		// the caller asks for them.
		if (getIntent().getBooleanExtra("paramShowControls", false)) {
			imageControls.setVisibility(View.VISIBLE);
		}

		final TextView tvCancel = findViewById(R.id.tvViewImageCancel);
		final TextView tvOk = findViewById(R.id.tvViewImageOk);

		tvCancel.setOnClickListener(new CancelClickListener(this));
		tvOk.setOnClickListener(new SaveResultClickListener(this));

		// A Uri extra takes precedence over the file-name extras.
		final Uri imageUri = getImageUri();

		if(imageUri == null) {
			final String fileName = getIntent().getStringExtra("paramFileName");
			final String internalDirectory = getIntent().getStringExtra("paramInternalDirectory");
			// Example: paramIsCache true, paramInternalDirectory "photos" and paramFileName
			// "a.jpg" resolve to <cacheDir>/photos/a.jpg; with no subfolder the name sits directly
			// in the chosen directory.
			final File directory = Boolean.valueOf(getIntent().getBooleanExtra("paramIsCache", false)) ? getCacheDir() : getFilesDir();

			if (fileName == null) {
				AppUtils.showShortToast(this, getString(R.string.unable_to_view_image));
				finish();
			} else {
				final File workingDirectory = internalDirectory != null ? new File(directory, internalDirectory) : directory;
				final File fullFile = new File(workingDirectory, fileName);

				if (!fullFile.exists()) {
					AppUtils.showShortToast(this, getString(R.string.unable_to_view_image));
					finish();
					finish();
				} else {
					final RequestBuilder<Bitmap> request = Glide.with(imageView).asBitmap();
					request.load(fullFile).into(imageView);
				}
			}
		} else {

			if (imageUri.getScheme() == null) {
				final String newPath = "file://".concat(imageUri.toString());
				final RequestBuilder<Bitmap> request = Glide.with(imageView).asBitmap();
				request.load(newPath).into(imageView);

			} else {
				final RequestBuilder<Bitmap> request = Glide.with(imageView).asBitmap();
				request.load(imageUri).into(imageView);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Bars can reappear while focus is lost, for example behind a dialog, so they are hidden
		// again when focus returns.
		if (hasFocus) {
			hideSystemUi();
		}
	}
}
