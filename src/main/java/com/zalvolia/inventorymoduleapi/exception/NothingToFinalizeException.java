/*
 * Checked exception whose message is always the same fixed text about nothing to finalize.
 */
package com.zalvolia.inventorymoduleapi.exception;

public class NothingToFinalizeException extends Exception {
    public NothingToFinalizeException() {
        super("Nothing to finalize");
    }
}
