/*
 * Tests coupon choice between the loan screen and the coupon list, with user U1001 logged in
 * before each test. The loan screen starts the coupon screen for result. The test builds that
 * screen from the captured intent and clicks a row or the no-coupon row. It then hands the result
 * code and intent back with receiveResult, because two activities built separately pass nothing
 * between them on their own. The second test binds one adapter row twice to check how an unusable
 * coupon hides its price.
 */
package com.velvafen.sasa.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvafen.sasa.ListScreens;
import com.velvafen.sasa.R;
import com.velvafen.sasa.TestHost;
import com.velvafen.sasa.adapter.ChooseCouponAdapter;
import com.velvafen.sasa.api.bean.CouponBean;
import com.velvafen.sasa.widget.recycler.SmartViewHolder;
import com.google.gson.Gson;
import com.velvafen.sasa.utils.StringUtils;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a coupon, against the stand-in: Budi (U1001) has two coupons usable for Dana Kilat (C1, C2). He picks
 * one on the coupon screen, the loan screen applies it, then he drops it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseCouponActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.use();
        ListScreens.login("U1001");
    }

    @Test
    public void choosesThenDropsACoupon() throws Exception {
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class,
                new Intent().putExtra(LoanActivity.pidKey, "A100")).setup().get();
        // The count label is filled only after the coupon reply arrives, so the test waits for
        // non-empty text. Then it compares the label with the available-coupon string formatted
        // with "2".
        TestHost.await(() -> loan.tv_coupon_num.getText().length() > 0);
        String available = StringUtils.getFormattedStringWithArg(loan, R.string.b_text_coupon_available_, "2");
        assertEquals(available, loan.tv_coupon_num.getText().toString());

        click(loan.ll_choose_coupon);
        // The same captured intent is used again further down to open the coupon screen a second
        // time, now with a coupon applied.
        ShadowActivity.IntentForResult request = shadowOf(loan).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);

        ChooseCouponActivity choose = open(request.intent);
        // With no coupon applied yet, the no-coupon row is GONE. It becomes VISIBLE once one is
        // applied.
        assertEquals(View.GONE, choose.layout_unuse_coupon.getVisibility());
        // The holder exists only because open() measured and laid out the list. The click returns
        // 2001 with the chosen coupon as a Serializable extra.
        choose.recyclerview.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(2001, shadowOf(choose).getResultCode());
        CouponBean chosen = (CouponBean) shadowOf(choose).getResultIntent().getSerializableExtra("choise_coupon");
        assertEquals("C1", chosen.getCoupon_id());

        shadowOf(loan).receiveResult(request.intent, 2001, shadowOf(choose).getResultIntent());
        String select = loan.getString(R.string.b_text_select_coupon);
        // Applying the coupon swaps the label to the select-coupon text and shows the description.
        // The label change is waited for rather than asserted at once.
        TestHost.await(() -> select.equals(loan.tv_coupon_num.getText().toString()));
        assertEquals(View.VISIBLE, loan.tv_coupon_description.getVisibility());

        choose = open(request.intent);
        assertEquals(View.VISIBLE, choose.layout_unuse_coupon.getVisibility());
        // Clicking the no-coupon row returns 2002, and feeding that back restores the
        // available-count label.
        click(choose.layout_unuse_coupon);
        assertEquals(2002, shadowOf(choose).getResultCode());

        shadowOf(loan).receiveResult(request.intent, 2002, shadowOf(choose).getResultIntent());
        TestHost.await(() -> available.equals(loan.tv_coupon_num.getText().toString()));
    }

    @Test
    public void aRowReboundToAnUnusableCouponHidesTheValue() {
        ChooseCouponActivity choose = Robolectric.buildActivity(ChooseCouponActivity.class).setup().get();
        ChooseCouponAdapter adapter = (ChooseCouponAdapter) choose.recyclerview.getAdapter();
        // Both coupons share every field except is_use. Each is built by appending 0 or 2 plus the
        // closing brace to the shared JSON prefix.
        String coupon = "{\"is_select\":\"0\",\"use_range\":\"0\",\"but_value\":\"Rp 20.000\",\"describe\":\"\",\"is_use\":";
        adapter.setData(Arrays.asList(new Gson().fromJson(coupon + "0}", CouponBean.class),
                new Gson().fromJson(coupon + "2}", CouponBean.class)));
        // One holder is bound to a usable coupon and then to an unusable one. This shows that the
        // second bind hides price and value instead of keeping the first bind's state.
        SmartViewHolder row = adapter.onCreateViewHolder(choose.recyclerview, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.findView(R.id.tv_price_choise_coupon).getVisibility());
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.findView(R.id.tv_price_choise_coupon).getVisibility());
        assertEquals(View.GONE, row.findView(R.id.tv_value_choise_coupon).getVisibility());
    }

    /**
     * Waits until the adapter holds both coupons, then measures and lays out the list at 480 by
     * 800. Without layout, findViewHolderForAdapterPosition returns null.
     */
    private ChooseCouponActivity open(Intent intent) throws Exception {
        ChooseCouponActivity choose = Robolectric.buildActivity(ChooseCouponActivity.class, intent).setup().get();
        RecyclerView list = choose.recyclerview;
        TestHost.await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return choose;
    }

    /**
     * Idles the main looper after the click, so posted work such as setting a result is done
     * before the test reads it.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
