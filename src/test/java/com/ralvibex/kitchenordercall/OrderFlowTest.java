/*
 * Robolectric tests that push orders into the running activity over its TCP port and follow them
 * through the ready page. They cover card contents, the repeated-number rule, paging, elapsed
 * time, line and card completion, deletion, the saved order list with its date filter, the detail
 * panel, the keypad limits and the error log. cards() and orderList() find views on whichever page
 * currently fills main_frame, so each test reads the live screen.
 */
package com.ralvibex.kitchenordercall;

import static com.ralvibex.kitchenordercall.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.ui.OrderCard;
import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    MainActivity activity;

    /** The ready page's card views, in the order shown. */
    View[] cards() {
        // Only LinearLayout children are cards; other children of the list are skipped.
        ViewGroup list = ((ViewGroup) activity.findViewById(R.id.main_frame)).getChildAt(0).findViewById(R.id.list);
        return java.util.stream.IntStream.range(0, list.getChildCount()).mapToObj(list::getChildAt)
                .filter(v -> v instanceof LinearLayout).toArray(View[]::new);
    }

    /** The order list tab's rows once the tab is shown and loaded. */
    RecyclerView orderList() throws InterruptedException {
        // Switching to the order list tab replaces the ready page in main_frame; the wait covers
        // the rows being loaded and laid out.
        click(activity.getWindow().getDecorView(), R.id.out_list);
        RecyclerView list = ((ViewGroup) activity.findViewById(R.id.main_frame)).getChildAt(0).findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    String today() {
        return AppConfig.dateFormat.format(new Date());
    }

    @Test
    public void orderBecomesACardWithItsLinesAndARepeatedNumberIsIgnored() throws Exception {
        activity = startWithSerial();
        List<ShadowMediaPlayer> bells = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded, so the bell for the new order can be
        // checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> bells.add(shadow));
        // The first line has a request note and two options; the second has neither.
        String order = order("12", line("김치찌개", 2, "덜 맵게", "{\"OPTION_NM\":\"공기밥\",\"OPTION_QTY\":1},{\"OPTION_NM\":\"계란\",\"OPTION_QTY\":2}")
                + "," + line("콜라", 1, "", ""));
        send(order);
        waitFor(() -> cards().length == 1);

        View card = cards()[0];
        assertEquals("12", text(card, R.id.order_no));
        ViewGroup lines = card.findViewById(R.id.order_list);
        assertEquals(2, lines.getChildCount());
        assertEquals("김치찌개", text(lines.getChildAt(0), R.id.order_nm));
        assertEquals("2", text(lines.getChildAt(0), R.id.order_cnt));
        // Only the first option appears in order_opt.
        assertEquals("공기밥 1개", text(lines.getChildAt(0), R.id.order_opt));
        assertEquals("덜 맵게", text(lines.getChildAt(0), R.id.order_msg));
        // A line with no note or options hides its detail button.
        assertEquals(View.INVISIBLE, lines.getChildAt(1).findViewById(R.id.order_det).getVisibility());
        assertEquals("현재 주문 1", text(activity, R.id.curr_order_cnt));
        // After 200 ms the bell's player has reached END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ShadowMediaPlayer.State.END, bells.get(0).getState());

        // The same order is sent again: the server closes the connection without a reply, so read
        // gives -1, and no second card appears, as the next order making exactly two cards shows.
        try (Socket pos = new Socket("127.0.0.1", AppConfig.serverPort)) {
            pos.getOutputStream().write(order.getBytes(StandardCharsets.UTF_8));
            // Shutting down output marks the end of the order for the receiver.
            pos.shutdownOutput();
            pos.setSoTimeout(10000);
            assertEquals(-1, pos.getInputStream().read());
        }
        sendOrder("13");
        assertEquals(2, cards().length);
        assertEquals("현재 주문 2", text(activity, R.id.curr_order_cnt));
    }

    @Test
    public void fiveCardsShowThePageButtonsAndGoNextShowsTheFifth() throws Exception {
        activity = startWithSerial();
        // Four orders fill one page and the move buttons stay hidden; the fifth needs a second
        // page.
        for (int i = 1; i <= 4; i++) sendOrder(String.valueOf(i));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.move_layout).getVisibility());

        sendOrder("5");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.move_layout).getVisibility());
        assertEquals(4, cards().length);

        click(activity.getWindow().getDecorView(), R.id.go_next);
        assertEquals(1, cards().length);
        assertEquals("5", text(cards()[0], R.id.order_no));

        click(activity.getWindow().getDecorView(), R.id.go_back);
        assertEquals("1", text(cards()[0], R.id.order_no));
    }

    @Test
    public void clockUpdatesCountEachCardsElapsedTime() throws Exception {
        activity = startWithSerial();
        sendOrder("12");
        OrderCard card = (OrderCard) cards()[0].getTag();
        // Backdating the start by 3,725,000 ms, that is 1 h 2 min 5 s, should make the clock show
        // 01:02:05; the prefix match allows a few more seconds to pass before the wait sees it.
        card.startTime = new Date(System.currentTimeMillis() - 3725000L);

        waitFor(() -> text(cards()[0], R.id.elapsed_time).startsWith("01:02:0"));
    }

    @Test
    public void lineOutMarksTheLineAndTheLastLineCompletesTheCard() throws Exception {
        activity = startWithSerial();
        send(order("21", line("라면", 1, "", "") + "," + line("만두", 1, "", "")));
        waitFor(() -> cards().length == 1);
        ViewGroup lines = cards()[0].findViewById(R.id.order_list);

        // Marking one of two lines out relabels it and keeps the card.
        click(lines.getChildAt(0), R.id.order_out);
        assertEquals("배출완료", text(lines.getChildAt(0), R.id.order_out));
        assertEquals(1, cards().length);

        // Marking the last line out removes the card and counts it as one of today's orders.
        click(lines.getChildAt(1), R.id.order_out);
        assertEquals(0, cards().length);
        assertEquals("오늘 주문 1", text(activity, R.id.today_order_cnt));
    }

    @Test
    public void completedCardIsSavedWithItsOutTimeAndListedForToday() throws Exception {
        activity = startWithSerial();
        sendOrder("12");
        View card = cards()[0];
        // Two presses of ready_out complete the card.
        click(card, R.id.ready_out);
        click(card, R.id.ready_out);

        assertEquals(0, cards().length);
        assertEquals("오늘 주문 1", text(activity, R.id.today_order_cnt));
        RecyclerView list = orderList();
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("12", text(row, R.id.order_no));
        assertEquals(today(), text(row, R.id.list_day));
        // out_dt is today's date, a space, then the time; del_dt stays empty.
        assertTrue(text(row, R.id.out_dt).startsWith(today() + " "));
        assertEquals("", text(row, R.id.del_dt));

        // Tapping a saved row calls the number again, confirmed by a toast naming order 12.
        row.performClick();
        assertEquals("12번을 호출하였습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksThenSavesTheCardWithItsDeleteTime() throws Exception {
        activity = startWithSerial();
        sendOrder("31");
        // Delete only asks first; the card stays until the prompt's negative button confirms.
        click(cards()[0], R.id.order_delete);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("31 : 주문을 삭제하시겠습니까?", shadowOf(prompt).getMessage().toString());
        assertEquals(1, cards().length);

        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, cards().length);
        View row = orderList().getChildAt(0);
        assertEquals("31", text(row, R.id.order_no));
        // A deleted order is saved with del_dt set and out_dt empty, the reverse of a completed
        // one.
        assertTrue(text(row, R.id.del_dt).startsWith(today() + " "));
        assertEquals("", text(row, R.id.out_dt));
    }

    @Test
    public void orderListShowsOnlyTheChosenDateRange() throws Exception {
        activity = startWithSerial();
        sendOrder("41");
        click(cards()[0], R.id.ready_out);
        RecyclerView list = orderList();

        // Today's single order falls outside a range that covers only yesterday.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        View page = ((ViewGroup) activity.findViewById(R.id.main_frame)).getChildAt(0);
        ((android.widget.TextView) page.findViewById(R.id.sdate)).setText(yesterday);
        ((android.widget.TextView) page.findViewById(R.id.fdate)).setText(yesterday);
        List<Runnable> loads = new ArrayList<>();
        // Capturing the AsyncTask work lets the test run the load itself and see that the adapter
        // keeps the old row until the main thread is idled.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        click(page, R.id.search);
        loads.get(0).run();
        assertEquals(1, list.getAdapter().getItemCount());
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsTheLinesRemarkAndATouchHidesIt() throws Exception {
        activity = startWithSerial();
        send(order("51", line("비빔밥", 3, "고추장 빼고", "{\"OPTION_NM\":\"곱빼기\",\"OPTION_QTY\":1}")));
        waitFor(() -> cards().length == 1);
        View card = cards()[0];
        // Tapping a line's detail button fills the card's remark panel with that line's name,
        // count, note and options.
        click(((ViewGroup) card.findViewById(R.id.order_list)).getChildAt(0), R.id.order_det);

        View remark = card.findViewById(R.id.remark_order);
        assertEquals(View.VISIBLE, remark.getVisibility());
        assertEquals("비빔밥", text(card, R.id.remark_title));
        assertEquals("3", text(card, R.id.remark_cnt));
        assertEquals("[요청사항]\n고추장 빼고\n\n[옵션]\n곱빼기 1개", text(card, R.id.remark_opt));

        long now = SystemClock.uptimeMillis();
        // A single touch down on the panel is enough to hide it with GONE.
        remark.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, remark.getVisibility());
    }

    @Test
    public void keypadTakesFourDigitsAtMost() {
        activity = startWithSerial();
        click(activity.getWindow().getDecorView(), R.id.keyboard);
        View keypad = latestDialogView();
        // The fifth digit is dropped, since the field holds four digits at most.
        for (int id : new int[]{R.id.no_1, R.id.no_2, R.id.no_3, R.id.no_4, R.id.no_5}) click(keypad, id);
        assertEquals("1234", text(keypad, R.id.no_str));

        click(keypad, R.id.backspace);
        assertEquals("123", text(keypad, R.id.no_str));
        click(keypad, R.id.clear);
        assertEquals("", text(keypad, R.id.no_str));

        click(keypad, R.id.no_7);
        click(keypad, R.id.enter);
        // Enter clears the field after the call.
        assertEquals("", text(keypad, R.id.no_str));
        click(keypad, R.id.cancel);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clientErrorIsLoggedToTheDaysFileInDownloads() throws Exception {
        activity = startWithSerial();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Creates Downloads so the log file has a directory to go into.
        downloads.mkdirs();
        // Text that is not JSON makes the order handling fail. The failure is logged to a log_
        // file named for the day as yyyyMMdd, and it is shown as a toast starting with CLIENT : .
        send("not json");
        File log = new File(downloads, "log_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        waitFor(log::exists);

        String written = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(written, written.contains("not"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("CLIENT : "));
    }
}
