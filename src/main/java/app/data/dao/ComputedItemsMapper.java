/*
 * Builds the list of ExpiryEntry rows shown for a period. It enriches each input entry from
 * InventoryCountRepository and inserts a message row after any entry that fails a check. Every
 * input except the list is fixed at construction. In apply, each entry takes one of two paths: it
 * either loads its detail page and is checked for negative or incomplete data, or it gets one
 * computed PeriodDetail appended. While looping, apply also sets or clears a negative-computed
 * marker in the repository for the period, user and owner. The result is non-empty only if at
 * least one entry took the detail-page path.
 */
package app.data.dao;

import androidx.arch.core.util.Function;

import app.data.ui.ExpiryEntry;
import app.data.ui.PeriodDetail;
import app.inventory.model.ShelfRule;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class ComputedItemsMapper implements Function {
    public final InventoryCountRepository repository;
    public final ShelfRule filter;
    public final int mode;

    public final long periodId;
    public final Long ownerId;
    public final long userId;
    public final String remark;
    public final long sourceId;
    public final String label;

    public ComputedItemsMapper(InventoryCountRepository repository, long periodId, int mode, Long ownerId, String label,
                               long userId, long sourceId, String remark, ShelfRule filter) {
        this.repository = repository;
        this.periodId = periodId;
        this.mode = mode;
        this.ownerId = ownerId;
        this.label = label;
        this.userId = userId;
        this.sourceId = sourceId;
        this.remark = remark;
        this.filter = filter;
    }

    @Override
    public final Object apply(Object o) {
        InventoryCountRepository repository = this.repository;
        long periodId = this.periodId;
        int mode = this.mode;
        Long ownerId = this.ownerId;
        String label = this.label;
        long userId = this.userId;
        long sourceId = this.sourceId;
        String remark = this.remark;
        ShelfRule filter = this.filter;
        List list = (List) o;
        ArrayList<ExpiryEntry> result = new ArrayList<>();
        boolean hasComputed = false;
        boolean negativeFound = false;
        for (ExpiryEntry entry : (List<ExpiryEntry>) list) {
            ExpiryEntry notice = new ExpiryEntry();
            String message = null;
            if (entry.answerFlag == 0) {
                // An entry whose detail page is empty is dropped from the result entirely, with no
                // message row.
                if ((entry.details = repository.getItemsPage(entry.ownerId, periodId, mode)).size() == 0) {
                    continue;
                }
                long[] first = repository.collectAffectedIds(entry.headerId);
                long[] second = repository.collectRelatedIds(entry.headerId);
                // Ids from both lookups are concatenated and deduplicated, so {3,5} and {5,7}
                // become {3,5,7}. ownerId is unboxed here, so it must not be null on this path.
                String negative = repository.buildSummary(periodId, CollectionsKt.toLongArray(ArraysKt.distinct(ArraysKt.plus(first, second))),
                        new ShelfRule(ownerId.longValue(), label), userId);
                if (negative != null) {
                    message = "Negative computed on " + negative;
                } else {
                    int checkType = entry.type;
                    // Only types 1 and 2 have an incompleteness check; any other type gets no
                    // message when buildSummary returns null.
                    if (checkType == 1 ? repository.isItemAreaIncomplete(ownerId, userId, entry.headerId)
                            : checkType == 2 ? repository.isAreaIncomplete(ownerId, userId, entry.headerId) : false) {
                        notice.locked = false;
                        message = "Incomplete Data";
                    }
                }
                hasComputed = true;
            } else {
                PeriodDetail detail = new PeriodDetail();
                detail.sent = true;
                detail.itemId = sourceId;
                detail.label = remark;
                detail.quantity = repository.computeTotal(periodId, entry.headerId, filter, userId);
                boolean singleChild = repository.getAlertIfNegativeComputed(entry.headerId) == 1;
                Double quantity;
                // When getAllowNegativeComputed returns 0, a negative total gets the "not allowed"
                // message. Otherwise a negative total is flagged only when
                // getAlertIfNegativeComputed returns 1. A null or non-negative total never gets a
                // message.
                if (repository.getAllowNegativeComputed(entry.headerId) == 0 && (quantity = detail.quantity) != null && quantity < 0.0) {
                    message = "Negative computed value is not allowed";
                } else if (singleChild) {
                    Double value = detail.quantity;
                    if (value != null && value < 0.0) {
                        message = "Negative computed value";
                    }
                }
                PeriodDetail[] details = {detail};
                entry.details.addAll(Arrays.asList(details));
            }
            // Every kept entry is tagged with the mode, whichever branch it took.
            entry.uomId = mode;
            result.add(entry);
            // The message row is added directly after its entry and takes the current time in
            // milliseconds as its item id.
            if (message != null) {
                notice.period = message;
                notice.itemId = new Date().getTime();
                result.add(notice);
                if (message.contains("Negative computed on")) {
                    notice.locked = true;
                    if (!repository.hasNegativeComputed(periodId, userId, ownerId)) {
                        repository.updateNegativeComputedForItem(1, periodId, userId, ownerId);
                    }
                    negativeFound = true;
                }
            }
            // This check runs after every entry, so the marker is reset to 0 only while no
            // "Negative computed on" message has been seen earlier in this call.
            if (!negativeFound && !repository.hasNonNegativeComputed(periodId, userId, ownerId)) {
                repository.updateNegativeComputedForItem(0, periodId, userId, ownerId);
            }
        }
        // When no entry reached the detail-page path, the built list, message rows included, is
        // discarded and an empty list is returned.
        return hasComputed ? result : new ArrayList<>();
    }

}
