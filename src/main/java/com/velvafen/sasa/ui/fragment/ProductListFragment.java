/*
 * Shows a paged list of products under a tappable header, and sends taps on a product to the login
 * screen, an in-app loan screen, an installed app, the Play Store or a web page. loadData does the
 * one-time setup and the first load. Each loadProducts call then sends a list request and a banner
 * request through the presenter. showResult gets each response with its tag; it replaces or
 * appends goodsList, and it sets the header link and whether the header is visible. loadProducts
 * sets the refresh flag and the start and page counters, and showResult reads them, so each list
 * response is handled in the mode of the latest request. A staging flag read from preferences
 * picks the adapter, the list endpoint, the report's product type and the event names.
 */
package com.velvafen.sasa.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.velvafen.sasa.R;
import com.velvafen.sasa.adapter.HomeList2Adapter;
import com.velvafen.sasa.adapter.HomeListAdapter;
import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.api.bean.GoodsBean;
import com.velvafen.sasa.api.bean.TestLimitBean;
import com.velvafen.sasa.presenter.ProductPresenter;
import com.velvafen.sasa.ui.activity.LoanActivity;
import com.velvafen.sasa.ui.activity.LoginActivity;
import com.velvafen.sasa.ui.activity.MyEventActivity;
import com.velvafen.sasa.ui.base.BaseFragment;
import com.velvafen.sasa.ui.callme.CallMeWebActivity;
import com.velvafen.sasa.ui.callme.bean.LoanWebBean;
import com.velvafen.sasa.utils.AppInfoUtil;
import com.velvafen.sasa.utils.EventTrackUtil;
import com.velvafen.sasa.utils.PreferencesUtil;
import com.velvafen.sasa.utils.RequestUtil;
import com.velvafen.sasa.utils.ToastUtils;
import com.velvafen.sasa.widget.views.EmptyLayout;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListFragment extends BaseFragment implements IView {

    /**
     * These view fields are filled in by ProductListFragment_ViewBinding and set back to null when
     * its unbind runs.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout layoutRefresh;
    @BindView(R.id.layout_temp)
    EmptyLayout layoutTemp;

    private HomeListAdapter listAdapter;
    private HomeList2Adapter list2Adapter;
    private ProductPresenter presenter;

    private View headerView;
    private RelativeLayout headerItem;
    /**
     * Link the header tap opens. Only banner responses set it, so it stays null until a banner
     * response carries a matching filter word.
     */
    private String jumpUrl;

    /**
     * Mode of the latest loadProducts call. showResult reads it to choose between replacing the
     * list and appending to it.
     */
    private boolean refresh;
    /**
     * start is the offset sent with the list request, page counts the pages received since the
     * last refresh, and limit is the page size sent with every request.
     */
    private int start = 0;
    private int page = 1;
    private int limit = 10;
    /**
     * One list is handed to whichever adapter is active. It is cleared and refilled on refresh and
     * grows on each load-more.
     */
    private List<GoodsBean> goodsList = new ArrayList<>();

    /**
     * Picks between the installment flavor and the regular flavor of the list, the report and the
     * events.
     */
    private boolean isStaging = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_list;
    }

    @Override
    protected void loadData() {
        // Setup runs only once: isInitialized is set to true right below, so later calls skip
        // everything, including the first load. isStaging is read here and then stays fixed, so
        // only one of the two adapters is ever created.
        if (isViewCreated && isLazyLoaded && !isInitialized) {
            //是否是分期版本
            isStaging = PreferencesUtil.getInstance().isStatus();
            isInitialized = true;
            // The presenter gets this fragment as its IView, so responses come back through
            // showResult and showError.
            presenter = new ProductPresenter(this);

            //列表header
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header, null, false);
            headerItem = (RelativeLayout) headerView.findViewById(R.id.ll_item);
            headerItem.setOnClickListener(view -> {

                //埋点
                EventTrackUtil.trackEvent("s_testlimit_click");

                //判断登陆
                if (PreferencesUtil.getInstance().getUserInfo() == null) {
                    // With no stored user info, a tap goes to login instead of the web page.
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    // The bean passes jumpUrl and a fixed code to CallMeWebActivity under the
                    // extra key loanWebBean.
                    LoanWebBean loanWebBean = new LoanWebBean(jumpUrl, "90001");
                    Intent intent = new Intent(activity, CallMeWebActivity.class);
                    intent.putExtra("loanWebBean", loanWebBean);
                    startActivity(intent);
                }

            });

            //布局
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);

            if (isStaging) {
                list2Adapter = new HomeList2Adapter(activity);
                recyclerView.setAdapter(list2Adapter);
                // The header takes position 0, so clicks on it are ignored below, and every other
                // position is passed to getItem as given.
                list2Adapter.addHeaderView(headerView);
                list2Adapter.setOnItemClickListener((adapterView, view, position, id) -> {
                    if (position != 0) {
                        onGoodsClick(list2Adapter.getItem(position));
                    }
                });
            } else {
                listAdapter = new HomeListAdapter(activity);
                recyclerView.setAdapter(listAdapter);
                listAdapter.addHeaderView(headerView);
                listAdapter.setOnItemClickListener((adapterView, view, position, id) -> {
                    if (position != 0) {
                        onGoodsClick(listAdapter.getItem(position));
                    }
                });
            }

            //刷新
            layoutRefresh.setOnRefreshListener(refreshLayout -> {
                // A pull-down reloads from the first page, and load-more asks for the next offset.
                loadProducts(true);
            });
            layoutRefresh.setOnLoadmoreListener(refreshLayout -> {
                loadProducts(false);
            });
            // Tapping the empty or error layout also reloads from the first page.
            layoutTemp.setClickCallback(viewId -> loadProducts(true));

            //加载数据
            loadProducts(true);

        }

    }

    /**
     * 点击产品
     *
     * @param bean
     */
    private void onGoodsClick(GoodsBean bean) {
        // A null bean is ignored.
        if (bean != null) {
            //内部产品
            if ("1".equals(bean.getLoan_type())) {
                //埋点
                EventTrackUtil.trackEvent("s_click_api_item");

                // Products with loan_type "1" open LoanActivity by appid, and an empty appid
                // leaves only the tracked event. Every other loan type is handled as an external
                // app.
                String appid = bean.getAppid();
                if (!TextUtils.isEmpty(appid)) {
                    LoanActivity.start(activity, appid);
                }

            }
            //外部产品
            else {

                //埋点
                EventTrackUtil.trackEvent("s_details_button_borrow_click");
                EventTrackUtil.trackEvent(isStaging ? "s_click_staging_cpi_item" : "s_click_cpi_item");

                // An installed app is launched by its package name and reported with click type
                // "2", and cap_status is not checked here. If the app is not installed, a product
                // with cap_status 1 only sends the two events above: nothing opens and nothing is
                // reported. Any other cap_status opens a link and reports click type "1".
                if (AppInfoUtil.isAppInstalled(activity, bean.getPackage_name())) {

                    //打开App
                    AppInfoUtil.launchApp(activity, bean.getPackage_name());

                    //上报
                    reportProductClick("2", bean.getPid());

                    //埋点
                    EventTrackUtil.trackEvent(isStaging ? "s_click_staging_cpi_open_item" : "s_click_cpi_open_item");

                } else {

                    //没安装
                    if (1 != bean.getCap_status()) {
                        //埋点
                        EventTrackUtil.trackEvent(isStaging ? "s_click_staging_cpi_down_item" : "s_click_cpi_down_item");

                        //跳转外链
                        String jump_url = bean.getJump_url();

                        if (jump_url != null && jump_url.contains("https://play.google.com/store/apps/details")) {
                            String afterQuery = AppInfoUtil.getAfterQuery(jump_url);
                            String marketUrl = AppInfoUtil.getMarketUrl(activity, afterQuery);
                            AppInfoUtil.openAppStore(activity, marketUrl);
                        } else {
                            Intent intent = new Intent(activity, MyEventActivity.class);
                            intent.putExtra("MY_EVENT_BUNDLE_KEY_URL", jump_url);
                            startActivity(intent);
                        }

                        //上报
                        reportProductClick("1", bean.getPid());

                    }

                }
            }
        }
    }

    /**
     * 上报点击数
     *
     * @param clickType
     * @param pid
     */
    private void reportProductClick(String clickType, String pid) {
        // product_type is "2" for staging and "1" otherwise. The reply comes back under tag
        // s_productclick, for which showResult only stops the loading indicators.
        Map<String, Object> body = new HashMap<>();
        body.put("product_type", isStaging ? "2" : "1");
        body.put("click_type", clickType);
        body.put("pid", pid);
        presenter.requestProduct("s_productclick", body, "s_productclick");
    }

    /**
     * 加载产品
     *
     * @param refresh
     */
    public void loadProducts(boolean refresh) {
        // Paging by offset. Refresh resets to start 0, page 1, and each load-more sets start =
        // limit * page; page goes up when that page arrives, so a failed load-more asks again.
        // With limit 10 the starts run 0, then 10 (page 2), then 20 (page 3).
        showLoading();
        // Kept so that showResult, which runs later, knows how to merge the page.
        this.refresh = refresh;
        if (refresh) {
            start = 0;
            page = 1;
        } else {
            start = limit * page;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("start", start);
        body.put("limit", limit);
        //普通版本／Installment版本
        if (isStaging) {
            // Staging sends to an endpoint path with sendProduct, and the regular flavor sends
            // with requestProduct. Both use the tag s_productlist, so showResult treats them the
            // same way.
            presenter.sendProduct("amount-installment/list", body, "s_productlist");
        } else {
            presenter.requestProduct("s_productlist", body, "s_productlist");
        }


        // The banner is requested again on every load, load-more included.
        Map<String, Object> params = new HashMap<>();
        params.put("banner_type", "1");
        presenter.requestProduct("s_banner", params, "s_banner");
    }

    @Override
    public void showResult(int code, String message, String data, String tag) {
        // Every response, whatever its tag, stops the loading view and the refresh and load-more
        // animations. The first of a load's two replies therefore ends them.
        finishRefresh();
        if ("s_productlist".equals(tag)) {
            // If parseJsonArray returns null, the list stays as it is and page does not advance.
            if (RequestUtil.parseJsonArray(data) != null) {
                List<GoodsBean> list = RequestUtil.parseList(RequestUtil.parseJsonArray(data).toString(),
                        new TypeToken<List<GoodsBean>>() {
                        }.getType());
                // page grows only when a page is appended. Refresh has already reset it to 1 in
                // loadProducts.
                if (refresh) {
                    goodsList.clear();
                    goodsList.addAll(list);
                } else {
                    goodsList.addAll(list);
                    page++;
                }
                // The whole accumulated list is passed to the adapter each time, not just the new
                // page.
                if (isStaging) {
                    list2Adapter.setData(goodsList);
                } else {
                    listAdapter.setData(goodsList);
                }
            }
        }
        if ("s_banner".equals(tag)) {
            // Banner data is decrypted before parsing, unlike the list response. If any filter
            // word has jump_type "2" and a non-empty URL, the header is shown. jumpUrl ends as the
            // last such non-empty URL. An empty or missing word list hides the header, and
            // otherwise visibility is left as it was.
            TestLimitBean testLimitBean = RequestUtil.parseObject(RequestUtil.decrypt(data), TestLimitBean.class);
            // A banner that cannot be parsed, or has a non-zero code, leaves the header and
            // jumpUrl unchanged.
            if (testLimitBean != null && testLimitBean.getCode() == 0) {
                List<TestLimitBean.DataBean.FilterWordsBean> filterWordsList = testLimitBean.getData().getFilter_words();
                if (filterWordsList != null && filterWordsList.size() > 0) {
                    for (TestLimitBean.DataBean.FilterWordsBean bean : filterWordsList) {
                        if ("2".equals(bean.getJump_type()) && !TextUtils.isEmpty(bean.getJump_url())) {
                            jumpUrl = bean.getJump_url();
                            headerItem.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    headerItem.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showError(int code, String error) {
        // The list, start and page stay as they were. Only the message is shown and the indicators
        // stopped.
        ToastUtils.showToast(error);
        finishRefresh();
    }

    /**
     * layoutRefresh can be null after unbind, so a reply that arrives late must not touch it.
     * hideLoading runs before that check.
     */
    private void finishRefresh() {
        hideLoading();
        if (layoutRefresh != null) {
            layoutRefresh.finishRefresh();
            layoutRefresh.finishLoadmore();
        }
    }
}
