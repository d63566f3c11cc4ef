package com.ralvibex.kitchenordercall.b;

/**
 * Outcome of a request or a query: failed with its message, or a number in statusCode.
 */
public class ApiResult {
    public boolean failed;
    public String message = "";
    public int statusCode;
}
