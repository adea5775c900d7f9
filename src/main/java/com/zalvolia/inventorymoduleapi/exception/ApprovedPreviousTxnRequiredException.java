package com.zalvolia.inventorymoduleapi.exception;

/**
 * Raised by OsaRulesImpl when approval is required and the previous transaction is not approved.
 */
public class ApprovedPreviousTxnRequiredException extends Exception {
    public ApprovedPreviousTxnRequiredException() {
        super("The previous transaction must be approved first");
    }
}
