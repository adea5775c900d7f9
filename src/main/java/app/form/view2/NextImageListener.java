/*
 * Steps an image carousel forward: the current index lives in the ImageView's tag, and each click
 * shows the next bitmap and caption, wrapping to the first.
 */
package app.form.view2;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class NextImageListener implements View.OnClickListener {

	public final ImageView imageView;
	public final ArrayList bitmaps;
	public final TextView caption;
	public final ArrayList captions;

	public NextImageListener(ItemViewBuilder screen, ImageView imageView, ArrayList bitmaps, TextView imageCaptionText, ArrayList imageCaptions) {
		this.imageView = imageView;
		this.bitmaps = bitmaps;
		this.caption = imageCaptionText;
		this.captions = imageCaptions;
	}

	@Override
	public void onClick(View v) {
		ArrayList items = this.bitmaps;
		// The tag must already hold an Integer index, and bitmaps and captions must be parallel
		// lists; with 3 images, index 2 moves to 0.
		int pos = (int)imageView.getTag() + 1;

		if(pos >= items.size()) pos = 0;

		imageView.setImageBitmap((Bitmap) items.get(pos));
		caption.setText((CharSequence) captions.get(pos));
		imageView.setTag(pos);
	}

}
