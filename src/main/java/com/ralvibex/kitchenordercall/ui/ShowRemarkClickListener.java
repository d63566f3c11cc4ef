/*
 * Detail button on an order line: opens the owning card's remark panel, filled for that line.
 */
package com.ralvibex.kitchenordercall.ui;

import android.view.View;

class ShowRemarkClickListener implements View.OnClickListener
{
    ShowRemarkClickListener(OrderLine o)
    {
        item = o;
    }

    final OrderLine item;

    public void onClick(View v)
    {
        item.card.showRemark(item);
    }
}
