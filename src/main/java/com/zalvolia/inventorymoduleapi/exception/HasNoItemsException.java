package com.zalvolia.inventorymoduleapi.exception;

/**
 * Raised by OsaRulesImpl when the cycle has no active items for the owner.
 */
public class HasNoItemsException extends Exception {
    public HasNoItemsException() {
        super("No active items for this owner");
    }
}
