package com.prisavia.jalsalia.utility.exception;

/**
 * A response that came back empty or with an error code; the message is shown to the user.
 */
public class ServerErrorException extends Exception {

    public ServerErrorException(String message) {
        super(message);
    }
}
