package com.zalvolia.inventorymoduleapi.exception;

/**
 * Raised by OsaRulesImpl when the owner has a transaction after the cycle ends.
 */
public class HasTransactionAfterException extends Exception {
    public HasTransactionAfterException() {
        super("A transaction exists after this cycle");
    }
}
