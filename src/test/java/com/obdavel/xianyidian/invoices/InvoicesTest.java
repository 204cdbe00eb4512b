/*
 * Drives the invoice screens end to end under Robolectric against TestBackend. Each test logs in a
 * fresh user and seeds bills or receipts into the backend. It then walks the UI from MainActivity
 * and checks both the screens and what the backend stored. The helpers build on one another: bill
 * seeds data, apply reaches the bill list, form picks two bills and opens the submit form, fill
 * completes it, and detail files the invoice and opens it from the history. Clicks are mostly
 * followed by idling the main looper, and asynchronous loads are awaited with TestBackend.waitFor.
 */
package com.obdavel.xianyidian.invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.module.mine.invoice.ApplyInvoiceActivity;
import com.obdavel.xianyidian.module.mine.invoice.IncludeBillActivity;
import com.obdavel.xianyidian.module.mine.invoice.InvoiceDetailActivity;
import com.obdavel.xianyidian.module.mine.invoice.InvoiceHistoryActivity;
import com.obdavel.xianyidian.module.mine.invoice.ReSendChargingrSheetActivity;
import com.obdavel.xianyidian.module.mine.invoice.SubmitInvoiceActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.MainActivity;
import com.obdavel.xianyidian.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.InvoiceApi;
import backend.RecordApi;

/** Invoices, from the app's start: Mine tab → invoice row → apply, submit, history, detail, bills, resend. */
@RunWith(RobolectricTestRunner.class)
public class InvoicesTest {

    /**
     * Id of the user logged in for the current test; bill() files bills under it, and one test
     * swaps it for a second user.
     */
    private String userId;
    /**
     * Phone number of that user, which the submit form is expected to prefill.
     */
    private String phone;

    @Before
    public void logIn() {
        Map<String, Object> account = TestBackend.logInNewUser();
        userId = (String) account.get("user_id");
        phone = (String) account.get("phone");
    }

    @After
    public void logOut() {
        ShadowLooper.idleMainLooper(); // lets ButterKnife take clicks again
        UserCache.getInstance().clear();
    }

    /**
     * Seeds one bill for the current user. Money is in fen, so 1500 shows as 15.00 yuan. Status 2
     * is a paid bill the apply list offers; status 1 is not offered. The sid joins amount and user
     * id, so two bills of one amount for one user would share a sid. cost_time 3900 is shown as 1
     * hour 5 minutes (3900 / 60 = 65 minutes).
     */
    private void bill(long fen, int status) {
        Map<String, Object> bill = new HashMap<>();
        bill.put("sid", "s" + fen + userId);
        bill.put("title", "高新充电站");
        bill.put("carrierName", "易电");
        bill.put("electory", "12.5");
        bill.put("cost_time", 3900);
        bill.put("money", fen);
        bill.put("status", status);
        TestBackend.get().area(RecordApi.class).addBill(userId, bill);
    }

    /**
     * Returns the list's data adapter, unwrapping a HeaderViewListAdapter so that counts and
     * positions leave out any header or footer views added to the list.
     */
    private static ListAdapter rows(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listview)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Builds a fresh view for the row with no view to reuse, so it reflects the adapter's data
     * rather than what is laid out on screen.
     */
    private static View row(Activity activity, int position) {
        return rows(activity).getView(position, null, activity.findViewById(R.id.listview));
    }

    /** Clicks the view and starts the screen it opened, which must be of this type. */
    private static <T extends Activity> T open(View view, Class<T> type) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        // A click that started no activity fails here with a NullPointerException; buildActivity
        // gets the same intent, so the new screen sees the extras the click sent.
        Intent intent = shadowOf((Activity) view.getContext()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Clicks the view with this id, then idles the looper so work the click posted has run before
     * the caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the button with this text in the latest dialog. */
    private static void confirm(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // find returns null when no button carries the label, so a missing button fails at this
        // click.
        find((ViewGroup) dialog.getWindow().getDecorView(), label).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search through the view tree for a Button whose text equals the label exactly;
     * the first match in child order wins, and null means none.
     */
    private static View find(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View hit = child instanceof Button && label.equals(text(child)) ? child
                    : child instanceof ViewGroup ? find((ViewGroup) child, label) : null;
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /**
     * Waits until the latest toast's text equals this one, for results that arrive after a backend
     * call.
     */
    private static void toast(String text) {
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Main → Mine tab → invoice row; waits for this many billable rows. */
    private static ApplyInvoiceActivity apply(int rows) {
        // A new MainActivity per call; the Mine tab's fragment is looked up by its tag once the
        // tab click has been processed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        ApplyInvoiceActivity apply = open(mine.findViewById(R.id.tv_mine_invoice_reimbursement), ApplyInvoiceActivity.class);
        // The count is read through rows(), so footer views do not count; zero is passed once
        // every bill has been invoiced.
        TestBackend.waitFor(() -> rows(apply).getCount() == rows);
        return apply;
    }

    /** Two paid bills (15 and 25 yuan), all chosen, on to the form. */
    private SubmitInvoiceActivity form() {
        // 1500 + 2500 fen is 40.00 yuan, the amount the form, the history and the detail are
        // expected to show.
        bill(1500, 2);
        bill(2500, 2);
        ApplyInvoiceActivity apply = apply(2);
        click(apply, R.id.cb_select_all);
        return open(apply.findViewById(R.id.btn_next_step), SubmitInvoiceActivity.class);
    }

    /** Fills the form, the region from the picker's first entries. */
    private static void fill(SubmitInvoiceActivity submit, String email) {
        ((TextView) submit.findViewById(R.id.et_taxnum)).setText("91610000MA6TG1234X");
        ((TextView) submit.findViewById(R.id.et_receiver)).setText("张三");
        ((TextView) submit.findViewById(R.id.et_address)).setText("科技路1号");
        ((TextView) submit.findViewById(R.id.et_email)).setText(email);
        // Opens the region picker and accepts its first entries with the dialog's confirm button.
        click(submit, R.id.ll_select_area);
        confirm("确定");
    }

    /** Files an invoice on two bills through the form, then opens it from the history. */
    private InvoiceDetailActivity detail() {
        SubmitInvoiceActivity submit = form();
        fill(submit, "me@example.com");
        click(submit, R.id.btn_submit);
        confirm("确认提交");
        toast("提交成功");
        // Both bills now carry the invoice, so no billable rows remain and the list is awaited at
        // zero.
        ApplyInvoiceActivity apply = apply(0);
        // The third child of the title bar is the control that opens the invoice history.
        View right = ((ViewGroup) apply.findViewById(R.id.titleBar)).getChildAt(2);
        InvoiceHistoryActivity history = open(right, InvoiceHistoryActivity.class);
        TestBackend.waitFor(() -> rows(history).getCount() == 1);
        View row = row(history, 0);
        // The history row shows the 4000 fen total as 40.00元, with the new invoice still awaiting
        // issue.
        assertEquals("40.00元", text(row.findViewById(R.id.tv_money)));
        assertEquals("待开票", text(row.findViewById(R.id.tv_status)));
        InvoiceDetailActivity detail = open(row.findViewById(R.id.ll_content), InvoiceDetailActivity.class);
        TestBackend.waitFor(() -> text(detail.findViewById(R.id.tv_invoice_money)).equals("40.00元"));
        return detail;
    }

    @Test
    public void applyListsPaidBillsPageByPageAndTotalsTheChosenOnes() {
        // Eleven paid bills of 999 to 1009 fen, one more than the first page of 10 holds, so
        // onLoadMore must fetch the eleventh.
        for (int i = 0; i < 11; i++) {
            bill(999 + i, 2);
        }
        bill(5000, 1); // unpaid: not offered
        ApplyInvoiceActivity apply = apply(10);
        assertEquals("最低开票金额为10.00元", text(apply.findViewById(R.id.tv_des)));
        apply.onLoadMore();
        TestBackend.waitFor(() -> rows(apply).getCount() == 11);

        // Row 0 holds the 1009 fen bill, shown as 10.09, so the newest bill is listed first; 10.09
        // reaches the 10.00 minimum and enables the next step.
        View row = row(apply, 0);
        assertEquals("耗时1小时5分钟", text(row.findViewById(R.id.tv_charging_time)));
        row.findViewById(R.id.cb_select_child).performClick();
        assertEquals("1个充电记录 共10.09元 (满200包邮)", text(apply.findViewById(R.id.tv_total_price)));
        assertTrue(apply.findViewById(R.id.btn_next_step).isEnabled());
        row.findViewById(R.id.cb_select_child).performClick(); // none chosen: no next step
        assertFalse(apply.findViewById(R.id.btn_next_step).isEnabled());
        ListView list = apply.findViewById(R.id.listview);
        // Scrolls to the last row, the 999 fen bill, and clicks the checkbox in the view the list
        // has laid out; 9.99 stays under the minimum.
        list.setSelection(10);
        ShadowLooper.idleMainLooper();
        list.getChildAt(10 - list.getFirstVisiblePosition()).findViewById(R.id.cb_select_child).performClick();
        assertEquals("1个充电记录 共9.99元 (满200包邮)", text(apply.findViewById(R.id.tv_total_price)));
        assertFalse(apply.findViewById(R.id.btn_next_step).isEnabled()); // below the lowest amount
        // Select all adds 999 through 1009 fen: 11 × 999 + (0 + 1 + … + 10) = 10989 + 55 = 11044
        // fen, shown as 110.44.
        click(apply, R.id.cb_select_all);
        assertEquals("11个充电记录 共110.44元 (满200包邮)", text(apply.findViewById(R.id.tv_total_price)));

        // The next screen gets the total in yuan and all 11 chosen bills. Postage is 10 because
        // 110.44 is under the 200 that earns free postage.
        Intent next = open(apply.findViewById(R.id.btn_next_step), SubmitInvoiceActivity.class).getIntent();
        assertEquals(110.44f, next.getFloatExtra("totalPrice", 0), 0.001);
        assertEquals(10, next.getIntExtra("postage", 0));
        assertEquals(11, ((List<?>) next.getSerializableExtra("selectBillList")).size());
    }

    @Test
    public void submitRefusesMissingFieldsAndFilesTheInvoiceOnTheChosenBills() {
        // The form opens with the two bills totalling 40.00元 and the telephone field filled from
        // the logged-in account.
        SubmitInvoiceActivity submit = form();
        assertEquals("40.00元", text(submit.findViewById(R.id.tv_money)));
        assertEquals(phone, text(submit.findViewById(R.id.et_telephone)));
        // Submitting the empty form is refused with a toast asking for the tax number.
        click(submit, R.id.btn_submit);
        assertEquals("请填写公司税号", ShadowToast.getTextOfLatestToast());
        // Every field is filled but the email lacks a domain suffix, so submitting is now refused
        // on the email format.
        fill(submit, "me@example");
        assertEquals("陕西省 西安市 雁塔区", text(submit.findViewById(R.id.tv_select_place)));
        click(submit, R.id.btn_submit);
        assertEquals("邮箱格式有错误", ShadowToast.getTextOfLatestToast());

        ((TextView) submit.findViewById(R.id.et_email)).setText("me@example.com");
        click(submit, R.id.btn_submit);
        confirm("确认提交");
        toast("提交成功");
        assertTrue(submit.isFinishing());
        // The backend stores money in fen, so the 40.00 yuan invoice is 4000, and each of the
        // user's bills is tied to the new receipt by its id.
        Map<String, Object> receipt = TestBackend.get().area(InvoiceApi.class).receipts(userId).get(0);
        assertEquals(4000L, receipt.get("money"));
        assertEquals("91610000MA6TG1234X", receipt.get("taxNo"));
        assertEquals("雁塔区", receipt.get("district"));
        for (Map<String, Object> bill : TestBackend.get().area(RecordApi.class).bills(userId)) {
            assertEquals(receipt.get("receipt_id"), bill.get("receipt_id"));
        }
        // Reassigning userId makes form() seed its bills for the new user, whose form must open
        // with an empty tax number.
        userId = (String) TestBackend.logInNewUser().get("user_id"); // another user: none of these details
        assertEquals("", text(form().findViewById(R.id.et_taxnum)));
    }

    @Test
    public void historyOpensTheDetailAndItsBills() {
        InvoiceDetailActivity detail = detail();
        // 40.00 is under 200, so 10.00 postage is charged; the address joins the picked region and
        // the street, and (2) counts the included bills.
        assertEquals("10.00元", text(detail.findViewById(R.id.tv_postage)));
        assertEquals("陕西省 西安市 雁塔区 科技路1号", text(detail.findViewById(R.id.tv_address)));
        assertEquals("(2)", text(detail.findViewById(R.id.tv_include_num)));

        IncludeBillActivity bills = open(detail.findViewById(R.id.ll_include_bill), IncludeBillActivity.class);
        TestBackend.waitFor(() -> rows(bills).getCount() == 2);
        // The first included bill is the 2500 fen one, shown as 25.0元.
        assertEquals("25.0元", text(row(bills, 0).findViewById(R.id.tv_charging_money)));
    }

    @Test
    public void historyReusesItsRowsPagesOnAndEachRowOpensItsDetail() {
        // Twelve receipts R1 to R12 of 1000 × i fen, so R12 is 12000 fen, or 120.00元; the first
        // page holds 10 of them.
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> receipt = new HashMap<>();
            receipt.put("receipt_id", "R" + i);
            receipt.put("money", 1000L * i);
            receipt.put("state", 0);
            TestBackend.get().area(InvoiceApi.class).receipts(userId).add(receipt);
        }
        ApplyInvoiceActivity apply = apply(0);
        InvoiceHistoryActivity history = open(((ViewGroup) apply.findViewById(R.id.titleBar)).getChildAt(2),
                InvoiceHistoryActivity.class);
        TestBackend.waitFor(() -> rows(history).getCount() == 10);
        ListView list = history.findViewById(R.id.listview);
        list.setSelection(9); // the rows scrolled away are reused, and the last row asks for page 2
        TestBackend.waitFor(() -> rows(history).getCount() == 12);
        list.setSelection(11);
        ShadowLooper.idleMainLooper();
        // After scrolling to position 11, the last laid-out child must be visible and hold R12,
        // and its detail screen receives that receipt id.
        View last = list.getChildAt(list.getChildCount() - 1);
        assertTrue(last.isShown());
        assertEquals("120.00元", text(last.findViewById(R.id.tv_money)));
        InvoiceDetailActivity detail = open(last.findViewById(R.id.ll_content), InvoiceDetailActivity.class);
        assertEquals("R12", detail.getIntent().getStringExtra("receipt_id"));
    }

    @Test
    public void resendChecksTheAddressAndMailsTheSheetAgain() {
        // The resend screen is opened from the detail's submit button and starts with the email
        // the invoice was filed with.
        ReSendChargingrSheetActivity resend = open(detail().findViewById(R.id.btn_submit),
                ReSendChargingrSheetActivity.class);
        TextView email = resend.findViewById(R.id.et_email);
        assertEquals("me@example.com", text(email));
        email.setText("other@");
        click(resend, R.id.btn_submit);
        assertEquals("邮箱格式有错误", ShadowToast.getTextOfLatestToast());

        // Spaces around the address are trimmed before sending; the receipt's sent list then holds
        // the original address followed by the new one.
        email.setText(" other@example.com ");
        click(resend, R.id.btn_submit);
        toast("提交成功");
        assertTrue(resend.isFinishing());
        assertEquals(List.of("me@example.com", "other@example.com"),
                TestBackend.get().area(InvoiceApi.class).receipts(userId).get(0).get("sent"));
    }
}
