/*
 * Turns visibility hints into callbacks. Becoming visible calls onVisible, sets isLazyLoaded and
 * loads data. Becoming hidden calls onInvisible, clears the flag and calls onLazyStop, whose
 * default calls onInvisible again. The hint can arrive before the view exists.
 */
package com.velvafen.sasa.ui.base;

import android.support.v4.app.Fragment;

public abstract class BaseLazyFragment extends Fragment{
    protected boolean isLazyLoaded; // 可见时为 true，不可见时为 false


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }

        if (getUserVisibleHint()) {
            isLazyLoaded = true;
            lazyLoad();
        } else {
            isLazyLoaded = false;
            onLazyStop();
        }
    }

    protected void lazyLoad() {
        // 加载数据
        loadData();
    }

    protected void onLazyStop() {
        onInvisible();
    }

    // Fragment可见时调用
    protected abstract void onVisible();

    // Fragment不可见时调用
    protected abstract void onInvisible();

    //加载数据
    protected abstract void loadData();
}
