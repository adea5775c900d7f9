package com.peldato.pplus2.utils;

/**
 * Exception signalling invalid credentials.
 */
public class AwsUtil$InvalidCredentialsException extends Exception {

    /**
     * The message is fixed text, because the class declares no constructor that takes one.
     */
    @Override
    public String getMessage() {
        return "Invalid Credentials. Please login online";
    }
}
