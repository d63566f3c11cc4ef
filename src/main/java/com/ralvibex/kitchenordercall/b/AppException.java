/*
 * Checked exception for user-facing errors; the resource-id form looks its text up through
 * AppConfig.mainActivity, which must already be set.
 */
package com.ralvibex.kitchenordercall.b;

/**
 * An error whose message is meant for the user, given as text or as a string resource.
 */
public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }

    public AppException(int messageId) {
        super(AppConfig.mainActivity.getString(messageId));
    }
}
