/*
 * Holds one option's name and quantity for an order line.
 */
package com.ralvibex.kitchenordercall.ui;

public class OrderOption
{
    public OrderOption(String n, int q)
    {
        name = n;
        quantity = q;
    }

    public String name;
    public int quantity;
}
