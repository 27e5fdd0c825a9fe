/*
 * Builds two tab entries, products first and profile second, and hands them to a ViewPagerAdapter.
 * The TabLayout is then linked to the pager, so tabs and pages stay in step when either is swiped
 * or tapped.
 */
package com.velvafen.sasa.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.velvafen.sasa.R;
import com.velvafen.sasa.adapter.ViewPagerAdapter;
import com.velvafen.sasa.api.bean.UIBean;
import com.velvafen.sasa.ui.base.BaseActivity;
import com.velvafen.sasa.ui.fragment.MineFragment;
import com.velvafen.sasa.ui.fragment.ProductListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Home: the product list and the profile as two tabs.
 */
public class MainActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewpager_main);
        tabLayout = findViewById(R.id.tablayout_main);
    }

    @Override
    protected void initData() {
        // List order is page order: index 0 is the page shown first, and its tab is the first tab.
        List<UIBean> uiBeans = new ArrayList<>();
        uiBeans.add(new UIBean(getString(R.string.home_text_tab_products), new ProductListFragment()));
        uiBeans.add(new UIBean(getString(R.string.home_text_tab_mine), new MineFragment()));
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), uiBeans));
        // Tabs are created from the adapter already set on the pager, one per page, which is why
        // this runs after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}
