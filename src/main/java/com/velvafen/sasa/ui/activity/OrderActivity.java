/*
 * Shows the user's orders in four tabs. Each tab is a MyOrderFragment made with a status argument
 * from "0" to "3" and paired with its title in a UIBean list that feeds ViewPagerAdapter. The
 * TabLayout is linked to the ViewPager, and then each tab gets a custom view whose text colour
 * marks selection: the main colour for the selected tab and grey for the rest. A listener keeps
 * the colours in step as the selection changes.
 */
package com.velvafen.sasa.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.sasa.R;
import com.velvafen.sasa.adapter.ViewPagerAdapter;
import com.velvafen.sasa.api.bean.UIBean;
import com.velvafen.sasa.ui.base.BaseRecallActivity;
import com.velvafen.sasa.ui.fragment.MyOrderFragment;
import com.velvafen.sasa.utils.EventTrackUtil;
import com.velvafen.sasa.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseRecallActivity {
    @BindView(R.id.tablayout_coupon)
    TabLayout tabLayout;

    @BindView(R.id.viewpager_coupon)
    ViewPager viewPager;

    private ViewPagerAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_kupon;
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.b_text_order_title);
        EventTrackUtil.trackEvent("s_view_my_order");
    }

    @Override
    protected void initData() {
        super.initData();

        // The argument string is the only difference between the four fragments. Their order here
        // sets the order of the tabs below.
        MyOrderFragment all = MyOrderFragment.newInstance("0");
        MyOrderFragment unfinished = MyOrderFragment.newInstance("1");
        MyOrderFragment inReview = MyOrderFragment.newInstance("2");
        MyOrderFragment toRepay = MyOrderFragment.newInstance("3");


        List<UIBean> list = new ArrayList<>();
        list.add(new UIBean(StringUtils.getFormattedString(activity, R.string.b_text_loan_all), all));
        list.add(new UIBean(StringUtils.getFormattedString(activity, R.string.b_text_loan_undone), unfinished));
        list.add(new UIBean(StringUtils.getFormattedString(activity, R.string.b_text_loan_review), inReview));
        list.add(new UIBean(StringUtils.getFormattedString(activity, R.string.b_text_loan_repayment), toRepay));

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter, so the custom views can only be set
        // after this call.
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 4 keeps every other page's fragment alive, since only three pages sit beside
        // the current one, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        // Sets the starting colours, because the listener fires only on later changes. Index 0 is
        // the page chosen by setCurrentItem(0), so it gets the main colour.
        for (int i = 0; i < list.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.item_tab);
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_name);
                textView.setText(list.get(i).getTitle());
                if (i == 0) {
                    textView.setTextColor(getResources().getColor(R.color.b_main));
                } else {

                    textView.setTextColor(getResources().getColor(R.color.b_999999));
                }

            }

        }
        // Both callbacks read tv_tab_name from the custom view set in the loop above, so every tab
        // needs that view. Reselecting does nothing because the colour is already right.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
