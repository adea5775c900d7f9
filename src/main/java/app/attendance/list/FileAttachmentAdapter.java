/*
 * Shows attached non-image files as rows of display name and formatted size, for files stored
 * under activities/files in the app's files directory. Rows come from lists submitted to the
 * ListAdapter, which uses AttendanceFile.DIFF_CALLBACK to work out changes. Row taps and delete
 * taps pass the file record to the two listeners given at construction.
 */
package app.attendance.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;

import com.peldato.pplus2.R;

import app.attendance.entry.AttendanceFile;
import app.util.FileUtils;

import java.io.File;

public class FileAttachmentAdapter extends
        ListAdapter<AttendanceFile, FileViewHolder> {
    public FileActionListener itemListener;
    public FileActionListener deleteListener;
    /**
     * This is read during each bind, so a change shows only on rows bound afterwards.
     */
    public boolean deleteVisible = true;
    public File directory;

    public interface FileActionListener {
        void onItemAction(AttendanceFile attachment);
    }

    public FileAttachmentAdapter(Context context, FileActionListener itemListener, FileActionListener deleteListener) {
        super(AttendanceFile.DIFF_CALLBACK);
        this.itemListener = itemListener;
        this.deleteListener = deleteListener;
        directory = new File(context.getFilesDir(), "activities/files");
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        AttendanceFile item = getItem(position);

        if (item != null) {
            // A missing file is shown with a size of 0 instead of failing.
            long fileSize = 0;
            File f = new File(directory, item.getFilename());
            if (f.exists()) {
                fileSize = f.length();
            }

            // Follows the same display rule as the activity list: the text after the first
            // underscore, or the whole name if there is no underscore.
            holder.titleText.setText(item.getFilename().substring(item.getFilename().indexOf("_") + 1));
            holder.subtitleText.setText(FileUtils.formatFileSize(fileSize));
            // These listeners copy the listener references at bind time, so replacing itemListener
            // or deleteListener later affects only rows bound afterwards.
            holder.itemView.setOnClickListener(new FileItemClickListener(itemListener, item));
            holder.deleteIcon.setOnClickListener(new FileDeleteClickListener(deleteListener, item));

            if (deleteVisible) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_attachment, parent, false));
    }
}
