package app.data.ui;

import java.util.Objects;

public class NamedRecord {
    public long id ;
    public String name;
    public String code;

    /**
     * a ignores code, so records differing only in code give true there. b matches on id alone.
     */
    public static final g0.b0.b.m.d<NamedRecord> itemCallback = new g0.b0.b.m.d<NamedRecord>() {
        @Override
        public boolean a(NamedRecord oldItem, NamedRecord newItem) {
            return Objects.equals(oldItem.id, newItem.id) &&
                    Objects.equals(oldItem.name, newItem.name);
        }

        @Override
        public boolean b(NamedRecord oldItem, NamedRecord newItem) {
            return Objects.equals(oldItem.id, newItem.id);
        }
    };
}
