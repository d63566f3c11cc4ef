package com.ralvibex.kitchenordercall.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvibex.kitchenordercall.R;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.OrderViewItem;
import com.ralvibex.kitchenordercall.b.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The order list page displays a searchable list of orders by date range.
 * It allows the user to select start and end dates, fetch matching orders,
 * and trigger a call for individual order items.
 */
public class OrderListPage extends OrderViewItem
{
    /**
     * showDatePicker parses this text as yyyy-MM-dd and FetchOrdersTask sends it as the range
     * start, so any text written here must keep that pattern.
     */
    TextView startDate;
    TextView endDate;
    /**
     * FetchOrdersTask loads into a list of its own on a background thread and puts it here on the
     * UI thread, where the adapter reads it, only after a successful load.
     */
    ArrayList<OrderItem> orders;
    private OrderAdapter orderAdapter;
    /**
     * One listener serves both date fields; it finds its target through the date picker's tag, not
     * through a field of its own.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

    /**
     * Constructs the order list page with the given root view.
     *
     * @param rootView the inflated layout view
     */
    public OrderListPage(View rootView)
    {
        super(rootView);

        // If any step fails, an alert is shown and the fields after it stay null.
        try
        {
            Date now = new Date();

            // Initialize the start date field with today's date
            startDate = rootView.findViewById(R.id.sdate);
            startDate.setText(AppConfig.dateFormat.format(now));
            startDate.setOnClickListener(new StartDateClickListener(this));

            // Initialize the end date field with today's date
            endDate = rootView.findViewById(R.id.fdate);
            endDate.setText(AppConfig.dateFormat.format(now));
            endDate.setOnClickListener(new EndDateClickListener(this));

            // Wire up the search button
            rootView.findViewById(R.id.search).setOnClickListener(new SearchClickListener(this));

            // Set up the recycler view with a divider between items
            this.orders = new ArrayList<OrderItem>();
            this.orderAdapter = new OrderAdapter();
            RecyclerView list = rootView.findViewById(R.id.list);
            // Row changes never resize the RecyclerView itself, because rows have a fixed 45dp
            // height and fill the width.
            list.setHasFixedSize(true);
            list.addItemDecoration(new DividerItemDecoration(list.getContext(), LinearLayoutManager.VERTICAL));
            LinearLayoutManager lm = new LinearLayoutManager(AppConfig.mainActivity);
            lm.setOrientation(LinearLayoutManager.VERTICAL);
            list.setLayoutManager(lm);
            list.setAdapter(this.orderAdapter);
        }
        catch (Exception e)
        {
            Utils.showAlert("OrderListClass : " + Utils.getErrorMessage(e));
        }
    }

    /**
     * Displays a date picker dialog pre-set to the date in the given field.
     *
     * @param config the TextView containing the current date
     */
    final void showDatePicker(TextView config)
    {
        // Text that does not parse as yyyy-MM-dd lands in the catch block, so only an alert
        // appears and no picker opens.
        try
        {
            // Parse the current date from the field
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // Calendar.MONTH is zero-based, the same as the DatePickerDialog expects;
            // DateSetListener adds 1 back when writing the text.
            Calendar calendar = Calendar.getInstance();
            Date parsedDate = sdf.parse(config.getText().toString());
            calendar.setTime(parsedDate);

            // Open a date picker dialog initialized to the current field date
            DatePickerDialog pickerDialog = new DatePickerDialog(AppConfig.mainActivity, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            // Store the target TextView as a tag so the listener knows which field to update
            pickerDialog.getDatePicker().setTag(config);
            pickerDialog.show();
        }
        catch (Exception e)
        {
            Utils.showAlert(Utils.getErrorMessage(e));
        }
    }

    /**
     * Loads the orders for the selected date range in the background.
     */
    final void fetchOrders()
    {
        // An AsyncTask instance can execute only once, so every fetch creates a new task.
        new FetchOrdersTask().execute();
    }

    /**
     * Overrides the base setVisible to automatically fetch orders
     * when this page becomes visible.
     *
     * @param isVisible true if the page is being shown
     * @param parent    the parent view item
     */
    @Override
    public void setVisible(boolean isVisible, OrderViewItem parent)
    {
        super.setVisible(isVisible, parent);

        // Orders are reloaded every time the page is shown; hiding the page fetches nothing.
        if (isVisible)
        {
            // Auto-fetch orders when the page becomes visible
            fetchOrders();
        }
    }

    /**
     * RecyclerView adapter that provides order items to the order list.
     */
    private class OrderAdapter extends RecyclerView.Adapter<OrderViewHolder>
    {
        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflate the list item layout and set a fixed height
            View rootView = Utils.inflateView(R.layout.item_list);
            // Rows are inflated without a parent, so their size is set here: full width and 45dp
            // high.
            rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(45)));
            return new OrderViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, final int position)
        {
            // Bind order data to the list item views
            OrderItem order = orders.get(position);
            holder.listNo.setText(order.listNo);
            holder.listDay.setText(order.listDay);
            holder.orderNo.setText(order.orderNo);
            holder.orderList.setText(order.orderList);
            holder.orderDate.setText(order.orderDate);
            holder.outDate.setText(order.outDate);
            holder.passDate.setText(order.passDate);
            holder.deleteDate.setText(order.deleteDate);
        }

        @Override
        public int getItemCount()
        {
            // This reads the shared list directly; it is replaced only on the UI thread, just
            // before notifyDataSetChanged is called.
            return orders.size();
        }
    }

    /**
     * ViewHolder for an order list item row.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder
    {
        TextView listNo;
        TextView listDay;
        TextView orderNo;
        TextView orderList;
        TextView orderDate;
        TextView outDate;
        TextView passDate;
        TextView deleteDate;

        OrderViewHolder(View rootView)
        {
            super(rootView);

            // Bind view references for each column in the row
            this.listNo = rootView.findViewById(R.id.list_no);
            this.listDay = rootView.findViewById(R.id.list_day);
            this.orderNo = rootView.findViewById(R.id.order_no);
            this.orderList = rootView.findViewById(R.id.order_list);
            this.orderDate = rootView.findViewById(R.id.order_dt);
            this.outDate = rootView.findViewById(R.id.out_dt);
            this.passDate = rootView.findViewById(R.id.pass_dt);
            this.deleteDate = rootView.findViewById(R.id.del_dt);

            // The listener keeps the holder, not a position, so the row index is looked up at
            // click time and stays correct after the list changes.
            rootView.setOnClickListener(new CallClickListener(this, OrderListPage.this));
        }
    }

    /**
     * AsyncTask that loads the order list for the given date range.
     */
    private class FetchOrdersTask extends AsyncTask<Void, Void, Void>
    {
        private Dialog dialog;
        private String startDate, endDate;
        /**
         * An empty error means success; onPostExecute treats any non-blank text as a failure to
         * show.
         */
        private String error = "";
        private ArrayList<OrderItem> loaded = new ArrayList<OrderItem>();

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                // Load the orders into this task's list; a non-empty result is an error message
                String errorMessage = AppConfig.dbHelper.loadOrders(loaded, startDate, endDate);
                // Both a returned message and a thrown exception end up in error, because alerts
                // cannot be shown from this background thread.
                if (!Utils.isEmpty(errorMessage))
                {
                    throw new Exception(errorMessage);
                }
            }
            catch (Exception e)
            {
                error = Utils.getErrorMessage(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param)
        {
            super.onPostExecute(param);

            // Dismiss the loading dialog
            dialog.dismiss();

            // An error that is only whitespace counts as success, and the list is redrawn.
            if (error.trim().equals(""))
            {
                // Refresh the order list display on success
                orders = loaded;
                orderAdapter.notifyDataSetChanged();
            }
            else
            {
                Utils.showAlert(error);
            }
        }

        /**
         * The date fields are read here, on the UI thread, so the background step gets fixed
         * values even if the fields change during the load.
         */
        @Override
        protected void onPreExecute()
        {
            // Hide the keyboard before fetching
            Utils.hideKeyboard();

            // Capture the date range from the input fields
            startDate = Utils.toText(OrderListPage.this.startDate.getText());
            endDate = Utils.toText(OrderListPage.this.endDate.getText());

            // Show a transparent progress dialog while loading
            this.dialog = new Dialog(AppConfig.mainActivity, R.style.trans_dialog);
            ProgressBar bar = new ProgressBar(AppConfig.mainActivity);
            this.dialog.addContentView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The dialog cannot be cancelled, which blocks input until onPostExecute dismisses it,
            // whether the load succeeded or failed.
            this.dialog.setCancelable(false);
            this.dialog.show();
            super.onPreExecute();
        }
    }
}
