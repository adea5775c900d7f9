/*
 * Darkens everything outside a centre window with one-sixth margins and pulses a thin line across
 * its middle. Each onDraw advances alphaIndex through ALPHAS and schedules the next redraw 80 ms
 * later, so the eight steps make one full pulse about every 640 ms.
 */
package com.zalvolia.pplusformbuilder.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.peldato.pplus2.R;

public class LaserView extends View {
  public static final int[] ALPHAS;
  public final int laserColor;
  public final Paint paint;
  public final int maskColor;
  public int alphaIndex;

  public LaserView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    this.paint = new Paint(1);
    this.alphaIndex = 0;
    Resources resources = getResources();
    this.laserColor = resources.getColor(R.color.scanner_laser);
    this.maskColor = resources.getColor(R.color.scanner_mask);
  }

  @Override
  public void onDraw(Canvas canvas) {
    int width = canvas.getWidth();
    int height = canvas.getHeight();
    // On a 1080 by 1920 canvas the window runs from 180, 320 to 900, 1600; the four rectangles
    // below cover the strips above, left of, right of and below it.
    int left = width / 6;
    int top = height / 6;
    int right = width - left;
    // Darken everything outside the scanning window
    this.paint.setColor(this.maskColor);
    float fullWidth = width;
    canvas.drawRect(0.0F, 0.0F, fullWidth, top, this.paint);
    int bottom = height - top;
    canvas.drawRect(0.0F, top, left, bottom, this.paint);
    canvas.drawRect(right, top, fullWidth, bottom, this.paint);
    canvas.drawRect(0.0F, bottom, fullWidth, height, this.paint);
    // Pulsing laser line across the middle
    this.paint.setColor(this.laserColor);
    // Alpha is set after the colour because setColor replaces the alpha as well.
    this.paint.setAlpha(ALPHAS[this.alphaIndex]);
    this.alphaIndex = ((this.alphaIndex + 1) % ALPHAS.length);
    int middle = height / 2;
    canvas.drawRect(left + 2, middle - 1, right - 2, middle + 1, this.paint);

    postInvalidateDelayed(80L, -6, -6, width + 6, height + 6);
  }

  static {
    ALPHAS = new int[]{0, 64, 128, 192, 255, 192, 128, 64};
  }
}
