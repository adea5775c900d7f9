package com.lordatra.smi.net;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

/**
 * Handler of a selection event.
 * Part of the selector thread task.
 */
public interface SelectionHandler {

    /**
     * Register in the selector. 
     */
    void register(Selector selector);

    /**
     * Handle one key.
     */
    void handle(SelectionKey key);
}
