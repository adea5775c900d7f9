/*
 * Kotlin-callable no-argument function that calls restart() on the host activity when invoked, so
 * Kotlin code can pass the restart as a callback value.
 */
package app.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RestartAction implements Function0<Unit> {
    public final SystemStateActivity host;

    public RestartAction(SystemStateActivity systemStateActivity) {
        this.host = systemStateActivity;
    }

    @Override
    public final Unit invoke() {
        // Always returns Unit after restarting the host.
        this.host.restart();
        return Unit.INSTANCE;
    }
}
