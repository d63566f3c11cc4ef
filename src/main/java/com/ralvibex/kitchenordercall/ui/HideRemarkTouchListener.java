/*
 * Hides a card's remark panel on any touch; returning false lets the touched view still handle the
 * event.
 */
package com.ralvibex.kitchenordercall.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

class HideRemarkTouchListener implements View.OnTouchListener
{
    HideRemarkTouchListener(OrderCard o)
    {
        card = o;
    }

    final OrderCard card;

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        card.remarkLayout.setVisibility(LinearLayout.GONE);

        return false;
    }
}
