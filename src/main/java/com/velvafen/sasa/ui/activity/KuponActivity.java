/*
 * Shows the user's coupons in two tabs, each a CouponAvailFragment whose "status" argument picks
 * the set it shows: "0" for the available tab and "1" for the unavailable one. initData builds
 * both fragments and pairs each with a title in a UIBean. It feeds them to a ViewPagerAdapter and
 * links the TabLayout to the ViewPager. Each tab gets a custom view whose text colour marks
 * selection: b_main for the selected tab and b_999999 for the other. The colours are set once at
 * start and afterwards updated by the tab selection listener.
 */
package com.velvafen.sasa.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.sasa.R;
import com.velvafen.sasa.adapter.ViewPagerAdapter;
import com.velvafen.sasa.api.bean.UIBean;
import com.velvafen.sasa.ui.base.BaseActivity;
import com.velvafen.sasa.ui.fragment.CouponAvailFragment;
import com.velvafen.sasa.utils.AppInfoUtil;
import com.velvafen.sasa.utils.EventTrackUtil;
import com.velvafen.sasa.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class KuponActivity extends BaseActivity {

    @BindView(R.id.tablayout_coupon)
    TabLayout tabLayout;
    @BindView(R.id.viewpager_coupon)
    ViewPager viewPager;

    private ViewPagerAdapter pagerAdapter;
    private CouponAvailFragment unavailFragment;
    private CouponAvailFragment availFragment;

    /**
     * Starts the screen with no extras and no result expected.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, KuponActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_kupon;
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.b_text_coupon_title);

        EventTrackUtil.trackEvent("s_view_my_voucher");
    }

    @Override
    protected void initData() {

        availFragment = new CouponAvailFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putString("status", "0");
        availFragment.setArguments(bundle0);

        unavailFragment = new CouponAvailFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("status", "1");
        unavailFragment.setArguments(bundle1);

        List<UIBean> uiBeans = new ArrayList<>();
        uiBeans.add(new UIBean(StringUtils.getFormattedString(activity, R.string.b_text_coupon_avail), availFragment));
        uiBeans.add(new UIBean(StringUtils.getFormattedString(activity, R.string.b_text_coupon_unavail), unavailFragment));

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), uiBeans);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so the custom views below can only
        // be set after this call.
        tabLayout.setupWithViewPager(viewPager);

        // With only two pages, a limit of 2 keeps both fragments alive while swiping between them.
        viewPager.setOffscreenPageLimit(2);

        //设置自定义Tab
        for (int i = 0; i < uiBeans.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.item_tab);
                assert tab.getCustomView() != null;
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_name);
                textView.setText(uiBeans.get(i).getTitle());


                // Tab 0 starts selected and gets the main colour; the listener handles every later
                // change.
                if (i == 0) {
                    textView.setTextColor(getResources().getColor(R.color.b_main));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.b_999999));
                }
            }
        }

        // Posted so the padding is applied after the tab strip has been laid out. The values 30
        // and 30 are passed to AppInfoUtil.setTabPadding as given.
        tabLayout.post(() -> AppInfoUtil.setTabPadding(tabLayout, 30, 30));

        // Marks the first custom view as selected so its selected state matches the tab that
        // starts active.
        tabLayout.getTabAt(0).getCustomView().setSelected(true);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab must carry the item_tab custom view, because both callbacks read it
                // without a null check.
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_name);
                textView.setTextColor(getResources().getColor(R.color.b_main));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_name);
                textView.setTextColor(getResources().getColor(R.color.b_999999));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
