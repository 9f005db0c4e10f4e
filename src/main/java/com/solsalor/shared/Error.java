/*
 * A checked exception carrying an integer code, with the message "Error code " plus it, for
 * example "Error code 3"; inside this package the name Error means this class, not
 * java.lang.Error.
 */
package com.solsalor.shared;

/**
 * A failure of an action, identified by its code.
 */
public class Error extends Exception {

    private static final long serialVersionUID = 1L;

    public static final int CODE_CLIENT_SERVER_INTERACTION_FAILED = 1;

    public static final int CODE_CLIENT_SERVER_CONNECTION_TIMED_OUT = 2;

    public static final int CODE_CLIENT_FILE_NOT_SAVED = 3;

    private final int code;

    public Error(int code) {
        super("Error code " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
