/*
 * Holds one saved order's fields as strings, as shown in the rows of the order list.
 */
package com.ralvibex.kitchenordercall.ui;

/**
 * One saved order as a row of the order list.
 */
public class OrderItem
{
    /**
     * All eight parameters are Strings, so passing them out of order still compiles; keep outDate
     * before passDate before deleteDate.
     */
    public OrderItem(String listNo, String listDay, String orderNo, String orderList, String orderDate, String outDate, String passDate, String deleteDate)
    {
        this.listNo = listNo;
        this.listDay = listDay;
        this.orderNo = orderNo;
        this.orderList = orderList;
        this.orderDate = orderDate;
        this.outDate = outDate;
        this.passDate = passDate;
        this.deleteDate = deleteDate;
    }

    public String listNo;
    public String listDay;
    public String orderNo;
    public String orderList;
    public String orderDate;
    public String outDate;
    public String passDate;
    public String deleteDate;
}
