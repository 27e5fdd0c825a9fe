/*
 * Supplies a ViewPager with fragments and tab titles taken from a list of UIBean entries, one page
 * per entry in list order.
 */
package com.velvafen.sasa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velvafen.sasa.api.bean.UIBean;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The page count follows this list's size. After changing it, notifyDataSetChanged must be
     * called for the pager to see the new count.
     */
    public List<UIBean> uiBeans;

    public ViewPagerAdapter(FragmentManager supportFragmentManager, List<UIBean> uiBeans) {
        super(supportFragmentManager);
        this.uiBeans = uiBeans;
    }

    @Override
    public int getCount() {
        return uiBeans.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet.
        // Position must be within the list.
        return uiBeans.get(position).getFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return uiBeans.get(position).getTitle();
    }
}
