package com.zalvolia.inventorymoduleapi.exception;

/**
 * Raised by OsaRulesImpl when the owner already has a transaction on the cycle or after its start.
 */
public class HasTransactionException extends Exception {
    public HasTransactionException() {
        super("A transaction already exists for this cycle");
    }
}
