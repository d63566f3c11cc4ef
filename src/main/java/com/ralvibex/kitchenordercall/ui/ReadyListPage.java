package com.ralvibex.kitchenordercall.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.OrderViewItem;
import com.ralvibex.kitchenordercall.b.Utils;

import java.util.ArrayList;

/**
 * The ready list page displays a paginated grid of ready/pending order cards.
 * It shows 4 items per page and allows navigating between pages.
 */
public class ReadyListPage extends OrderViewItem
{
    /**
     * Cards are kept in arrival order. Page n shows indexes (n-1)*4 through n*4-1.
     */
    ArrayList<OrderCard> items;
    private LinearLayout itemLayout;
    private int pageIndex;

    /**
     * Constructs the ready list page with the given root view.
     *
     * @param rootView the inflated layout view
     */
    public ReadyListPage(View rootView)
    {
        super(rootView);

        try
        {
            // Initialize the items list and the horizontal layout for order cards
            this.items = new ArrayList<OrderCard>();
            this.itemLayout = rootView.findViewById(R.id.list);
            // pageIndex is 1-based and never drops below 1.
            this.pageIndex = 1;
            this.refreshPage();
        }
        catch (Exception e)
        {
            Utils.showAlert("ReadyListClass : " + Utils.getErrorMessage(e));
        }
    }

    /**
     * Refreshes the page display with up to 4 order cards for the current page index.
     * Adds vertical dividers between items and empty spaces for missing items.
     */
    final void refreshPage()
    {
        // Update the item count on the main UI
        AppConfig.mainActivity.updateOrderCount(this.items.size());

        // 4 items per page: compute the first index of the current page
        int startIndex = (this.pageIndex - 1) * 4;

        // The ready count is updated before this check, so it changes even when nothing is
        // redrawn. For example, pageIndex 2 with 4 items gives startIndex 4, and 5 > 4 returns
        // early, leaving the old views in place; an empty list also returns here.
        if (startIndex + 1 > this.items.size())
        {
            return;
        }

        // Remove all existing views before rebuilding the page
        this.itemLayout.removeAllViews();

        // Layout params for each order card (equal weight) and each divider
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        // Width 0 with equal weights gives every slot the same width.
        cardParams.weight = 100.0f;
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(Utils.dpToPx(10), ViewGroup.LayoutParams.MATCH_PARENT);
        // There are always 4 slots with 3 dividers between them (7 children), so a short last page
        // keeps the same card width by using Spaces.
        int endIndex = startIndex + 4;
        for (int i = startIndex; i < endIndex; i++)
        {
            // Add a white vertical divider between items (skip before the first item)
            if (i > startIndex)
            {
                TextView divider = new TextView(AppConfig.mainActivity);
                divider.setLayoutParams(dividerParams);
                divider.setBackgroundColor(Color.WHITE);
                this.itemLayout.addView(divider);
            }

            // Add the actual order card view or an empty space if no item exists
            if (i < this.items.size())
            {
                this.items.get(i).view.setLayoutParams(cardParams);
                this.itemLayout.addView(this.items.get(i).view);
            }
            else
            {
                Space space = new Space(AppConfig.mainActivity);
                space.setLayoutParams(cardParams);
                this.itemLayout.addView(space);
            }
        }
    }

    /**
     * Removes a single order card from the display and from the items list.
     * If the page becomes empty, the page index is decremented.
     *
     * @param card the order card to remove
     * @return whether the card was still listed
     */
    boolean removeItem(OrderCard card)
    {
        this.itemLayout.removeView(card.view);
        boolean removed = this.items.remove(card);

        // Check if any LinearLayout children remain (indicating cards still exist on this page)
        boolean hasItems = false;

        // Dividers are TextViews and fillers are Spaces, so only a LinearLayout child counts as a
        // remaining card; this relies on card views being LinearLayouts.
        for (int i = 0; i < this.itemLayout.getChildCount(); i++)
        {
            if (this.itemLayout.getChildAt(i) instanceof LinearLayout)
            {
                hasItems = true;
                break;
            }
        }

        // If the current page is now empty and there are previous pages, go back one page
        if (!hasItems && this.pageIndex > 1)
        {
            // previousPage itself calls refreshPage.
            this.previousPage();
        }
        else
        {
            this.refreshPage();
        }
        return removed;
    }

    /**
     * Passes the message to the main activity on the UI thread and adds the card
     * with a bell sound unless an order with the same number is already listed.
     *
     * @param card the order card to add
     * @param line the message passed to the main activity
     */
    public void notifyItem(OrderCard card, String line)
    {
        // This may be called from any thread; all list and view changes happen inside NotifyTask
        // on the UI thread.
        AppConfig.mainActivity.runOnUiThread(new NotifyTask(this, line, card));
    }

    /**
     * Delegates visibility to the parent.
     *
     * @param isVisible true if the page is being shown
     * @param parent    the parent view item
     */
    @Override
    public void setVisible(boolean isVisible, OrderViewItem parent)
    {
        super.setVisible(isVisible, parent);
    }

    /**
     * Advances to the next page of order cards if more items exist beyond the current page.
     */
    public void nextPage()
    {
        // Example: with pageIndex 2 and 9 items, 8 < 9 moves to page 3; with 8 items the page
        // stays.
        if (this.pageIndex * 4 < this.items.size())
        {
            this.pageIndex++;
            this.refreshPage();
        }
    }

    /**
     * Goes back to the previous page of order cards.
     */
    public void previousPage()
    {
        if (this.pageIndex > 1)
        {
            this.pageIndex--;
            this.refreshPage();
        }
    }

    /**
     * Updates the elapsed time for every order card in the list.
     */
    public void updateElapsedTimes()
    {
        // Every card is updated, including those on pages not shown; no card is removed from the
        // list.
        for (int i = 0; i < this.items.size(); i++)
        {
            this.items.get(i).updateElapsed();
        }
    }
}
