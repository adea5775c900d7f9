package app.ui.swipe;

/**
 * Empty marker interface with no methods for implementing types to fulfil.
 */
public interface ItemMarker {}
