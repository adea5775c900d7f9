/*
 * Holds the photo and delete icon views of one image grid cell, looked up once per inflated view
 * for ImageGridAdapter to fill in and wire up.
 */
package app.attendance.list;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView photoView;
    public ImageView deleteIcon;

    public ImageViewHolder(View view) {
        super(view);
        photoView = view.findViewById(R.id.ivImageGridPhoto);
        deleteIcon = view.findViewById(R.id.ivImageGridDelete);
    }
}
