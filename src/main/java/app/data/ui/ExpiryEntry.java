/*
 * Represents one expiry answer row in a RecyclerView list and carries its PeriodDetail lines. The
 * DiffUtil callback keys a row on header, period and item, then compares either its detail lines
 * or its item and unit fields, depending on the row's answer flag and period.
 */
package app.data.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExpiryEntry {

    public long id = 0;
    public long headerId = 0;
    public long ownerId = 0;
    public String label = null;
    public int type = 0;
    public long cycleId = 0;
    public String note = null;
    public int state = 0;
    public int answerFlag = 0;
    public int rank = 0;
    public long itemId = 0;
    public int uomId = 0;
    /**
     * Compared as a whole list by areContentsTheSame, which relies on PeriodDetail.equals for each
     * element.
     */
    public List<PeriodDetail> details = new ArrayList<>();
    public String period = null;
    public Long sortKey = null;
    public boolean locked = false;

    public static final DiffUtil.ItemCallback<ExpiryEntry> itemCallback = new DiffUtil.ItemCallback<ExpiryEntry>() {
        @Override
        public boolean areContentsTheSame(ExpiryEntry oldItem, ExpiryEntry newItem) {
            // When the new row has answerFlag 1 or a non-null period, only the details lists
            // decide the last term; otherwise itemId and uomId do. For example, a row with period
            // null and answerFlag 0 whose details change still counts as unchanged. rank, sortKey
            // and locked are never compared.
            return Objects.equals(oldItem.id, newItem.id) &&
                    Objects.equals(oldItem.headerId, newItem.headerId) &&
                    Objects.equals(oldItem.ownerId, newItem.ownerId) &&
                    Objects.equals(oldItem.label, newItem.label) &&
                    Objects.equals(oldItem.type, newItem.type) &&
                    Objects.equals(oldItem.cycleId, newItem.cycleId) &&
                    Objects.equals(oldItem.note, newItem.note) &&
                    Objects.equals(oldItem.state, newItem.state)&&
                    Objects.equals(oldItem.answerFlag, newItem.answerFlag) &&
                    Objects.equals(oldItem.period, newItem.period) &&
                    (
                            (
                                    newItem.answerFlag == 1 ||
                                            newItem.period != null
                            )
                                    ? Objects.equals(oldItem.details, newItem.details)
                                    : (
                                    Objects.equals(oldItem.itemId, newItem.itemId) &&
                                            Objects.equals(oldItem.uomId, newItem.uomId)
                            )
                    );

        }

        // Identity is header, period and item together, so a row whose id changes but keeps these
        // three is treated as the same item.
        @Override
        public boolean areItemsTheSame(ExpiryEntry oldItem, ExpiryEntry newItem) {
            return Objects.equals(oldItem.headerId, newItem.headerId) &&
                    Objects.equals(oldItem.period, newItem.period) &&
                    Objects.equals(oldItem.itemId, newItem.itemId);
        }
    };
}
