/*
 * Shows attached images as a grid of thumbnails loaded from activities/images under the app's
 * files directory, with an optional delete icon on each. Rows come from lists submitted to the
 * ListAdapter and are compared with AttendanceFile.DIFF_CALLBACK. Unlike the file adapter, its
 * click listeners hold the adapter itself and read itemListener or deleteListener when tapped.
 */
package app.attendance.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.peldato.pplus2.R;

import app.attendance.entry.AttendanceFile;

import java.io.File;

public class ImageGridAdapter extends ListAdapter<AttendanceFile, ImageViewHolder> {
    public ImageActionListener itemListener;
    public ImageActionListener deleteListener;
    /**
     * This is read during each bind, so rows already shown keep their icon state until they are
     * rebound.
     */
    public boolean deleteVisible = true;
    public File directory;

    public interface ImageActionListener {
        void onImageAction(AttendanceFile attachment);
    }

    public ImageGridAdapter(Context context, ImageActionListener itemListener, ImageActionListener deleteListener) {
        super(AttendanceFile.DIFF_CALLBACK);
        this.itemListener = itemListener;
        this.deleteListener = deleteListener;
        directory = new File(context.getFilesDir(), "activities/images");
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        AttendanceFile item = getItem(position);

        if (item != null) {
            // Glide loads the file off the main thread. Loading into the same ImageView replaces
            // any earlier request on it, so a recycled holder doesn't later show an image meant
            // for its previous row.
            RequestManager requestManager = Glide.with(holder.itemView);
            File photoPath = new File(directory, item.getFilename());
            requestManager.load(photoPath).into(holder.photoView);
            holder.photoView.setOnClickListener(new ImageItemClickListener(this, item));
            holder.deleteIcon.setOnClickListener(new ImageDeleteClickListener(this, item));

            if (deleteVisible) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_grid, parent, false));
    }
}
