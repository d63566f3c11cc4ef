package com.ralvibex.kitchenordercall.ui;

import android.media.MediaPlayer;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.Utils;

import java.util.TimerTask;

/**
 * Runs on the UI thread to pass the message to the main activity and add a ready order item.
 * If an order with the same number is already listed, nothing else happens;
 * otherwise a bell is played and the item is added at the end of the list.
 */
class NotifyTask extends TimerTask
{
    final ReadyListPage page;
    final String message;
    final OrderCard item;

    NotifyTask(ReadyListPage page, String message, OrderCard item)
    {
        this.page = page;
        this.message = message;
        this.item = item;
    }

    /**
     * Although this is a TimerTask, it is run through runOnUiThread, so the items list is only
     * changed on the UI thread.
     */
    @Override
    public void run()
    {
        AppConfig.mainActivity.setStoreName(message);

        // Search through the displayed items for a matching order number
        for (int index = 0; index < page.items.size(); index++)
        {
            // Duplicates are detected only by orderNo, and setStoreName has already run even when a
            // match is found.
            if (Utils.equalsIgnoreCase(page.items.get(index).orderNo, item.orderNo))
            {
                // Item already listed
                return;
            }
        }

        // Item not found, play notification sound and add as new item
        MediaPlayer bell = MediaPlayer.create(AppConfig.mainActivity, R.raw.bell);
        bell.setOnCompletionListener(MediaPlayer::release);
        bell.start();
        // The bell plays only for a new order. Adding the order at the end leaves the cards on
        // earlier pages unchanged.
        page.items.add(item);
        page.refreshPage();
    }
}
