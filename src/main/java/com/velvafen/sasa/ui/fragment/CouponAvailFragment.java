/*
 * Shows a paged list of coupons filtered by a status read from the fragment arguments, and lets a
 * tap on a usable coupon open a loan page. On the first lazy load it builds the presenter and
 * adapter, wires the tap, pull-to-refresh, load-more and retry callbacks, and then requests the
 * first page. Every request goes through the presenter with a tag of "s_coupon" or "s_jumpcoupon",
 * and showResult branches on that tag. Coupon pages are merged into the shared coupons list, while
 * a jump reply starts the loan screen and closes the host activity. The isRefresh, offset and page
 * fields carry state from a request to its reply.
 */
package com.velvafen.sasa.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.velvafen.sasa.R;
import com.velvafen.sasa.adapter.MyCouponAdapter;
import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.api.bean.CouponBean;
import com.velvafen.sasa.presenter.ProductPresenter;
import com.velvafen.sasa.ui.activity.LoanActivity;
import com.velvafen.sasa.ui.base.BaseFragment;
import com.velvafen.sasa.utils.NetWorkUtil;
import com.velvafen.sasa.utils.RequestUtil;
import com.velvafen.sasa.utils.ToastUtils;
import com.velvafen.sasa.widget.views.EmptyLayout;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IView so the presenter can report replies through showResult and showError.
 */
public class CouponAvailFragment extends BaseFragment implements IView {

    @BindView(R.id.layout_temp)
    EmptyLayout layout_temp;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerview;

    private ProductPresenter presenter;
    /**
     * Start index sent with each coupon request: 0 on refresh, limit times page on load-more.
     */
    private int offset = 0;
    /**
     * Number of pages held in coupons; reset to 1 on refresh and raised only when a load-more
     * reply is parsed.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Records whether the pending request was a refresh, so showResult knows whether to replace or
     * append; a second request sent before the first reply overwrites it.
     */
    private boolean isRefresh;
    /**
     * Sent as c_status with each page request; a value of "1" also makes item taps do nothing.
     */
    private String status;
    private MyCouponAdapter couponAdapter;
    /**
     * Holds every page fetched so far; the adapter is handed this same list after each reply.
     */
    private List<CouponBean> coupons = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_avail;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        // A missing "status" key leaves status null.
        status = arguments.getString("status");
    }

    @Override
    protected void loadData() {
        // This setup runs once. isInitialized becomes true at once, so later calls skip the block.
        if (isViewCreated && isLazyLoaded && !isInitialized) {
            isInitialized = true;

            presenter = new ProductPresenter(this);
            couponAdapter = new MyCouponAdapter(activity);
            // 布局方向
            recyclerview.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            recyclerview.setAdapter(couponAdapter);
            // 点击事件
            couponAdapter.setOnItemClickListener((parent, view, position, id) -> {
                // Status "1" makes the list read-only, so the tap is ignored before the item is
                // read.
                if ("1".equals(status)) {
                    return;
                }
                CouponBean bean = couponAdapter.getItem(position);
                String use_range = bean.getUse_range();
                int is_use = bean.getIs_use();
                // The checks run in order: a use_status of 0 shows the out-of-time toast, then any
                // nonzero is_use stops silently, so only items with a nonzero use_status and
                // is_use 0 reach the range check.
                if (bean.getUse_status() == 0) {
                    ToastUtils.showResToast(R.string.b_text_out_use_time);
                    return;
                }
                if (is_use != 0) {
                    return;
                }
                // use_range "0" asks the server which product to open through requestJumpCoupon,
                // "1" uses the appid on the coupon itself, and any other value does nothing.
                if ("0".equals(use_range)) {
                    requestJumpCoupon();
                } else if ("1".equals(use_range)) {
                    String appid = bean.getAppid();
                    if (!TextUtils.isEmpty(appid)) {
                        LoanActivity.start(getActivity(), appid);
                    }
                    // The host activity is finished even when appid is empty, so the user leaves
                    // the coupon screen either way.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            // 刷新
            refreshLayout.setOnRefreshListener(layout -> {
                loadCoupons(true);
            });
            // 加载
            refreshLayout.setOnLoadmoreListener(layoutMore -> {
                loadCoupons(false);
            });
            // Tapping the empty or network-error layout retries from the first page.
            layout_temp.setClickCallback(viewId -> loadCoupons(true));
            // 请求数据
            loadCoupons(true);
        }
    }

    // 请求优惠券数据
    private void loadCoupons(boolean isRefresh) {
        // With no network the method ends the pull and returns before the paging fields change,
        // so the next try starts from the same page.
        if (!NetWorkUtil.isNetworkAvailable(activity)) {
            finishRefreshing();
            showNetworkError();
            return;
        }
        showLoading();
        this.isRefresh = isRefresh;
        if (isRefresh) {
            offset = 0;
            page = 1;
        } else {
            // The next offset comes from the pages already fetched. With limit 10 and page 1,
            // start is 10, and page becomes 2 when that page arrives.
            offset = limit * page;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("c_status", status);
        params.put("start", offset);
        params.put("limit", limit);
        // The tag passed here is the one showResult later compares against to route the reply.
        presenter.requestProduct("s_coupon", params, "s_coupon");
    }

    // 请求优惠券跳转的产品
    private void requestJumpCoupon() {
        // Unlike loadCoupons, there is no refresh layout to stop here, so only the network layout
        // is shown.
        if (!NetWorkUtil.isNetworkAvailable(activity)) {
            showNetworkError();
            return;
        }
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        // Sent with an empty parameter map; the reply arrives in showResult under the
        // "s_jumpcoupon" tag.
        presenter.requestProduct("s_jumpcoupon", params, "s_jumpcoupon");
    }

    @Override
    public void showResult(int code, String msg, String json, String tag) {
        // Runs first for every response, so the loading and refresh indicators stop whatever the
        // tag.
        finishRefreshing();
        if ("s_coupon".equals(tag)) {
            JsonArray jsonArr = RequestUtil.parseJsonArray(json);
            // A null array leaves the list, the page count and the layout as they were.
            if (jsonArr != null) {
                List<CouponBean> pageCoupons = RequestUtil.parseList(jsonArr.toString(), new TypeToken<List<CouponBean>>() {
                }.getType());
                // A refresh replaces the list, while a load-more appends and advances page, so
                // after the second page arrives page is 3 and the next load-more asks for start
                // 30.
                if (isRefresh) {
                    coupons.clear();
                    coupons.addAll(pageCoupons);
                } else {
                    coupons.addAll(pageCoupons);
                    page++;
                }
                couponAdapter.setData(coupons);
                showContentOrEmpty();
            }
        }
        if ("s_jumpcoupon".equals(tag)) {
            String appid;
            // A null result from parseData becomes an empty string, so the isEmpty check below
            // skips starting LoanActivity.
            if (RequestUtil.parseData(json) != null) {
                appid = RequestUtil.parseData(json);
            } else {
                appid = "";
            }
            if (!TextUtils.isEmpty(appid)) {
                LoanActivity.start(getActivity(), appid);
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    private void showContentOrEmpty() {
        // The empty layout is shown when no coupons are held, and the list layout when at least
        // one is.
        if (coupons != null && coupons.size() > 0) {
            showContent();
        } else {
            showEmpty();
        }
    }

    @Override
    public void showError(int code, String msg) {
        // Errors only stop the indicators; the list, the page count and the layout stay as they
        // were.
        finishRefreshing();
    }

    /**
     * Shared by the success, error and offline paths; refreshLayout is null-checked because unbind
     * sets it to null.
     */
    private void finishRefreshing() {
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    private void showNetworkError() {
        if (layout_temp != null) {
            layout_temp.showNetLayout();
        }
    }

    private void showEmpty() {
        if (layout_temp != null) {
            layout_temp.showEmptyLayout();
        }
    }

    private void showContent() {
        if (layout_temp != null) {
            layout_temp.showThirdLayout();
        }
    }

}
