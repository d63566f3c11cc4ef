/*
 * Builds and shows the delete prompt for one card, reading order number, a colon, then the
 * question string.
 */
package com.ralvibex.kitchenordercall.ui;

import android.app.AlertDialog;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.AppConfig;

class DeleteDialogTask implements Runnable
{
    DeleteDialogTask(DeleteClickListener o)
    {
        parent = o;
    }

    final DeleteClickListener parent;

    @Override
    public void run()
    {
        String s = parent.card.orderNo + " : " + AppConfig.mainActivity.getString(R.string.message_delete_question);

        AlertDialog.Builder dialog = new AlertDialog.Builder(AppConfig.mainActivity);

        dialog.setTitle(R.string.message);
        dialog.setMessage(s);
        // Yes sits on the negative button and No on the positive, so the confirm listener is
        // attached to the negative slot.
        dialog.setNegativeButton(android.R.string.yes, new DeleteConfirmListener(this));
        dialog.setPositiveButton(android.R.string.no, null);
        dialog.show();
    }
}
