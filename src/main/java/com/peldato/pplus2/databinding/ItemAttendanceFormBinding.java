package com.peldato.pplus2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peldato.pplus2.R;

/**
 * Plain view holder for item_attendance_form (one form of the attendance forms list: name, status
 * icon and delete icon), built without data binding; every field is a required non-null view.
 */
public final class ItemAttendanceFormBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final ImageView ivStatus;
    @NonNull
    public final ImageView ivDelete;

    public ItemAttendanceFormBinding(@NonNull LinearLayout root, @NonNull TextView tvName,
            @NonNull ImageView ivStatus, @NonNull ImageView ivDelete) {
        this.root = root;
        this.tvName = tvName;
        this.ivStatus = ivStatus;
        this.ivDelete = ivDelete;
    }

    @NonNull
    public static ItemAttendanceFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_attendance_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // leaves the block holding the id of the first missing view
        int id;
        missingId: {
            id = R.id.tvName;
            TextView tvName = root.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.ivStatus;
            ImageView ivStatus = root.findViewById(id);
            if (ivStatus == null) {
                break missingId;
            }

            id = R.id.ivDelete;
            ImageView ivDelete = root.findViewById(id);
            if (ivDelete == null) {
                break missingId;
            }

            return new ItemAttendanceFormBinding((LinearLayout) root, tvName, ivStatus, ivDelete);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
