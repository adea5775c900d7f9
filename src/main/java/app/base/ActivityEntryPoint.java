package app.base;

/**
 * Abstract type that only combines the listed contracts.
 */
public abstract class ActivityEntryPoint implements i0.a.a.b.a, i0.a.a.c.c.a.a_2, i0.a.a.c.c.b.d, i0.a.b.a {
}
