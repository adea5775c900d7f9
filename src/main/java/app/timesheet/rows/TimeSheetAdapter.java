/*
 * RecyclerView adapter that renders one row per DailyHours day and uses DailyHours.DIFF_CALLBACK
 * to work out changes when a new list is submitted. Each bound row shows the date, regular,
 * overtime, night-differential and actual values, and blanks any value that is not positive. Rows
 * are coloured by day type, and the overtime text is coloured by its status. Rows with overtime
 * get a click handler that forwards to the listener given at construction.
 */
package app.timesheet.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

import app.timekeeping.model.DailyHours;

import app.util.helpers.AppUtils;

import java.util.Date;

public class TimeSheetAdapter extends ListAdapter<DailyHours, TimeSheetAdapter.RowViewHolder> {

    public Context context;
    /**
     * Held here so the row click handlers created in onBindViewHolder can reach it.
     */
    public OnRowClickListener listener;

    public TimeSheetAdapter(Context context, OnRowClickListener listener) {

        super(DailyHours.DIFF_CALLBACK);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {

        DailyHours item = getItem(position);
        // A null item skips binding entirely, so the recycled views keep their previous contents.
        if (item != null) {
            // falls back to the raw value when the date can't be parsed
            String time = item.getDate();
            Date parsed = AppUtils.parseDate(time, "yyyy-MM-dd");
            // The dd EEE pattern gives the day of the month followed by the short weekday,
            // uppercased; an unparseable string is shown uppercased as it is.
            holder.dateView.setText((parsed != null ? AppUtils.formatDate(parsed, "dd EEE") : time).toUpperCase());
            if (item.getReg() > 0)
                holder.regularView.setText(AppUtils.formatSeconds(item.getReg()));
            else
                holder.regularView.setText("");
            // An adjusted value takes precedence over the raw overtime and is shown even when it
            // is zero; otherwise only positive overtime is shown and made clickable.
            if (item.getAdjustedOT() != null){
                holder.overtimeView.setText(AppUtils.formatSeconds(item.getAdjustedOT()));
                holder.itemView.setOnClickListener(
                        new AdjustedRowClickListener(this, item)
                );
            }
            else if (item.getOt() > 0){
                holder.overtimeView.setText(AppUtils.formatSeconds(item.getOt()));
                holder.itemView.setOnClickListener(
                        new RegularRowClickListener(this, item)
                );
            }
            else {
                holder.overtimeView.setText("");
                // Clearing is needed because holders are recycled; without it, a row with no
                // overtime would still open the dialog for the row bound there before.
                holder.itemView.setOnClickListener(null);
            }
            // Night differential is the sum of the regular and overtime night values, so 3600 and
            // 1800 are shown as formatSeconds(5400).
            if (item.getNdReg() + item.getNdOT() > 0)
                holder.nightDiffView.setText(AppUtils.formatSeconds(item.getNdReg() + item.getNdOT()));
            else
                holder.nightDiffView.setText("");
            if (item.getActual() > 0)
                holder.actualView.setText(AppUtils.formatSeconds(item.getActual()));
            else
                holder.actualView.setText("");
            // Day type codes 0 to 3 each map to a letter and a background, and any other code
            // falls to the red background with A. Every branch sets both, so a recycled row never
            // keeps an old colour.
            switch (item.getDayType()) {
                case 0: {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.md_white_1000));
                    holder.typeView.setText("R");
                    break;
                }
                case 1: {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.md_yellow_50));
                    holder.typeView.setText("H");
                    break;
                }
                case 2: {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.md_grey_200));
                    holder.typeView.setText("D");
                    break;
                }
                case 3: {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.md_blue_50));
                    holder.typeView.setText("L");
                    break;
                }
                default:  {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.md_red_500));
                    holder.typeView.setText("A");
                    break;
                }
            }
            // Status 1 is green, 2 is red and anything else uses the disabled colour. The colour
            // is set on every bind, even when the overtime cell is empty.
            switch (item.getOtStatus()) {
                case 1:  {
                    holder.overtimeView.setTextColor(context.getResources().getColor(R.color.md_green_600));
                    break;
                }
                case 2:  {
                    holder.overtimeView.setTextColor(context.getResources().getColor(R.color.md_red_600));
                    break;
                }
                default: {
                    holder.overtimeView.setTextColor(context.getResources().getColor(R.color.colorDisabledText));
                    break;
                }
            }

        }
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timesheet_row, parent, false);
        return new RowViewHolder(v);
    }

    /**
     * Has no methods of its own; the row click handlers cast it to OvertimeDialogLauncher to call
     * showOvertimeReason.
     */
    public interface OnRowClickListener {
    }

    /**
     * Looks up the six cell views once per holder, so binding only sets text and colours.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder {

        public TextView dateView;
        public TextView typeView;
        public TextView regularView;
        public TextView overtimeView;
        public TextView nightDiffView;
        public TextView actualView;

        public RowViewHolder(View itemView) {

            super(itemView);
            dateView = itemView.findViewById(R.id.tvTimeSheetRowDate);
            typeView = itemView.findViewById(R.id.tvTimeSheetRowType);
            regularView = itemView.findViewById(R.id.tvTimeSheetRowReg);
            overtimeView = itemView.findViewById(R.id.tvTimeSheetRowOT);
            nightDiffView = itemView.findViewById(R.id.tvTimeSheetRowND);
            actualView = itemView.findViewById(R.id.tvTimeSheetRowActual);
        }
    }

}
