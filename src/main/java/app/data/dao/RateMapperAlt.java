/*
 * Pairs a shelf share DAO with a position fixed at construction. When applied to a list of owner
 * groups, it runs one shelf share query per group, keyed by the group's code, its version and that
 * position.
 */
package app.data.dao;

import app.data.ui.OwnerGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RateMapperAlt implements androidx.arch.core.util.Function {
    public final ShelfShareDao source;

    public final int position;

    // Fills each group's records with its shelf shares for the given position.
    @Override
    public final Object apply(Object obj) {
        ShelfShareDao source = this.source;
        int position = this.position;
        List<OwnerGroup> ownerGroups = (List) obj;
        // A null DAO fails here with NullPointerException, before any group is read or changed.
        Objects.requireNonNull(source);
        List<OwnerGroup> transaction = new ArrayList();
        for (OwnerGroup group : ownerGroups) {
            // Assigns into the input group object; the caller's list and the returned list share
            // the same groups, in the same order. An empty input returns an empty list.
            group.records = source.getShelfShares(group.code, group.version, position);
            transaction.add(group);
        }
        return transaction;
    }

    public RateMapperAlt(ShelfShareDao pshelfShareDao, int pposition) {
        this.source = pshelfShareDao;
        this.position = pposition;
    }
}
