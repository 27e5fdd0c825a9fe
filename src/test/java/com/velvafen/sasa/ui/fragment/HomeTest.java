/*
 * Exercises MainActivity's two tabs against seeded data. ProductListFragment switches between a
 * loan list and an installment list according to the stored status, opens products according to
 * their type and install state, and pages by ten. MineFragment reflects the stored user, marks
 * unfinished orders and routes menu taps. Helpers build the home screen, find fragments, tap list
 * rows and read the fragment's private paging fields by reflection.
 */
package com.velvafen.sasa.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvafen.sasa.R;
import com.velvafen.sasa.TestHost;
import com.velvafen.sasa.stub.StubServer;
import com.velvafen.sasa.adapter.HomeList2Adapter;
import com.velvafen.sasa.adapter.HomeListAdapter;
import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.api.bean.GoodsBean;
import com.velvafen.sasa.api.bean.UserInfoBean;
import com.velvafen.sasa.presenter.ProductPresenter;
import com.velvafen.sasa.ui.activity.LoanActivity;
import com.velvafen.sasa.ui.activity.LoginActivity;
import com.velvafen.sasa.ui.activity.MainActivity;
import com.velvafen.sasa.ui.activity.MyEventActivity;
import com.velvafen.sasa.ui.activity.OrderActivity;
import com.velvafen.sasa.ui.activity.SettingsActivity;
import com.velvafen.sasa.utils.PreferencesUtil;
import com.velvafen.sasa.utils.RequestUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tabs, the product list and the profile, against the stand-in's seed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The shared preferences singleton. Status and user info written to it before home() is built
     * decide which list and which profile appear.
     */
    private PreferencesUtil prefs;

    @Before
    public void setUp() throws Exception {
        TestHost.use();
        prefs = PreferencesUtil.getInstance();
    }

    private static void settle() {
        // Advances the main looper clock by 100 ms rather than only running due tasks, so short
        // delayed posts also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /**
     * Fragments are looked up by type, because the pager adds them without a lookup key. A missing
     * one fails the test with its name.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    private static Intent next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    private static void click(RecyclerView list, int position) {
        // A RecyclerView only binds holders for laid-out rows. Scrolling and settling first keeps
        // findViewHolderForAdapterPosition from returning null.
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int field(ProductListFragment fragment, String name) throws Exception {
        // start and page are private fields, so they are read through reflection. The name must
        // match a declared int field.
        Field field = ProductListFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(fragment);
    }

    /**
     * Asks for s_installlist through ProductPresenter directly and blocks until either callback
     * fires. It returns the parsed array as text on success, or the error message on failure.
     */
    private static String installList() throws Exception {
        String[] reply = new String[1];
        new ProductPresenter(new IView() {
            @Override
            public void showResult(int code, String message, String data, String tag) {
                // The reply is stored in an array element because the anonymous class can only
                // write through a final reference.
                reply[0] = String.valueOf(RequestUtil.parseJsonArray(data));
            }

            @Override
            public void showError(int code, String message) {
                reply[0] = message;
            }
        }).requestProduct("s_installlist", new HashMap<String, Object>(), "s_installlist");
        TestHost.await(() -> reply[0] != null);
        return reply[0];
    }

    private static GoodsBean goods(String json) {
        return new Gson().fromJson(json, GoodsBean.class);
    }

    @Test
    public void homeHoldsTheProductListAndProfileTabs() {
        MainActivity main = home();
        TabLayout tabs = main.findViewById(R.id.tablayout_main);
        assertEquals(2, tabs.getTabCount());
        assertEquals(main.getString(R.string.home_text_tab_products), tabs.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.home_text_tab_mine), tabs.getTabAt(1).getText().toString());
        assertTrue(fragment(main, ProductListFragment.class).getView() != null);
        assertTrue(fragment(main, MineFragment.class).getView() != null);
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager_main)).getCurrentItem());
    }

    @Test
    public void productListLoadsWithBannerAndOpensProducts() throws Exception {
        // A false status selects the loan list. The installment test leaves the default in place.
        prefs.setStatus(false);
        MainActivity main = home();
        RecyclerView list = fragment(main, ProductListFragment.class).getView().findViewById(R.id.recyclerView);
        // header + the five seed products
        TestHost.await(() -> list.getAdapter().getItemCount() == 6);
        HomeListAdapter adapter = (HomeListAdapter) list.getAdapter();
        assertEquals("Dana Kilat", adapter.getItem(1).getProduct_name());

        // The header row only becomes visible after its data loads, so the wait covers both its
        // presence and its visibility.
        TestHost.await(() -> list.findViewById(R.id.ll_item) != null
                && list.findViewById(R.id.ll_item).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.ll_item).performClick();
        // The first ll_item found is tapped while logged out, which sends the user to login.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        // internal product: the loan screen
        click(list, 1);
        assertEquals(LoanActivity.class.getName(), next(main).getComponent().getClassName());

        // external, not installed, own download page: the web page, and the click is reported
        click(list, 4);
        Intent web = next(main);
        assertEquals(MyEventActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("MY_EVENT_BUNDLE_KEY_URL").endsWith("/download"));
        String installed = installList();
        // The click report may land after the page has opened, so the list is fetched up to ten
        // more times before giving up.
        for (int i = 0; i < 10 && !installed.contains("A400"); i++) {
            installed = installList();
        }
        assertTrue(installed, installed.contains("A400"));
    }

    @Test
    public void productTapFollowsInstallStateAndCapStatus() throws Exception {
        prefs.setStatus(false);
        MainActivity main = home();
        RecyclerView list = fragment(main, ProductListFragment.class).getView().findViewById(R.id.recyclerView);
        TestHost.await(() -> list.getAdapter().getItemCount() == 6);

        // not installed, Play Store link: the store page
        click(list, 3);
        Intent store = next(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=com.uangtunai.app"));

        // installed: the app itself
        ComponentName app = new ComponentName("com.uangtunai.app", "com.uangtunai.app.Main");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter lets the package manager resolve a launch intent for the package,
        // so the row counts as installed.
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(app, launcher);
        click(list, 3);
        assertEquals(app, next(main).getComponent());

        // full (cap_status 1) and not installed: nothing opens
        ((HomeListAdapter) list.getAdapter()).setData(Collections.singletonList(goods(
                "{\"pid\":\"P9\",\"loan_type\":\"2\",\"package_name\":\"com.full.app\",\"cap_status\":1}")));
        click(list, 1);
        assertNull(next(main));
    }

    @Test
    public void installmentStatusPicksItsListAndPagingMovesByTen() throws Exception {
        MainActivity main = home();
        ProductListFragment fragment = fragment(main, ProductListFragment.class);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // status defaults to installment: header + the two installment products
        TestHost.await(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(list.getAdapter() instanceof HomeList2Adapter);
        assertEquals(0, field(fragment, "start"));

        // a failed load-more asks for the same page again
        StubServer.failNext("amount-installment/list");
        fragment.loadProducts(false);
        // start advances by 10 before the request completes.
        assertEquals(10, field(fragment, "start"));
        TestHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        fragment.loadProducts(false);
        // After the failure, the next load asks for start 10 again instead of moving on to 20.
        assertEquals(10, field(fragment, "start"));
        // page reaching 2 shows that the retried load succeeded.
        TestHost.await(() -> field(fragment, "page") == 2);
        fragment.loadProducts(false);
        assertEquals(20, field(fragment, "start"));

        // pulling down refreshes from the first page again
        SmartRefreshLayout refresh = fragment.getView().findViewById(R.id.layout_refresh);
        // A press, a 200 px downward drag and a release in the refresh layout trigger the
        // pull-to-refresh.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 250, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 250, 0));
        assertEquals(0, field(fragment, "start"));
    }

    @Test
    public void profileShowsTheUserRedDotAndMenu() throws Exception {
        MainActivity main = home();
        View mine = fragment(main, MineFragment.class).getView();
        // With no stored user, the nickname shows the login label and the mobile line is visible.
        assertEquals(main.getString(R.string.b_text_login), ((TextView) mine.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_mobile).getVisibility());
        mine.findViewById(R.id.rl_order).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        // A second tap straight after the first would be swallowed by the click debounce, so the
        // clock is advanced first.
        settle();
        mine.findViewById(R.id.rl_sets).performClick();
        assertEquals(SettingsActivity.class.getName(), next(main).getComponent().getClassName());

        UserInfoBean user = new UserInfoBean();
        user.setUid("U1001");
        user.setNickname("Budi");
        prefs.setUserInfo(user);
        // The fragment reads the stored user when it is created, so the home screen is built again
        // after the user is saved.
        main = home();
        View mine2 = fragment(main, MineFragment.class).getView();
        assertEquals("Budi", ((TextView) mine2.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.GONE, mine2.findViewById(R.id.tv_mobile).getVisibility());
        // U1001 has an unfinished order in the seed
        TestHost.await(() -> mine2.findViewById(R.id.view_red).getVisibility() == View.VISIBLE);
        // Advances past the click debounce before tapping the order row.
        settle();
        mine2.findViewById(R.id.rl_order).performClick();
        assertEquals(OrderActivity.class.getName(), next(main).getComponent().getClassName());
        // ButterKnife's click debounce is static: let it enable clicks again for later tests
        settle();
    }
}
