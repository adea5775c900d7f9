package app.base;

import com.peldato.data.cache.PplusDb;

/**
 * The activity that HiltActivityAlt injects: the component's ActivityCallback.onResult gives it the database.
 */
public abstract class HiltInjectTarget extends HiltActivityAlt {
    public PplusDb database;
}
