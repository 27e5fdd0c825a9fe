/*
 * Shows a paged list of the user's orders of one type and opens a follow-up screen when an order
 * is tapped. The type comes from the arguments set by newInstance. On the first lazy load the
 * fragment sets the notice text, wires the list, refresh, load-more and retry callbacks, and
 * requests the first page. Replies tagged "s_order" are merged into the loans list using the
 * isRefresh, offset and page fields left by the request. A tap reads the order status: "80" opens
 * the loan screen for its appid, and a set of other codes opens an in-app web page built from a
 * host URL and the order number.
 */
package com.velvafen.sasa.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.sasa.R;
import com.velvafen.sasa.adapter.MyLoanAdapter;
import com.velvafen.sasa.api.HostTypeManager;
import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.api.bean.MyLoanBean;
import com.velvafen.sasa.presenter.ProductPresenter;
import com.velvafen.sasa.ui.activity.LoanActivity;
import com.velvafen.sasa.ui.activity.LoginActivity;
import com.velvafen.sasa.ui.base.BaseFragment;
import com.velvafen.sasa.ui.callme.CallMeWebActivity;
import com.velvafen.sasa.ui.callme.bean.LoanWebBean;
import com.velvafen.sasa.utils.NetWorkUtil;
import com.velvafen.sasa.utils.PreferencesUtil;
import com.velvafen.sasa.utils.RequestUtil;
import com.velvafen.sasa.widget.views.EmptyLayout;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderFragment extends BaseFragment implements IView {

    @BindView(R.id.layout_temp)
    EmptyLayout layout_temp;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerview;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    private ProductPresenter presenter;
    private int offset = 0;
    private int page = 1;
    private int limit = 10;
    private boolean isRefresh;
    /**
     * Defaults to "0", but initArguments overwrites it, with null if the "param_type" key is
     * absent.
     */
    private String orderType = "0";
    private MyLoanAdapter loanAdapter;
    private List<MyLoanBean> loans = new ArrayList<>();

    private String hostUrl;// 订单网页地址
    /**
     * The last order tapped; openCallMeWeb reads its fields, so handleLoanClick must set it first.
     */
    private MyLoanBean loanBean;

    /**
     * Builds the fragment with the type stored under "param_type", the key that initArguments
     * reads.
     */
    public static MyOrderFragment newInstance(String type) {
        MyOrderFragment fragment = new MyOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        orderType = arguments.getString("param_type");
    }

    @Override
    protected void loadData() {
        if (isViewCreated && isLazyLoaded && !isInitialized) {
            isInitialized = true;

            // The notice string takes the app name as its format argument.
            tvTip.setText(String.format(getString(R.string.k_text_notice_order), getString(R.string.app_name)));
            presenter = new ProductPresenter(this);
            loanAdapter = new MyLoanAdapter(activity);
            recyclerview.setLayoutManager(new LinearLayoutManager(activity));
            recyclerview.setAdapter(loanAdapter);
            // 点击事件
            loanAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is passed on without a check; handleLoanClick returns early if it
                    // is null.
                    handleLoanClick(loanAdapter.getItem(position));
                }
            });
            // 刷新
            refreshLayout.setOnRefreshListener(layout -> {
                loadOrders(true);
            });
            // 加载
            refreshLayout.setOnLoadmoreListener(layoutMore -> {
                loadOrders(false);
            });
            // Tapping the empty or network-error layout retries from the first page.
            layout_temp.setClickCallback(viewId -> loadOrders(true));
            // 请求数据
            loadOrders(true);
        }
    }

    // 请求订单数据
    private void loadOrders(boolean isRefresh) {
        // With no network the method ends the pull and returns before the paging state changes.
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
            // The offset grows with each load-more. With limit 10, page 1 gives start 10 and page
            // 2 gives start 20; page goes up by one when the requested page arrives.
            offset = limit * page;
        }
        Map<String, Object> params = new HashMap<>();
        // start and limit select the slice, and type keeps the list to this fragment's order type.
        params.put("type", orderType);
        params.put("start", offset);
        params.put("limit", limit);
        presenter.requestProduct("s_order", params, "s_order");
    }

    @Override
    public void showResult(int code, String msg, String json, String tag) {
        // Stops the indicators for every response, before the tag is checked.
        finishRefreshing();
        if ("s_order".equals(tag)) {
            JsonArray jsonArr = RequestUtil.parseJsonArray(json);
            // A null array leaves the list, the page count and the layout unchanged.
            if (jsonArr != null) {
                List<MyLoanBean> pageLoans = RequestUtil.parseList(jsonArr.toString(), new TypeToken<List<MyLoanBean>>() {
                }.getType());
                // A refresh replaces the list, while a load-more appends and moves page forward,
                // e.g. from 1 to 2 after the slice starting at 10 arrives.
                if (isRefresh) {
                    loans.clear();
                    loans.addAll(pageLoans);
                } else {
                    loans.addAll(pageLoans);
                    page++;
                }
                loanAdapter.setData(loans);
                updateEmptyState();
            }
        }
    }

    @Override
    public void showError(int code, String msg) {
        // Errors only stop the indicators; the loaded orders and the layout stay as they were.
        finishRefreshing();
    }

    private void updateEmptyState() {
        if (loans != null && loans.size() > 0) {
            showContent();
        } else {
            showEmpty();
        }
    }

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

    // 根据订单状态跳转
    private void handleLoanClick(MyLoanBean loanBean) {
        if (loanBean == null) {
            return;
        }
        this.loanBean = loanBean;
        // Status is matched as a string; any code not listed opens nothing, although loanBean is
        // still stored.
        switch (loanBean.getStatus()) {
            case "80":
                // Only status "80" checks for a stored login before opening the loan screen.
                if (PreferencesUtil.getInstance().getUserInfo() == null) {
                    startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                openLoanActivity(loanBean);
                break;
            case "90":
            case "99":
            case "100":
            case "101":
            case "110":
            case "161":
            case "169":
                // The first group of codes uses the first pay-step host and the group below uses
                // the second; both then go through openCallMeWeb.
                hostUrl = HostTypeManager.getInstance().getPayStep1Url();
                openCallMeWeb(hostUrl);
                break;
            case "170":
            case "175":
            case "180":
            case "200":
                hostUrl = HostTypeManager.getInstance().getPayStep2Url();
                openCallMeWeb(hostUrl);
                break;
        }
    }

    // 打开借款页面
    private void openLoanActivity(MyLoanBean bean) {
        // A null bean or an empty appid opens nothing.
        String appId = bean == null ? "" : bean.getAppid();
        if (!TextUtils.isEmpty(appId)) {
            LoanActivity.start(activity, appId);
        }
    }

    // 打开订单网页
    private void openCallMeWeb(String host) {
        // An empty host stops here, so no page opens when the manager returns no URL.
        if (loans == null || TextUtils.isEmpty(host)) {
            return;
        }
        // The order number is appended directly to the host, e.g. host H and order 123 give H123.
        String url = host + loanBean.getOrder_no();
        LoanWebBean loanWebBean = new LoanWebBean(url, loanBean.getApplication_amount(),
                loanBean.getApplication_term(), loanBean.getProduct_name(), loanBean.getAppid());
        // 跳转到内部网页界面
        Intent intent = new Intent(activity, CallMeWebActivity.class);
        // The order details travel as one extra under the key "loanWebBean".
        intent.putExtra("loanWebBean", loanWebBean);
        startActivity(intent);
    }

}
