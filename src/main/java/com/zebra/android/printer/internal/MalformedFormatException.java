/*
 * Checked exception type that signals a malformed format and carries no extra fields.
 */
package com.zebra.android.printer.internal;

public class MalformedFormatException extends Exception {
}
