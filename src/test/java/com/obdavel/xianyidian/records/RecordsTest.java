/*
 * Drives the charge-record screens end to end under Robolectric against the in-process
 * TestBackend. Each test stores bills for a freshly logged-in user and opens the records list from
 * MainActivity's Home grid. It then checks paging, status labels, payment, the bill detail and the
 * complaint flow. The bill helper writes through RecordApi and hands back the stored map, which
 * tests read afterwards to see changes such as status or is_complain. The records and tap helpers
 * let assertions work on the ListView's own adapter and on the Intent each tap launches, and
 * UserCache is cleared after every test so the next login starts clean.
 */
package com.obdavel.xianyidian.records;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.model.params.RecordListModel;
import com.obdavel.xianyidian.module.mine.activity.ComplainContentActivity;
import com.obdavel.xianyidian.module.mine.activity.ComplainListActivity;
import com.obdavel.xianyidian.module.mine.activity.ComplainProcessActivity;
import com.obdavel.xianyidian.module.mine.activity.RecordDetailActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.ChargeRecordActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.MainActivity;
import com.obdavel.xianyidian.presenter.ui.view.fragment.HomeFragment;
import com.obdavel.xianyidian.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.RecordApi;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * Backend area used to seed bills; it is fetched anew before each test.
     */
    private RecordApi records;
    private String userId;

    @Before
    public void logIn() {
        records = TestBackend.get().area(RecordApi.class);
        // The id returned by this login is the owner that every bill() call stores under.
        userId = (String) TestBackend.logInNewUser().get("user_id");
    }

    @After
    public void logOut() {
        // UserCache is a process-wide singleton; clearing it keeps one test's login from carrying
        // into the next.
        UserCache.getInstance().clear();
    }

    /** A finished charge's bill, as the charging stand-in stores it: 15 元 power, 5 元 service. */
    private Map<String, Object> bill(String sid, int status) {
        Map<String, Object> bill = new HashMap<>();
        bill.put("sid", sid);
        bill.put("title", "高新充电站");
        bill.put("ePileCode", "A01");
        bill.put("electory", "12.5");
        bill.put("cost_time", 3600);
        bill.put("totalChargeMoney", 1500L);
        bill.put("totalServiceMoney", 500L);
        bill.put("status", status);
        Map<String, Object> price = new HashMap<>();
        price.put("time_price", "峰时 1.20元/度");
        price.put("time_used", "01:00");
        price.put("money", 20.0);
        bill.put("price_desc", Collections.singletonList(price));
        // Tests keep the returned map and read its status or is_complain after acting in the UI,
        // relying on it to reflect the stored bill.
        return records.addBill(userId, bill);
    }

    private ChargeRecordActivity openRecords(int rows) {
        // From the app's start: Home's service grid, entry 17 (记录), the third.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets Home's fragment and its RecyclerView lay out before a grid cell is looked up, since
        // findViewByPosition returns null for items not yet laid out.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get().getView();
        RecyclerView list = home.findViewById(R.id.recycler);
        ((ViewGroup) list.getLayoutManager().findViewByPosition(2)).getChildAt(2).performClick();
        // The click only records the launch; the records screen is built here from that captured
        // Intent.
        ChargeRecordActivity activity = Robolectric.buildActivity(ChargeRecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Blocks until the first load has put exactly rows bills in the adapter, so callers start
        // from a loaded page.
        TestBackend.waitFor(() -> records(activity).getCount() == rows);
        return activity;
    }

    private static ListAdapter records(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listview)).getAdapter();
        // When the ListView has headers or footers it wraps the adapter in a HeaderViewListAdapter
        // whose count includes them; unwrapping counts only the bill rows, so 10 bills read as 10
        // and not 11 with one footer.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static Intent tap(Activity activity, int position, boolean longPress) {
        ListView list = activity.findViewById(R.id.listview);
        // A fresh row view is built from the adapter, so positions that are off screen can be
        // tapped too.
        View row = list.getAdapter().getView(position, null, list);
        if (longPress) {
            // A long press calls the registered listener directly, passing the position as the id
            // as well.
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        } else {
            list.performItemClick(row, position, position);
        }
        // Returns the Intent the tap launched, or null when it started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsArePagedOpenTheBillAndOfferPayment() {
        bill("other", 4); // a status that shows no label
        // Nine paid bills plus the other and unpaid ones make 11, one more than the first page of
        // 10 that openRecords waits for.
        for (int i = 0; i < 9; i++) {
            bill("paid" + i, RecordListModel.DONE);
        }
        Map<String, Object> unpaid = bill("unpaid", RecordListModel.UNDONE);
        ChargeRecordActivity activity = openRecords(10);
        // Asking for the next page brings in the 11th bill; the count must reach exactly 11.
        activity.onLoadMore();
        TestBackend.waitFor(() -> records(activity).getCount() == 11);

        ListView list = activity.findViewById(R.id.listview);
        list.setSelection(5); // scrolled down in two steps, so the rows scrolled away are reused
        ShadowLooper.idleMainLooper();
        list.setSelection(10);
        ShadowLooper.idleMainLooper();
        // The child index is the position minus the first visible position: with position 10 and,
        // say, first visible 5, the row is child 5. The last row is the first-stored status 4
        // bill, whose label must come out empty even in a reused row.
        assertEquals("", text(list.getChildAt(10 - list.getFirstVisiblePosition()), R.id.tv_status_flag));
        View row = records(activity).getView(0, null, list);
        // Row 0 is the last bill stored, so the list is expected newest first.
        assertEquals("未支付", text(row, R.id.tv_status_flag));
        // 20.00 is 1500 + 500 from the two money fields, divided by 100.
        assertEquals("¥ 20.00", text(row, R.id.tv_money));
        assertEquals("已支付", text(records(activity).getView(1, null, list), R.id.tv_status_flag));

        Intent detail = tap(activity, 0, false);
        assertEquals(RecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the whole bill as a serializable extra, not just its id.
        assertEquals("unpaid", ((RecordListModel.BillInfo) detail.getSerializableExtra("record")).sid);

        // Pays from the row's action view; clickOnItem(0) takes the dialog's first option.
        row.findViewById(R.id.tv_action).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast()); // balance 0
        // The failed payment must leave the stored bill unpaid.
        assertEquals(RecordListModel.UNDONE, unpaid.get("status"));
    }

    @Test
    public void aBillPaidFromTheListShowsPaidAtOnce() {
        // 5000 covers the 2000 total of the bill, so this payment can go through.
        TestBackend.get().accounts.byId(userId).put("money", 5000L);
        bill("p1", RecordListModel.UNDONE);
        ListView list = openRecords(1).findViewById(R.id.listview);
        // Uses the attached child rather than a fresh getView, so the label checked below is the
        // one on screen.
        list.getChildAt(0).findViewById(R.id.tv_action).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestBackend.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // Polled without reopening the screen, so the row must change to paid in place; the child
        // count guards getChildAt(0) against an empty list.
        TestBackend.waitFor(() -> list.getChildCount() > 0 && "已支付".equals(text(list.getChildAt(0), R.id.tv_status_flag)));
    }

    @Test
    public void billDetailShowsTheServersBill() {
        bill("s1", RecordListModel.DONE);
        ChargeRecordActivity records = openRecords(1);
        // The detail screen is built from the Intent that the tap on row 0 produced.
        Activity detail = Robolectric.buildActivity(RecordDetailActivity.class, tap(records, 0, false)).setup().get();
        ListView list = detail.findViewById(R.id.detail_list_view);
        // Detail rows are read by position: row 1 holds the bill's sid, row 2 the stored 12.5 with
        // 度 appended.
        assertEquals("s1", text(list.getAdapter().getView(1, null, list), R.id.value_text_view));
        assertEquals("12.5度", text(list.getAdapter().getView(2, null, list), R.id.value_text_view));
        // The last row holds the total, 15 + 5 = 20.00 元.
        View total = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("20.00 元", text(total, R.id.value_text_view));
    }

    @Test
    public void complaintIsFiledOnABillAndTracked() {
        Map<String, Object> bill = bill("c1", RecordListModel.DONE);
        ChargeRecordActivity records = openRecords(1);
        // A long press on a bill with no complaint leads to choosing a complaint type.
        Intent toTypes = tap(records, 0, true);
        assertEquals(ComplainListActivity.class.getName(), toTypes.getComponent().getClassName());
        Activity types = Robolectric.buildActivity(ComplainListActivity.class, toTypes).setup().get();
        // Four complaint types are loaded; the first one is chosen.
        TestBackend.waitFor(() -> records(types).getCount() == 4);
        Intent toContent = tap(types, 0, false);
        assertEquals(ComplainContentActivity.class.getName(), toContent.getComponent().getClassName());

        Activity content = Robolectric.buildActivity(ComplainContentActivity.class, toContent).setup().get();
        EditText comment = content.findViewById(R.id.et_comment);
        comment.setText("少扣了钱");
        content.findViewById(R.id.tv_submit).performClick();
        // The 4-character text falls short of the 10-character minimum, so it is refused with a
        // toast.
        assertEquals("您的描述太少了（至少10个字）", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        // This text is 16 characters, above the minimum.
        comment.setText("充电金额和电量对不上，请核实一下");
        content.findViewById(R.id.tv_submit).performClick();
        // Submitting finishes the screen and returns to the records list.
        TestBackend.waitFor(content::isFinishing);
        assertEquals(ChargeRecordActivity.class.getName(),
                shadowOf(content).getNextStartedActivity().getComponent().getClassName());
        // The stored bill is now marked as complained.
        assertEquals(1, bill.get("is_complain"));

        // On a fresh records screen the same long press now leads to the complaint's progress
        // instead of the type list.
        Intent toProcess = tap(openRecords(1), 0, true);
        assertEquals(ComplainProcessActivity.class.getName(), toProcess.getComponent().getClassName());
        Activity process = Robolectric.buildActivity(ComplainProcessActivity.class, toProcess).setup().get();
        // The type is filled in after loading, so its text is polled before being read.
        TestBackend.waitFor(() -> text(process.getWindow().getDecorView(), R.id.tv_complain_type).length() > 0);
        assertEquals("充电金额有误", text(process.getWindow().getDecorView(), R.id.tv_complain_type));
        // For a complaint just filed, the deal-time view stays invisible.
        assertEquals(View.INVISIBLE, process.findViewById(R.id.tv_deal_time).getVisibility());
    }
}
