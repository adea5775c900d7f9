/*
 * Steps an image carousel backward: it reads the current index from the ImageView's tag, shows the
 * previous bitmap and caption, and stores the new index back.
 */
package app.form.view2;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class PrevImageListener implements View.OnClickListener {

	public final ImageView imageView;
	public final ArrayList bitmaps;
	public final TextView caption;
	public final ArrayList captions;

	public PrevImageListener(ItemViewBuilder screen, ImageView imageView, ArrayList bitmaps, TextView imageCaptionText, ArrayList imageCaptions) {
		this.imageView = imageView;
		this.bitmaps = bitmaps;
		this.caption = imageCaptionText;
		this.captions = imageCaptions;
	}

	@Override
	public void onClick(View v) {
		int position = (int) imageView.getTag();

		// From index 0 it wraps to the last image, e.g. with 4 bitmaps it moves to 3.
		if(position - 1 < 0) {
			position = bitmaps.size()-1;
		} else {
			position = position -1;
		}

		imageView.setImageBitmap((Bitmap) bitmaps.get(position));
		caption.setText((CharSequence) captions.get(position));
		// Writing the tag back keeps this listener and NextImageListener on the same position.
		imageView.setTag(position);
	}

}
