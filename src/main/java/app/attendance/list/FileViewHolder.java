/*
 * Holds the title, size subtitle and delete icon views of one file row. They are found once per
 * inflated view so that binds can reuse them, and FileAttachmentAdapter fills them in and wires
 * them up.
 */
package app.attendance.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

public class FileViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public ImageView deleteIcon;

    public FileViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tvAttachmentTitle);
        subtitleText = itemView.findViewById(R.id.tvAttachmentSubtitle);
        deleteIcon = itemView.findViewById(R.id.ivAttachmentDelete);
    }
}
