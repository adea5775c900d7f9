package com.peldato.pplus2.utils;

/**
 * Exception signalling an expired token.
 */
public class AwsUtil$TokenExpiredException extends Exception {
    /**
     * The message is fixed text, because the class declares no constructor that takes one.
     */
    @Override
    public String getMessage() {
        return "Token has expired";
    }
}
