/*
 * Checked exception for a missing reference number, passing the caller's message straight to
 * Exception.
 */
package com.zalvolia.inventorymoduleapi.exception;

public class MissingReferenceNumberException extends Exception {
    public MissingReferenceNumberException(String s) {
        super(s);
    }
}
