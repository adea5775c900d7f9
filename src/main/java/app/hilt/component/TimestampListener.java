/*
 * Callback receiving a single long timestamp value through onTimestamp.
 */
package app.hilt.component;

public interface TimestampListener {
    void onTimestamp(long timestamp);
}
