package app.base;

/**
 * Abstract type that only combines the listed contracts.
 */
public abstract class WorkerComponent implements i0.a.a.c.b.d.b, i0.a.b.a {
}
