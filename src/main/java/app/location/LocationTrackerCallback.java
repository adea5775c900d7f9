/*
 * Marker type for the tracker's callback; the tracker casts it to LocationSourceController.
 */
package app.location;

public interface LocationTrackerCallback  {
}
