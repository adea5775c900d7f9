/*
 * Holds a shelf share DAO and a position, both fixed at construction, and applies them to a list
 * of owner groups handed in later. It runs one shelf share lookup per group.
 */
package app.data.dao;

import app.data.ui.OwnerGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RateMapper implements androidx.arch.core.util.Function {
    public final ShelfShareDao source;

    public final int position;

    // Fills each group's records with its shelf shares for the given position.
    @Override
    public final Object apply(Object obj) {
        ShelfShareDao shelfShareDao = this.source;
        int i = this.position;
        List<OwnerGroup> groups = (List) obj;
        // Throws NullPointerException when the mapper was built with a null DAO, before any group
        // is touched.
        Objects.requireNonNull(shelfShareDao);
        ArrayList arrayList = new ArrayList();
        for (OwnerGroup group : groups) {
            // The group object itself is changed, so the caller's list sees the new records too.
            // The returned list holds those same objects in input order.
            group.records = shelfShareDao.getShelfShares(group.code, group.version, i);
            arrayList.add(group);
        }
        return arrayList;
    }

    public RateMapper(ShelfShareDao pshelfShareDao, int pposition) {
        this.source = pshelfShareDao;
        this.position = pposition;
    }
}
