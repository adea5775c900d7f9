/*
 * A no-argument function that returns the value given at construction when the kind is 0 or 1. Any
 * other kind throws a NullPointerException when invoked.
 */
package unnamed;

public final class ValueProvider extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final Object value;

    @Override // Function0
    public final Object invoke() {
        int i = this.kind;
        // Both kinds return the same stored value; the kind only decides which branch returns it.
        if (i != 0) {
            if (i == 1) {
                return this.value;
            }
            throw null;
        } else if (i == 0) {
            return this.value;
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
