/*
 * Yes button of the delete prompt: stamps the card's delete time again, then saves the card to the
 * database only when removing it from the ready list reports success.
 */
package com.ralvibex.kitchenordercall.ui;

import android.content.DialogInterface;

import com.ralvibex.kitchenordercall.b.AppConfig;

import java.util.Date;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    DeleteConfirmListener(DeleteDialogTask o)
    {
        parent = o;
    }

    final DeleteDialogTask parent;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        parent.parent.card.deleteTime = AppConfig.timeFormat.format(new Date());

        if (!AppConfig.readyList.removeItem(parent.parent.card))
            return;

        AppConfig.dbHelper.insertOrder(parent.parent.card);
    }
}
