package com.peldato.pplus2.utils;

public class AwsUtil {

    /**
     * Exception signalling invalid credentials.
     */
    public static class InvalidCredentialsException extends Exception {

        /**
         * The message is fixed text, because the class declares no constructor that takes one.
         */
        @Override
        public String getMessage() {
            return "Invalid Credentials. Please login online";
        }
    }

    /**
     * Exception signalling a failed sign in.
     */
    public static class SignInFailedException extends Exception {
        /**
         * The message is fixed text, because the class declares no constructor that takes one.
         */
        @Override
        public String getMessage() {
            return "Sign in failed. Please login online";
        }
    }

    /**
     * Exception signalling an expired token.
     */
    public static class TokenExpiredException extends Exception {
        /**
         * The message is fixed text, because the class declares no constructor that takes one.
         */
        @Override
        public String getMessage() {
            return "Token has expired";
        }
    }
}
