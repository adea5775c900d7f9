/*
 * Binds each attendance activity to a card showing its name, text answers, chosen option, number,
 * photos and other attached files. It reads the activity template and the file records from the
 * database during every bind. A row's details section starts expanded when any detail is shown,
 * and the expander is hidden otherwise. Each bind attaches three click listeners that reach back
 * through this adapter: the card opens details, the delete icon confirms deletion, and the
 * expander toggles the details height.
 */
package app.attendance.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.R;

import app.attendance.entry.ActivityTemplate;
import app.attendance.entry.AttendanceFile;
import app.attendance.entry.AttendanceIn;
import app.util.helpers.AppUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class AttendanceActivityAdapter extends RecyclerView.Adapter<AttendanceActivityAdapter.ActivityViewHolder> {
    /**
     * Rows come straight from this public list, which starts empty. Callers that replace or change
     * it must notify the adapter, because nothing here does.
     */
    public List<AttendanceIn> activities = new ArrayList<>();
    public ActivityListener listener;
    /**
     * This is set in onCreateViewHolder, which RecyclerView always calls before a holder is bound,
     * so onBindViewHolder can use it for the files directory and for new views.
     */
    public Context context;
    public PplusDb database;

    /**
     * The interface has no methods, and the click listeners cast the stored instance to the list
     * fragment to reach its state.
     */
    public interface ActivityListener {

    }

    public AttendanceActivityAdapter(PplusDb database, ActivityListener listener, int criteria) {
        this.database = database;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_activity, parent, false);
        context = parent.getContext();
        return new ActivityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityViewHolder holder, int position) {
        // A null entry skips all binding, including the three click listeners.
        AttendanceIn model = activities.get(position);

        if (model != null) {
            // Looks up the id stored under this name and passes it as the first argument to both
            // file queries below.
            long fileRecordId = database.getTransactionDao().findIdByName("txn_activity_item");
            ActivityTemplate activityTemplate = database.eventDao().findEvent(model.getActivityId());

            // Without a template the row's views are left as they were, but the click listeners
            // below are still set.
            if (activityTemplate != null) {
                // The last argument separates the two lists: entries fetched with 1 are drawn as
                // images, and those fetched with 2 are listed by name.
                List<AttendanceFile> imageFileItems = database.getTransactionDao().getEntriesInRange(fileRecordId, model.getId(), 1);
                List<AttendanceFile> otherFileItems = database.getTransactionDao().getEntriesInRange(fileRecordId, model.getId(), 2);

                // Becomes true when any contact, remark, multi-select answer, number or image is
                // shown, and it decides whether the expander appears.
                boolean hasDetails = false;

                // Visibility is set in both branches because holders are recycled and may still
                // carry a previous row's state.
                if (model.getContacts() != null && !model.getContacts().equals("") && model.getContacts().length() >= 1) {
                    hasDetails = true;
                    holder.contactLayout.setVisibility(View.VISIBLE);
                    holder.contactText.setVisibility(View.VISIBLE);
                    holder.contactText.setText(model.getContacts());
                } else {
                    holder.contactLayout.setVisibility(View.GONE);
                }

                if (model.getRemarks() != null && !model.getRemarks().equals("") && model.getRemarks().length() >= 1) {
                    hasDetails = true;
                    holder.remarksLayout.setVisibility(View.VISIBLE);
                    holder.remarksText.setVisibility(View.VISIBLE);
                    holder.remarksText.setText(model.getRemarks());
                } else {
                    holder.remarksLayout.setVisibility(View.GONE);
                }

                // Hidden first and then shown only for a valid answer; a chosen option alone does
                // not set hasDetails.
                holder.singleSelectLayout.setVisibility(View.GONE);
                holder.singleSelectText.setVisibility(View.GONE);

                if (activityTemplate.getSingleSelectStatus() != 0 && activityTemplate.getSingleSelectChoices() != null && model.getSingleSelectAnswer() != null) {
                    // Choices may be separated by a comma with or without a following space, or by
                    // a newline. For example, "Red, Blue,Green\nGray" splits into Red, Blue, Green
                    // and Gray, and an answer of 2 shows Green.
                    String[] items = activityTemplate.getSingleSelectChoices().split("(, )|(,)|\\n");

                    // An answer at or beyond the number of choices leaves the section hidden.
                    if (model.getSingleSelectAnswer() < items.length) {
                        holder.singleSelectLayout.setVisibility(View.VISIBLE);
                        holder.singleSelectText.setVisibility(View.VISIBLE);
                        holder.singleSelectText.setText(items[model.getSingleSelectAnswer()]);
                    }
                }

                if (model.getMultiSelectAnswers() != null && !model.getMultiSelectAnswers().equals("") && model.getMultiSelectAnswers().length() >= 1) {
                    hasDetails = true;
                    holder.multiSelectLayout.setVisibility(View.VISIBLE);
                    holder.multiSelectText.setVisibility(View.VISIBLE);
                    holder.multiSelectText.setText(model.getMultiSelectAnswers());
                } else {
                    holder.multiSelectLayout.setVisibility(View.GONE);
                }

                if (model.getNumericAnswer() == null) {
                    holder.numericLayout.setVisibility(View.GONE);
                } else {
                    NumberFormat formatter = NumberFormat.getNumberInstance();
                    // Raises the limit from the default three fraction digits, so 0.12345 appears
                    // in full rather than as 0.123. Grouping and decimal separators follow the
                    // default locale.
                    formatter.setMaximumFractionDigits(99);
                    String formattedNumber = formatter.format(model.getNumericAnswer());
                    hasDetails = true;
                    holder.numericLayout.setVisibility(View.VISIBLE);
                    holder.numericText.setText(formattedNumber);
                }

                // The delete icon shows only for rows of the current time-in whose status is
                // neither 2 nor 3.
                if (model.isCurrentTimeIn() && model.getStatus() != 2 && model.getStatus() != 3) {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteIcon.setVisibility(View.GONE);
                }

                if (imageFileItems.size() == 0) {
                    holder.photoLayout.setVisibility(View.GONE);
                } else {
                    holder.photoLayout.setVisibility(View.VISIBLE);
                    // Clearing the grid first stops images from an earlier bind of this recycled
                    // holder from piling up.
                    holder.photoGrid.removeAllViews();
                    File imagesDir = new File(context.getFilesDir(), "activities/images");

                    for (AttendanceFile file : imageFileItems) {
                        hasDetails = true;

                        ImageView imageView = new ImageView(context);
                        // Each image is read from the images folder under the app's files
                        // directory. decodeFile returns null for a file it can't read, which
                        // leaves that image view empty.
                        Bitmap bitmap = BitmapFactory.decodeFile(imagesDir + File.separator + file.getFilename());
                        imageView.setImageBitmap(bitmap);
                        imageView.setPadding(4, 4, 0, 0);

                        // These sizes are raw pixels, 150 wide by 175 high, and are not scaled for
                        // screen density.
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(150, 175));
                        holder.photoGrid.addView(imageView);
                    }
                }

                if (otherFileItems.size() == 0) {
                    holder.fileLayout.setVisibility(View.GONE);
                } else {
                    holder.fileLayout.setVisibility(View.VISIBLE);
                    holder.fileListLayout.removeAllViews();

                    // Margins come from whatever dpToPx returns for 8. For example, if it returns
                    // 16, each name gets 16 on the left and right and 8 on the top and bottom. One
                    // params object is shared by every added text view.
                    int padding = AppUtils.dpToPx(holder.cardLayout.getContext(), 8);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(padding, padding / 2, padding, padding / 2);

                    for (AttendanceFile file : otherFileItems) {
                        TextView listItem = new TextView(context);
                        // Drops everything up to and including the first underscore, so
                        // "42_report.pdf" shows as "report.pdf". A name with no underscore gives
                        // an index of -1, so the whole name is shown.
                        String fileName = file.getFilename().substring(file.getFilename().indexOf("_") + 1);
                        listItem.setText(fileName);
                        listItem.setLayoutParams(params);
                        holder.fileListLayout.addView(listItem);
                    }
                }

                // A row with details always starts expanded with an "up" chevron, which matches
                // the tag the expander listener reads.
                if (hasDetails) {
                    ViewGroup.LayoutParams params = holder.detailsLayout.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.expanderIcon.setImageResource(R.drawable.ic_chevron_up);
                    holder.expanderLayout.setTag("up");
                    holder.expanderLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.expanderLayout.setVisibility(View.GONE);
                }

                holder.nameText.setText(activityTemplate.getActivityName());
            }

            // New listeners are made on every bind so that each one captures this row's model.
            holder.cardLayout.setOnClickListener(new ActivityItemClickListener(this, model));
            holder.deleteIcon.setOnClickListener(new ActivityDeleteClickListener(this, model));
            holder.expanderLayout.setOnClickListener(new ActivityExpanderClickListener(holder));
        }
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    /**
     * As an inner class, each holder keeps a reference to its adapter. Its views are looked up
     * once per inflated layout and then reused across binds.
     */
    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout cardLayout;
        public TextView nameText;
        public ImageView deleteIcon;
        public TextView contactText;
        public TextView remarksText;
        public LinearLayout singleSelectLayout;
        public TextView singleSelectText;
        public TextView multiSelectText;
        public TextView numericText;

        public LinearLayout contactLayout;
        public LinearLayout remarksLayout;
        public LinearLayout multiSelectLayout;
        public LinearLayout numericLayout;

        public LinearLayout photoLayout;
        public GridLayout photoGrid;
        public LinearLayout detailsLayout;
        public LinearLayout expanderLayout;
        public ImageView expanderIcon;
        public LinearLayout fileLayout;
        public LinearLayout fileListLayout;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.llActivityCard);
            nameText = itemView.findViewById(R.id.tvActivityName);
            contactText = itemView.findViewById(R.id.tvActivityContact);
            contactLayout = itemView.findViewById(R.id.llActivityContact);
            remarksLayout = itemView.findViewById(R.id.llActivityRemarks);
            remarksText = itemView.findViewById(R.id.tvActivityRemarks);
            singleSelectLayout = itemView.findViewById(R.id.llSingleSelect);
            singleSelectText = itemView.findViewById(R.id.tvSingleSelect);
            multiSelectText = itemView.findViewById(R.id.tvMultiSelect);
            multiSelectLayout = itemView.findViewById(R.id.llMultiSelect);
            numericLayout = itemView.findViewById(R.id.llNumeric);
            numericText = itemView.findViewById(R.id.tvNumeric);
            photoLayout = itemView.findViewById(R.id.llActivityPhoto);
            photoGrid = itemView.findViewById(R.id.tlPhotoGrid);
            deleteIcon = itemView.findViewById(R.id.ivDeleteActivity);
            detailsLayout = itemView.findViewById(R.id.llActivityDetails);
            expanderLayout = itemView.findViewById(R.id.llExpander);
            expanderIcon = itemView.findViewById(R.id.ivExpander);
            fileLayout = itemView.findViewById(R.id.llActivityFile);
            fileListLayout = itemView.findViewById(R.id.llActivityFileList);
        }
    }
}
