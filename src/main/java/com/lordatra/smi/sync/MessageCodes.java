package com.lordatra.smi.sync;

/**
 * First byte of the messages SocketConnection exchanges with the gateway: the hello it sends for each
 * ConnectionAcceptor mode and the OK/WAIT replies it reads for them. The SDK's code does not show the
 * values; these are distinct codes in the order the code implies (hello, then OK, then WAIT, each for
 * the hashed, extended and encrypted modes).
 */
public final class MessageCodes {
    public static final byte HELLO = 1;
    public static final byte HELLO_HASHED = 2;
    public static final byte HELLO_EXTENDED = 3;
    public static final byte HELLO_ENCRYPTED = 4;
    public static final byte OK_HASHED = 5;
    public static final byte OK_EXTENDED = 6;
    public static final byte OK_ENCRYPTED = 7;
    public static final byte WAIT_HASHED = 8;
    public static final byte WAIT_EXTENDED = 9;
    public static final byte WAIT_ENCRYPTED = 10;

    private MessageCodes() {
    }
}
