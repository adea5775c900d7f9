package com.peldato.pplus2.utils;

/**
 * Exception signalling a failed sign in.
 */
public class AwsUtil$SignInFailedException extends Exception {
    /**
     * The message is fixed text, because the class declares no constructor that takes one.
     */
    @Override
    public String getMessage() {
        return "Sign in failed. Please login online";
    }
}
