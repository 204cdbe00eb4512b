/*
 * Exercises route planning from MainActivity's Home grid under Robolectric: picking start and end
 * places through the place chooser, swapping them, and checking the maximum-mileage input. It also
 * opens the map screen and keeps, replays, deletes and clears the plan history stored through
 * RoadplanWayHistoryDao. Launches are read from Robolectric's record of started activities, each
 * next screen is built from the captured Intent, and chooser results are handed back by hand. The
 * cached location in MemoryDataStore decides whether the start defaults to the user's position, so
 * it is reset after every test.
 */
package com.obdavel.xianyidian.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.database.dao.RoadplanWayHistoryDao;
import com.obdavel.xianyidian.data.datasource.MemoryDataStore;
import com.obdavel.xianyidian.model.params.RoadPlanLocationEntity;
import com.obdavel.xianyidian.module.mine.activity.MyCarActivity;
import com.obdavel.xianyidian.module.roadplan.activity.ChoiceLocationActivity;
import com.obdavel.xianyidian.module.roadplan.activity.RoadPlanHistoryActivity;
import com.obdavel.xianyidian.module.roadplan.activity.RoadPlanMapActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.MainActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.RoutePlanActivity;
import com.obdavel.xianyidian.presenter.ui.view.fragment.HomeFragment;
import com.obdavel.xianyidian.testing.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    @After
    public void forgetLocation() {
        // MemoryDataStore is a singleton, so a location set by one test would otherwise change the
        // start field in the next.
        MemoryDataStore.getInstance().setDbLocation(null);
    }

    /** Home tab → the service grid's route planning entry. */
    private static ActivityController<RoutePlanActivity> openRoutePlan() {
        // Called only for its side effect before the app starts; the returned backend is not used.
        TestBackend.get();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives Home time to lay out, since findViewByPosition finds only laid-out items.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                RecyclerView list = f.getView().findViewById(R.id.recycler);
                ViewGroup grid = (ViewGroup) list.getLayoutManager().findViewByPosition(2);
                // The seventh cell of the third Home item is the route planning entry.
                grid.getChildAt(6).performClick();
            }
        }
        // setup() runs the activity through resume; the controller is returned so tests can later
        // pause, resume or send a new Intent.
        return Robolectric.buildActivity(RoutePlanActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the caller checks the
        // result.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a place field and picks the first place that matches keyword; returns the request code. */
    private static int choose(RoutePlanActivity plan, int field, String keyword) {
        click(plan, field);
        // Captures the chooser launch together with its request code, which tells the start
        // field's request from the end field's.
        ShadowActivity.IntentForResult request = shadowOf(plan).getNextStartedActivityForResult();
        // startActivityForResult is also recorded among plain started activities; draining it here
        // keeps a later getNextStartedActivity, as in startPlan, from returning this chooser
        // instead of the map launch.
        shadowOf(plan).getNextStartedActivity();
        ChoiceLocationActivity choice = Robolectric.buildActivity(ChoiceLocationActivity.class, request.intent).setup().get();
        ((EditText) choice.findViewById(R.id.edt_search)).setText(keyword);
        ((ListView) choice.findViewById(R.id.list_place)).performItemClick(null, 0, 0);
        // Robolectric does not carry results between separately built activities, so the chooser's
        // result code and Intent are delivered to the plan screen here, after its first matching
        // place was clicked.
        shadowOf(plan).receiveResult(request.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        return request.requestCode;
    }

    private static Intent startPlan(RoutePlanActivity plan, String mileage) {
        ((EditText) plan.findViewById(R.id.edt_max_mileage)).setText(mileage);
        click(plan, R.id.btn_start_plan);
        // Returns the launched map Intent, or null when validation stopped the plan.
        return shadowOf(plan).getNextStartedActivity();
    }

    @Test
    public void planARouteFromMyLocationOpensTheMapAndReplacesTheSameRouteInHistory() {
        BDLocation here = new BDLocation();
        here.setLatitude(34.3777);
        here.setLongitude(108.9383);
        // With a cached location, the start field defaults to 我的位置 and the mileage field starts
        // empty.
        MemoryDataStore.getInstance().setDbLocation(here);
        ActivityController<RoutePlanActivity> controller = openRoutePlan();
        RoutePlanActivity plan = controller.get();
        assertEquals("我的位置", text(plan, R.id.tv_address_start));
        assertEquals("", text(plan, R.id.edt_max_mileage));

        // The end field asks with request code 2, and the start field, below, with 1.
        assertEquals(2, choose(plan, R.id.tv_address_end, "大雁塔"));
        click(plan, R.id.img_exchange_start_end);
        assertEquals("大雁塔", text(plan, R.id.tv_address_start));
        assertEquals("我的位置", text(plan, R.id.tv_address_end));
        assertEquals(1, choose(plan, R.id.tv_address_start, "钟楼"));

        // 49 is refused with an alert and nothing starts, while 50 is accepted, so the limit lies
        // between them.
        assertNull(startPlan(plan, "49"));
        assertEquals("请输入正确的车辆最大里程数", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        Intent map = startPlan(plan, "50");
        assertEquals(50, map.getIntExtra("endurance", 0));
        assertEquals("钟楼", ((RoadPlanLocationEntity) map.getSerializableExtra("startEntity")).showName);
        Activity shown = Robolectric.buildActivity(RoadPlanMapActivity.class, map).setup().get();
        assertEquals("钟楼", text(shown, R.id.tv_start));
        // The map shows the straight-line distance between 钟楼 and 大雁塔 and the 50 entered as
        // endurance.
        assertEquals("直线距离 13.0 公里，续航 50 公里", text(shown, R.id.tv_distance));

        // The screen is paused and resumed before the same route is planned again with 60; history
        // must keep one entry for the pair, holding the newer mileage.
        controller.pause().resume();
        startPlan(plan, "60");
        assertEquals(1, new RoadplanWayHistoryDao(plan).query().size());
        assertEquals(60, new RoadplanWayHistoryDao(plan).query().get(0).maxMileage);
    }

    @Test
    public void historyReplaysDeletesAndClearsPlans() {
        ActivityController<RoutePlanActivity> controller = openRoutePlan();
        RoutePlanActivity plan = controller.get();
        // Without a cached location, the screen asks for a start place.
        assertEquals("未获取到您当前的位置信息，请选择出发地点", ShadowToast.getTextOfLatestToast());
        // Two routes, each planned with mileage 60, so the history holds two plans.
        for (String[] route : new String[][]{{"钟楼", "大雁塔"}, {"西安北站", "小寨"}}) {
            choose(plan, R.id.tv_address_start, route[0]);
            choose(plan, R.id.tv_address_end, route[1]);
            startPlan(plan, "60");
        }
        // Resuming refreshes the history list; its 3 rows are the two plans plus the clear-history
        // footer.
        controller.pause().resume();
        ListView list = plan.findViewById(R.id.roadplan_history_list);
        assertEquals(3, list.getAdapter().getCount());

        ((EditText) plan.findViewById(R.id.edt_max_mileage)).setText("50");
        // Row 0 is the last plan made; replaying it uses the 50 now in the mileage field and
        // refills the address fields.
        list.performItemClick(null, 0, 0);
        Intent map = shadowOf(plan).getNextStartedActivity();
        assertEquals("西安北站", ((RoadPlanLocationEntity) map.getSerializableExtra("startEntity")).showName);
        assertEquals("小寨", text(plan, R.id.tv_address_end));

        // A long press followed by the dialog's first option deletes row 0, leaving the 钟楼 plan
        // and the footer.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("钟楼", new RoadplanWayHistoryDao(plan).query().get(0).startName);
        assertEquals(2, list.getAdapter().getCount());

        // Delivering an empty Intent makes the plan screen open the full history screen, which
        // lists the one remaining plan.
        controller.newIntent(new Intent());
        Intent history = shadowOf(plan).getNextStartedActivity();
        assertEquals(RoadPlanHistoryActivity.class.getName(), history.getComponent().getClassName());
        Activity historyScreen = Robolectric.buildActivity(RoadPlanHistoryActivity.class, history).setup().get();
        assertEquals(1, ((ListView) historyScreen.findViewById(R.id.list_history)).getAdapter().getCount());

        // With one plan left, the footer sits at position 1; clicking it empties the stored
        // history and removes the footer.
        View footer = list.getAdapter().getView(1, null, list);
        assertEquals("清除规划历史", ((TextView) footer).getText());
        footer.performClick();
        assertEquals(0, new RoadplanWayHistoryDao(plan).query().size());
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void carRowOpensMyCars() {
        RoutePlanActivity plan = openRoutePlan().get();
        // The car row leads to MyCarActivity.
        click(plan, R.id.tv_add_car_model);
        assertEquals(MyCarActivity.class.getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
    }
}
