/*
 * Stateless Kotlin callback for Boolean values, shared through one INSTANCE, that has no side
 * effect and returns Unit.
 */
package app.main.listeners;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MainBooleanHandler implements Function1<Boolean, Unit> {
    public static final MainBooleanHandler INSTANCE = new MainBooleanHandler();

    // The value is ignored
    @Override
    public final Unit invoke(Boolean obj) {
        return Unit.INSTANCE;
    }
}
