package com.ralvibex.kitchenordercall.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ralvibex.kitchenordercall.b.AppConfig;

import java.util.Date;

/**
 * Delete button on a card: stamps the delete time and shows the delete prompt.
 */
class DeleteClickListener implements View.OnClickListener
{
    DeleteClickListener(OrderCard o)
    {
        card = o;
    }

    final OrderCard card;

    @Override
    public void onClick(View v)
    {
        card.deleteTime = AppConfig.timeFormat.format(new Date());

        // The prompt is posted to the main thread, which builds and shows the dialog.
        new Handler(Looper.getMainLooper()).post(new DeleteDialogTask(this));
    }
}
