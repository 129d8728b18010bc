/*
 * Pairs a store response code with a text. Only code 0 counts as success, so every other code is a
 * failure, and toString shows both.
 */
package com.rentebex.solitaire.billing.util;

/**
 * A billing outcome: the store's response code and a message.
 */
public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == BillingHelper.OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return message + " (response " + response + ")";
    }
}
