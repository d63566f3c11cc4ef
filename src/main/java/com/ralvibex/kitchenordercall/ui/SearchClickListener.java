package com.ralvibex.kitchenordercall.ui;

import android.view.View;

/**
 * Called when the search button is clicked to fetch orders.
 */
class SearchClickListener implements View.OnClickListener
{
    final OrderListPage page;

    SearchClickListener(OrderListPage page)
    {
        this.page = page;
    }

    @Override
    public void onClick(View v)
    {
        // Each click starts a new FetchOrdersTask, which reads whatever the date fields hold at
        // that moment.
        page.fetchOrders();
    }
}
