/*
 * Checked exception for a negative computed result, passing the caller's message on unchanged.
 */
package com.zalvolia.inventorymoduleapi.exception;

public class NegativeComputedException extends Exception {
    public NegativeComputedException(String message) {
        super(message);
    }
}
