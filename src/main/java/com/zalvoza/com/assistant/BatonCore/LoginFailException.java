package com.zalvoza.com.assistant.BatonCore;

/**
 * Thrown on HTTP 401. Not an IOException, so callers catch it on its own.
 */
public class LoginFailException extends Exception {

    public LoginFailException(String message) {
        super(message);
    }
}
