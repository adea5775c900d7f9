package com.peldato.data.repository.jelytime;

/**
 * Thrown or reported by JelyTime when it is used before init, or when a sync times out.
 */
public class JelyTimeRuntimeException extends RuntimeException {

    public enum ErrorType {
        NOT_INITIALIZED,
        TIMED_OUT
    }

    public final ErrorType errorType;

    public JelyTimeRuntimeException(ErrorType errorType, Exception cause) {
        super(errorType.name() + ": " + cause.getMessage(), cause);
        this.errorType = errorType;
    }
}
