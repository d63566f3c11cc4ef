/*
 * Plain result holder; an unset result reads as not failed, with an empty message and count 0.
 */
package com.ralvibex.kitchenordercall.b;

/**
 * Outcome of a request or a query: failed with its message, or a count.
 */
public class ApiResult {
    public boolean failed;
    public String message = "";
    public int count;
}
