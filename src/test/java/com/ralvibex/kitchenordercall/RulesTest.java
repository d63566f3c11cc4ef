/*
 * Robolectric tests of three app rules, each started through TestApp with a stored serial. The
 * first rule is that the order list pages four cards at a time and steps back when a page empties.
 * The second is that the IP field accepts only partial or whole dotted addresses. The third is
 * that saved orders get a per-day sequence number and load back by date range. The paging test
 * feeds orders over the app's TCP port and reads the list through shownOrderNumbers, while the
 * database test writes cards built by card straight through AppConfig.dbHelper and checks the
 * tables with rows.
 */
package com.ralvibex.kitchenordercall;

import static com.ralvibex.kitchenordercall.TestApp.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.ui.OrderCard;
import com.ralvibex.kitchenordercall.ui.OrderItem;
import java.util.ArrayList;
import java.util.Date;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Reads the order numbers of the cards on the list page now shown, in screen order and
     * space-separated, e.g. "1 2 3 4"; only LinearLayout children of the list count, so any other
     * view in it is skipped.
     */
    static String shownOrderNumbers(MainActivity activity) {
        ViewGroup list = ((ViewGroup) activity.findViewById(R.id.main_frame)).getChildAt(0).findViewById(R.id.list);
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i) instanceof LinearLayout) numbers.append(text(list.getChildAt(i), R.id.order_no)).append(' ');
        return numbers.toString().trim();
    }

    @Test
    public void pagingStaysWithinItsPagesAndAnEmptiedPageGoesBack() throws Exception {
        MainActivity activity = startWithSerial();
        for (int i = 1; i <= 5; i++) sendOrder(String.valueOf(i));
        View screen = activity.getWindow().getDecorView();

        // With five orders sent, the back button is expected to land on the first page, which
        // holds four cards.
        click(screen, R.id.go_back);
        assertEquals("1 2 3 4", shownOrderNumbers(activity));
        // The second go_next click must stay on the last page, which holds only order 5.
        click(screen, R.id.go_next);
        click(screen, R.id.go_next);
        assertEquals("5", shownOrderNumbers(activity));

        ViewGroup list = ((ViewGroup) activity.findViewById(R.id.main_frame)).getChildAt(0).findViewById(R.id.list);
        // Finishing the only card of the last page is expected to return to the first page, and
        // with four orders left one page suffices, so the paging controls are hidden.
        click(list.getChildAt(0), R.id.ready_out);
        assertEquals("1 2 3 4", shownOrderNumbers(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.move_layout).getVisibility());
    }

    @Test
    public void ipFilterTakesOnlyPartialOrWholeAddresses() {
        MainActivity activity = startWithSerial();
        click(activity.getWindow().getDecorView(), R.id.setup);
        EditText ip = latestDialogView().findViewById(R.id.ip2);
        // Each pair is the typed text and the text the field must keep; a rejected setText leaves
        // the field empty, and the typed text doubles as the failure message.
        String[][] cases = {{"192.168.", "192.168."}, {"10.0.0.255", "10.0.0.255"}, {"256", ""}, {"1.2.3.4.5", ""}, {".1", ""}, {"1a", ""}};
        for (String[] c : cases) {
            ip.setText(c[0]);
            assertEquals(c[0], c[1], ip.getText().toString());
        }

        ip.setText("10.0.0.25");
        ip.getText().append("6");
        assertEquals("10.0.0.25", ip.getText().toString());
        ip.getText().append("5");
        assertEquals("10.0.0.255", ip.getText().toString());
    }

    /**
     * Builds a card whose first line has two options and second line none, so the detail and
     * option tables each get several rows; startTime is moved back by ageMillis, which decides the
     * day the order is saved under.
     */
    static OrderCard card(String no, long ageMillis) throws Exception {
        OrderCard card = new OrderCard(no, "", "", "0", "", new JSONArray("[{\"PROD_NM\":\"면\",\"PROD_QTY\":1,\"MSG\":\"\",\"OPTION\":"
                + "[{\"OPTION_NM\":\"a\",\"OPTION_QTY\":1},{\"OPTION_NM\":\"b\",\"OPTION_QTY\":2}]},{\"PROD_NM\":\"밥\",\"PROD_QTY\":2,\"MSG\":\"\",\"OPTION\":[]}]"));
        card.startTime = new Date(System.currentTimeMillis() - ageMillis);
        return card;
    }

    /**
     * Runs a query and flattens the result as comma-joined columns with a semicolon after each
     * row, e.g. "11,1;12,1;"; an empty result gives the empty string, and the try block closes the
     * cursor.
     */
    static String rows(String sql) {
        StringBuilder rows = new StringBuilder();
        try (Cursor c = AppConfig.dbHelper.getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) rows.append(i == 0 ? "" : ",").append(c.getString(i));
                rows.append(';');
            }
        }
        return rows.toString();
    }

    @Test
    public void ordersAreNumberedPerDayAndListedByDateRange() throws Exception {
        startWithSerial();
        assertTrue(AppConfig.dbHelper.insertOrder(card("11", 0)));
        assertTrue(AppConfig.dbHelper.insertOrder(card("12", 86400000L)));
        assertTrue(AppConfig.dbHelper.insertOrder(card("13", 0)));
        String today = AppConfig.dateFormat.format(new Date());
        String yesterday = AppConfig.dateFormat.format(new Date(System.currentTimeMillis() - 86400000L));

        // Order 12 is a day old, so it opens its own day at SEQ_NO 1, and order 13 follows 11 as
        // number 2 of today.
        assertEquals("11,1;12,1;13,2;", rows("select ORDER_NO, SEQ_NO from T_ORDER_MST_3 order by ORDER_NO"));
        // Each of today's two orders has two product lines, numbered 1 and 2 within their SEQ_NO.
        assertEquals("1,1;1,2;2,1;2,2;", rows("select SEQ_NO, DET_NO from T_ORDER_DET_3 where DATA_CD = '" + today + "' order by SEQ_NO, DET_NO"));
        // Options are numbered within their line: the first line of order 13 holds options a and b
        // as 1 and 2.
        assertEquals("1,1,a;1,2,b;", rows("select DET_NO, OPT_NO, OPTION_NM from T_ORDER_OPT_3 where DATA_CD = '" + today + "' and SEQ_NO = 2"));

        ArrayList<OrderItem> items = new ArrayList<>();
        // An empty string is expected back on success, with the list holding only the orders
        // inside the date range, 11 before 13.
        assertEquals("", AppConfig.dbHelper.loadOrders(items, today, today));
        assertEquals(2, items.size());
        assertEquals("11 13", items.get(0).orderNo + " " + items.get(1).orderNo);
        assertEquals("2", items.get(1).listNo);
        assertEquals("면 1개, 밥 2개", items.get(0).orderList);

        // The same list is reused; 12 now coming first shows it is refilled rather than appended
        // to, with the older day listed first.
        assertEquals("", AppConfig.dbHelper.loadOrders(items, yesterday, today));
        assertEquals("12 11 13", items.get(0).orderNo + " " + items.get(1).orderNo + " " + items.get(2).orderNo);
        assertEquals(yesterday, items.get(0).listDay);
    }
}
