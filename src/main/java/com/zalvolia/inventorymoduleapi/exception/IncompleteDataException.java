/*
 * Checked exception signalling incomplete data, carrying only the caller's message.
 */
package com.zalvolia.inventorymoduleapi.exception;

public class IncompleteDataException extends Exception {
    public IncompleteDataException(String message) {
        super(message);
    }
}
