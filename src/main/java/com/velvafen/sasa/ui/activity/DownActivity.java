/*
 * Shows a paged list of the user's downloaded goods, fetched with the "s_installlist" request,
 * with pull-to-refresh and load-more on a SmartRefreshLayout. requestList sets isRefresh, offset
 * and page. showResult reads isRefresh to decide whether to replace or append to goods before
 * handing the list to the adapter. isRefresh tracks only the latest call, so a reply is applied
 * according to the most recent request. Success and error both end the loading indicator and both
 * refresh animations.
 */
package com.velvafen.sasa.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.velvafen.sasa.R;
import com.velvafen.sasa.adapter.MyDownLoadAdapter;
import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.api.bean.GoodsBean;
import com.velvafen.sasa.presenter.ProductPresenter;
import com.velvafen.sasa.ui.base.BaseActivity;
import com.velvafen.sasa.utils.EventTrackUtil;
import com.velvafen.sasa.utils.RequestUtil;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownActivity extends BaseActivity implements IView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout layoutRefresh;

    private ProductPresenter presenter;
    private MyDownLoadAdapter adapter;

    /**
     * Start index sent to the server, derived from page and pageSize in requestList.
     */
    private int offset = 0;
    /**
     * Number of pages already held; only a successful load-more advances it.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * Set on each request and read when the reply arrives.
     */
    private boolean isRefresh;

    private List<GoodsBean> goods = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mydownload;

    }

    @Override
    protected void initView() {

        setTitleRes(R.string.b_text_download_title);

        EventTrackUtil.trackEvent("s_view_my_download");
    }

    @Override
    protected void initData() {

        presenter = new ProductPresenter(this);
        adapter = new MyDownLoadAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        layoutRefresh.setOnRefreshListener(refreshLayout ->
                requestList(true));

        layoutRefresh.setOnLoadmoreListener(refreshLayout ->
                requestList(false));


        // The first load is a refresh, so the first request starts at offset 0.
        requestList(true);
    }

    private void requestList(boolean isRefresh) {

        showLoading();

        this.isRefresh = isRefresh;
        if (this.isRefresh) {
            offset = 0;
            page = 1;
        } else {
            // With pageSize 10, a refresh sets page 1 and offset 0. Load-more then asks for offset
            // 10; page becomes 2 only when that page arrives, so a failed load-more asks again.
            offset = page * pageSize;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("start", offset);
        // For example, after two successful load-mores page is 3, so the next load-more sends
        // start 30 and limit 10.
        params.put("limit", pageSize);

        presenter.requestProduct("s_installlist", params, "s_installlist");
    }

    @Override
    public void showResult(int code, String message, String data, String tag) {

        finishRefresh();

        if ("s_installlist".equals(tag)) {
            JsonArray jsonArray = RequestUtil.parseJsonArray(data);
            if (jsonArray != null) {
                List<GoodsBean> list = RequestUtil.parseList(jsonArray.toString(), new TypeToken<List<GoodsBean>>() {
                }.getType());

                // A refresh replaces the list. A load-more appends and increments page even when
                // the reply is empty.
                if (isRefresh) {
                    goods.clear();
                    goods.addAll(list);
                } else {
                    goods.addAll(list);
                    page++;
                }

                adapter.setData(goods);
            }
        }
    }

    @Override
    public void showError(int code, String error) {
        // An error only stops the indicators; the list stays as it was.
        finishRefresh();
    }

    private void finishRefresh() {

        hideLoading();

        if (layoutRefresh != null) {
            // ends the refresh and load-more animations
            layoutRefresh.finishRefresh();
            layoutRefresh.finishLoadmore();
        }
    }

}
