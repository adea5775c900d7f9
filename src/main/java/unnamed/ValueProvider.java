package unnamed;

import a0.a.a.a.w0.b.h0_2;

public final class ValueProvider extends a0.v.c.j implements a0.v.b.a {
    public final int kind;
    public final Object value;

    @Override // a0.v.b.a
    public final Object e() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                return (h0_2) this.value;
            }
            throw null;
        } else if (i == 0) {
            return (h0_2) this.value;
        } else {
            throw null;
        }
    }

    public ValueProvider(int i, Object obj) {
        super(0);
        this.kind = i;
        this.value = obj;
    }
}
