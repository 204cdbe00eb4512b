/*
 * Tests the message centre, its notice and invoice lists, and the customer-service hotline. Each
 * screen is reached from the Home tab's service grid of a fresh MainActivity. Each test logs in a
 * new user, seeds bills or invoice messages through TestBackend, and reads list rows built fresh
 * from the adapters. Screens a tap asks for are started by hand from the intent it produced,
 * through opened or tap. Loads and paging are awaited with TestBackend.waitFor, and the user cache
 * is cleared after each test.
 */
package com.obdavel.xianyidian.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.module.mine.invoice.InvoiceDetailActivity;
import com.obdavel.xianyidian.module.mine.message.NotificationDetailActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.MainActivity;
import com.obdavel.xianyidian.presenter.ui.view.fragment.HomeFragment;
import com.obdavel.xianyidian.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.MessageApi;
import backend.RecordApi;

/** Messages and customer service, from the Home tab's service grid (entries 18 and 19). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Matches a year-month-day hour:minute timestamp in digits, which texts() places between a
     * row's title and its body.
     */
    private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d";
    private String userId;
    /**
     * Backend area used to seed invoice messages and to read the service number.
     */
    private MessageApi messages;

    @Before
    public void logIn() {
        userId = (String) TestBackend.logInNewUser().get("user_id");
        messages = TestBackend.get().area(MessageApi.class);
    }

    @After
    public void logOut() {
        UserCache.getInstance().clear();
    }

    /** Taps the service grid's entry of this code on the Home tab and starts the screen it asks for. */
    private static Activity fromHome(int code) {
        // The 100 ms idle lets delayed work posted at start-up run before the grid is read.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                // Position 2 of the Home recycler is the service grid, and entry codes start at
                // 15, so 17 is child 2, 18 child 3 and 19 child 4; findViewByPosition gives null
                // if that position is not laid out.
                RecyclerView list = f.getView().findViewById(R.id.recycler);
                ((ViewGroup) list.getLayoutManager().findViewByPosition(2)).getChildAt(code - 15).performClick();
                return opened(main);
            }
        }
        throw new AssertionError("no home page");
    }

    /**
     * Starts the screen named by the next intent the activity fired, passing that intent so its
     * extras arrive; a class name that cannot be loaded fails the test.
     */
    private static Activity opened(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static ListView list(Activity activity, int count) {
        ListView list = activity.findViewById(R.id.listview);
        // Waits until an adapter is set and its count matches; the count comes from the adapter
        // the list returns, with no header unwrapping.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts of a row's text views, in order. */
    private static String texts(View view) {
        // Concatenates the text of every TextView depth-first with no separators, which is why the
        // patterns join title, time and body directly.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Taps a view of a row and returns the screen it asks for. */
    private static Intent tap(Activity activity, View row, int id) {
        // No looper idle follows the click, so the screen must be started within the click itself.
        row.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void bill(String station) {
        Map<String, Object> bill = new HashMap<>();
        // nanoTime keeps each seeded sid distinct even for one station; 1500 + 500 fen of charge
        // and service money is shown as 20.00元.
        bill.put("sid", station + System.nanoTime());
        bill.put("title", station);
        bill.put("electory", "12.5");
        bill.put("totalChargeMoney", 1500L);
        bill.put("totalServiceMoney", 500L);
        TestBackend.get().area(RecordApi.class).addBill(userId, bill);
    }

    @Test
    public void messageCentreShowsBillsInvoicesAndLinksAndPagesOnPastInvoices() {
        // Nine bills plus the one invoice message below make the ten entries of the first page.
        for (int i = 0; i < 9; i++) {
            bill("高新充电站");
        }
        messages.addInvoiceMessage(userId, "R7", "发票申请已提交");
        Activity centre = fromHome(18);
        ListView list = list(centre, 12); // the notices and invoices rows, then one page of 10
        // Row 0 is a notice the backend supplies on its own, and row 1 shows the latest invoice
        // message.
        assertTrue(texts(row(list, 0)).matches("通知消息" + TIME + "新增充电站"));
        assertTrue(texts(row(list, 1)).matches("开票消息" + TIME + "发票申请已提交"));
        // Exactly one of the ten paged rows is the invoice message; every other row is a bill
        // summary.
        View invoice = null;
        for (int i = 2; i < 12; i++) {
            View row = row(list, i);
            if (text(row, R.id.tv_h5_title).equals("发票申请已提交")) {
                invoice = row;
            } else {
                assertEquals("高新充电站 充电12.5度，消费20.00元", text(row, R.id.tv_h5_content));
            }
        }
        Intent detail = tap(centre, invoice, R.id.relative_active);
        assertEquals(InvoiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("R7", detail.getStringExtra("receipt_id"));

        // Scrolling to position 11 asks for the next page; its one entry opens a web page whose
        // title and URL the tap passes on.
        list.setSelection(11);
        list(centre, 13); // the older notice with a link
        Intent web = tap(centre, row(list, 12), R.id.relative_active);
        assertEquals("新用户充电优惠", web.getStringExtra("title"));
        assertEquals("http://api.appservice.example/app/activity", web.getStringExtra("webUrl"));
    }

    @Test
    public void notificationsOpenFromTheCentreAndShowTheirDetail() {
        Activity centre = fromHome(18);
        // With nothing seeded the centre shows three rows; the notices entry opens a list whose
        // third row is the maintenance notice.
        ListView rows = list(centre, 3);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.notify_msg).performClick();
        Activity notices = opened(centre);
        ListView list = list(notices, 3);
        assertEquals("系统维护通知", text(row(list, 2), R.id.message_title));
        Intent detail = tap(notices, row(list, 2), R.id.message_content_layout);
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(NotificationDetailActivity.class, detail).setup().get();
        // The detail screen fills in its title after a load, so the title is awaited before the
        // content is checked.
        TestBackend.waitFor(() -> text(shown.getWindow().getDecorView(), R.id.tv_title).equals("系统维护通知"));
        assertEquals("本周六0点至6点系统维护，期间无法扫码充电。", text(shown.getWindow().getDecorView(), R.id.tv_content));
    }

    @Test
    public void invoiceMessagesOpenTheirInvoiceAndRetryAPageThatFailed() {
        // Eleven invoice messages, of which the first page shows ten with the newest first, so row
        // 0 carries R11.
        for (int i = 1; i <= 11; i++) {
            messages.addInvoiceMessage(userId, "R" + i, "发票申请已提交");
        }
        Activity centre = fromHome(18);
        ListView rows = list(centre, 12);
        row(rows, 1).findViewById(R.id.sales_msg).performClick();
        Activity invoices = opened(centre);
        ListView list = list(invoices, 10);
        Intent detail = tap(invoices, row(list, 0), R.id.message_content_layout);
        assertEquals(InvoiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("R11", detail.getStringExtra("receipt_id"));

        // Pointing the base URL at an /offline path makes the next page request fail with a toast;
        // finally restores it so later requests succeed.
        String base = System.getProperty("yd.base.url");
        System.setProperty("yd.base.url", base + "/offline");
        try {
            list.setSelection(9);
            TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.setProperty("yd.base.url", base);
        }
        // Scrolling back up and down again retries the failed page, which now brings the eleventh
        // message.
        list.setSelection(0);
        list.setSelection(9);
        list(invoices, 11);
    }

    /** Taps the call dialog's first item as it shows on screen; returns what the dialler was given. */
    private static String dialFirstItem(Activity screen, int callButton) {
        // Idling after the click lets the call dialog show; its first item must be visible before
        // it is clicked, and the dialler intent's data, tel: followed by a number, is returned.
        screen.findViewById(callButton).performClick();
        ShadowLooper.idleMainLooper();
        ListView items = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        View first = items.getChildAt(0);
        assertTrue(first.isShown());
        items.performItemClick(first, 0, items.getItemIdAtPosition(0));
        ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getDataString();
    }

    @Test
    public void hotlineDialogsOfServiceAndComplaintsDialTheBackendsNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity service = fromHome(19);
        TextView hotline = service.findViewById(R.id.tv_hotline);
        // The hotline text is awaited because it comes from the backend, and the dialled number
        // must match MessageApi.SERVICE_TEL.
        TestBackend.waitFor(() -> MessageApi.SERVICE_TEL.equals(hotline.getText().toString()));
        ShadowLooper.idleMainLooper();
        assertEquals("tel:" + MessageApi.SERVICE_TEL, dialFirstItem(service, R.id.btn_callphone));

        // One bill gives the records screen one row; a long press on it opens a screen whose call
        // button dials the same service number.
        bill("高新充电站");
        Activity records = fromHome(17);
        ListView bills = list(records, 1);
        bills.getOnItemLongClickListener().onItemLongClick(bills, bills.getChildAt(0), 0, 0);
        assertEquals("tel:" + MessageApi.SERVICE_TEL, dialFirstItem(opened(records), R.id.tv_call));
    }
}
