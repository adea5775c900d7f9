package app.base;

/**
 * The activity that an ActivityCallback component injects: HiltActivityAlt hands itself over under
 * this type, so a screen built on HiltActivityAlt implements it.
 */
public interface HiltInjectTarget {
}
