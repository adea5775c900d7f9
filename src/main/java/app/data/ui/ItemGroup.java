/*
 * Groups HeaderSource rows under a nullable id and a count; the no-argument constructor leaves id
 * null and count zero.
 */
package app.data.ui;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup {

    public Long id;
    public long count;
    public String label = null;
    public List<HeaderSource> sources = new ArrayList<>();

    public ItemGroup() {

    }

    public ItemGroup(Long id, long count) {
        this.id = id;
        this.count = count;
    }
}
