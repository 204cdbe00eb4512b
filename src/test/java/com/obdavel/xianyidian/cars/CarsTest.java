/*
 * Tests the car screens under Robolectric against a backend account that is created and logged in
 * before each test. The account's "mycar" list holds the server's car data, and the tests both
 * seed it and inspect it. Screens are opened the way the app opens them, from the Mine tab's car
 * row or by following started intents. Rows, sheets and confirm dialogs are clicked through their
 * adapters and Robolectric shadows, and toasts are awaited because server answers arrive
 * asynchronously.
 */
package com.obdavel.xianyidian.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.model.params.MyCarListModel;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.module.mine.activity.AddCarActivity;
import com.obdavel.xianyidian.module.mine.activity.AddCustomCarActivity;
import com.obdavel.xianyidian.module.mine.activity.CarListActivity;
import com.obdavel.xianyidian.module.mine.activity.MyCarActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.MainActivity;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Cars: from the Mine tab's car row, list, add by brand and model, add a custom car, edit, remove. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {

    private Map<String, Object> account;

    @Before
    public void logIn() {
        // Each test gets its own logged-in account, and the returned map holds that account's
        // data, including its car list.
        account = TestBackend.logInNewUser();
    }

    @After
    public void logOut() {
        // Clears the cached user so that the next test's login starts fresh.
        UserCache.getInstance().clear();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> serverCars() {
        // The tests add to this list and read it directly to seed or check what the app sent.
        return (List<Map<String, Object>>) account.get("mycar");
    }

    /** Main page, Mine tab, car row: the screen it opens. */
    private static Activity carRow() {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        // The car row lives in the Mine fragment's own view, so it is looked up there after the
        // tab has been shown.
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.tv_mine_car).performClick();
        // Which screen opens depends on the cached user: the casts in the tests expect the car
        // list when the user has cars and the add screen when not.
        return start(shadowOf(main).getNextStartedActivity());
    }

    private static Activity start(Intent intent) {
        try {
            // Builds whatever activity the intent names; a class that cannot be found fails the
            // test as an AssertionError.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void waitForToast(String text) {
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void clickRow(ListView list, int position) {
        // performItemClick needs a row view, so one is made from the adapter for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Presses the positive button of the latest dialog, which is how each confirmation here is
     * accepted.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks the brand at brandRow and its first model, and confirms. */
    private static void pickModel(AddCarActivity add, int brandRow) {
        ListView brands = add.findViewById(R.id.listview_brand);
        // Brands load asynchronously, so the test waits until the list has rows before clicking.
        TestBackend.waitFor(() -> brands.getAdapter().getCount() > 0);
        clickRow(brands, brandRow);
        clickRow(add.findViewById(R.id.listview_model), 0);
        confirm();
    }

    private void addServerCar(String brand, String model) {
        Map<String, Object> car = new LinkedHashMap<>();
        // Ids follow the list size, so the first seeded car gets s0 and the second s1.
        car.put("id", "s" + serverCars().size());
        car.put("name", brand);
        car.put("modelname", model);
        car.put("car_number", "陕A12345");
        car.put("car_no", "E1");
        serverCars().add(car);
    }

    @Test
    public void myCarsShowFromTheServer() {
        addServerCar("特斯拉", "Model 3");
        addServerCar("蔚来", "ES6");
        User user = UserCache.getInstance().getUser();
        // One placeholder car in the cache makes the car row open the car list instead of the add
        // screen, while the names shown still come from the server's two cars.
        user.mycar = new ArrayList<>();
        user.mycar.add(new MyCarListModel.MyCarModel());
        UserCache.getInstance().setUser(user);
        CarListActivity list = (CarListActivity) carRow();
        // The brand text appears only once the list has loaded from the server.
        TestBackend.waitFor(() -> "特斯拉".contentEquals(((TextView) list.findViewById(R.id.tv_car_brand)).getText()));
        assertEquals("Model 3", ((TextView) list.findViewById(R.id.tv_car_model)).getText().toString());

        MyCarActivity mine = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        ListView cars = mine.findViewById(R.id.listview);
        // MyCarActivity lists the server's cars, two here, not the single cached one.
        TestBackend.waitFor(() -> cars.getAdapter().getCount() == 2);
    }

    @Test
    public void addCarByBrandAndModelSortsBrandsByLetter() {
        AddCarActivity add = (AddCarActivity) carRow();
        // Takes row 0 of the sorted brand list and then that brand's first model.
        pickModel(add, 0);
        waitForToast("添加成功");
        // sorted by letter, then name: 北汽新能源 comes first, and its first model is EU5
        assertEquals("北汽新能源", serverCars().get(0).get("name"));
        assertEquals("EU5", serverCars().get(0).get("modelname"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void customCarRefusesABadPlate() {
        AddCarActivity add = (AddCarActivity) carRow();
        // The no-model link leads to the custom car form.
        add.findViewById(R.id.tv_no_car_model).performClick();
        AddCustomCarActivity custom = (AddCustomCarActivity) start(shadowOf(add).getNextStartedActivity());
        ((EditText) custom.findViewById(R.id.edt_car_brand)).setText("五菱");
        ((EditText) custom.findViewById(R.id.edt_car_model)).setText("宏光MINI");
        custom.findViewById(R.id.btn_next_step).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click a frame
        ((EditText) custom.findViewById(R.id.edt_car_number)).setText("1");
        ((EditText) custom.findViewById(R.id.edt_engine_number)).setText("E9");
        // Submits with the one-character plate typed above.
        custom.findViewById(R.id.btn_submit).performClick();
        waitForToast("请输入正确的车牌号码");
        // A refused plate sends nothing to the server.
        assertTrue(serverCars().isEmpty());

        ((EditText) custom.findViewById(R.id.edt_car_number)).setText("a 1234 5");
        custom.findViewById(R.id.btn_submit).performClick();
        waitForToast("车型已提交");
        // The plate is stored cleaned up: "a 1234 5" becomes 陕AA12345, upper-cased, with the
        // spaces dropped and 陕 put in front.
        assertEquals("陕AA12345", serverCars().get(0).get("car_number"));
        assertEquals("五菱", serverCars().get(0).get("name"));
    }

    @Test
    public void editAndRemoveACar() {
        addServerCar("特斯拉", "Model 3");
        MyCarActivity mine = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        ListView cars = mine.findViewById(R.id.listview);
        TestBackend.waitFor(() -> cars.getAdapter().getCount() == 1);

        clickRow(cars, 0);
        // In the row's sheet, item 0 edits the car and item 1 removes it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AddCarActivity edit = (AddCarActivity) start(shadowOf(mine).getNextStartedActivity());
        // Brand row 1 of the sorted list is 比亚迪.
        pickModel(edit, 1);
        waitForToast("修改成功");
        assertEquals("比亚迪", serverCars().get(0).get("name"));
        // The list refreshes after the edit, so the test waits for its first row to carry the new
        // brand.
        TestBackend.waitFor(() -> "比亚迪".equals(((MyCarListModel.MyCarModel) cars.getAdapter().getItem(0)).name));

        clickRow(cars, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Removing a car asks for confirmation first.
        confirm();
        waitForToast("移除成功");
        assertTrue(serverCars().isEmpty());
        // The adapter is emptied once the removal is confirmed.
        assertEquals(0, cars.getAdapter().getCount());
        View add = mine.findViewById(R.id.btn_add_car); // no cars: the empty view's button adds one
        assertTrue(add.isShown());
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click a frame
        add.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AddCarActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }
}
