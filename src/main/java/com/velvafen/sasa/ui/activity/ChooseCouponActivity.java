/*
 * Lists the coupons available for an app id passed in the start intent, and returns a choice to
 * the caller through setResult. Tapping a row returns that coupon under "choise_coupon" with
 * result code 2001. The unuse row returns the currently selected coupon under "un_choise_coupon"
 * with code 2002. Loading first checks the network and the app id, then asks ProductPresenter for
 * "s_getcoupon". showResult replaces the shared coupons list, feeds it to the adapter and picks
 * between the empty view and the list. A coupon counts as selected only when a reply marks it with
 * is_select "1".
 */
package com.velvafen.sasa.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.sasa.R;
import com.velvafen.sasa.adapter.ChooseCouponAdapter;
import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.api.bean.CouponBean;
import com.velvafen.sasa.presenter.ProductPresenter;
import com.velvafen.sasa.ui.base.BaseActivity;
import com.velvafen.sasa.utils.NetWorkUtil;
import com.velvafen.sasa.utils.RequestUtil;
import com.velvafen.sasa.utils.ToastUtils;
import com.velvafen.sasa.widget.views.EmptyLayout;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCouponActivity extends BaseActivity implements IView {

    @BindView(R.id.layout_temp)
    EmptyLayout layout_temp;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerview;
    @BindView(R.id.layout_unuse_coupon)
    LinearLayout layout_unuse_coupon;

    private ChooseCouponAdapter adapter;
    private ProductPresenter presenter;

    private String appId;

    /**
     * Intent extra key shared by start, which writes the app id, and initView, which reads it.
     */
    public static String extraAppId = "appid";

    private List<CouponBean> coupons = new ArrayList<>();

    /**
     * The caller's onActivityResult receives 2001 or 2002 together with the request code given
     * here. Leaving with back sets no result here.
     */
    public static void start(Activity activity, String appId, int code) {

        Intent intent = new Intent(activity, ChooseCouponActivity.class);
        intent.putExtra(extraAppId, appId);

        activity.startActivityForResult(intent, code);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_kupon;
    }

    @Override
    protected void initView() {

        setTitleRes(R.string.b_text_coupon_title);

        // A missing extra leaves appId null, and loadCoupons then shows the empty view without
        // sending a request.
        appId = getIntent().getStringExtra(extraAppId);
    }

    @Override
    protected void initData() {

        presenter = new ProductPresenter(this);
        adapter = new ChooseCouponAdapter(activity);
        recyclerview.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener((parent, view, position, id) -> {

            CouponBean couponBean = adapter.getItem(position);

            // Returns without setting a result while no coupons are loaded.
            if (coupons == null || coupons.size() <= 0) return;

            Intent intent = new Intent();
            intent.putExtra("choise_coupon", couponBean);
            // 2001 signals a chosen coupon. The CouponBean travels as an intent extra, so it must
            // be Serializable or Parcelable for putExtra to accept it.
            setResult(2001, intent);
            finish();

        });
        // Tapping the network-error or empty view retries the whole load.
        layout_temp.setClickCallback(viewId -> loadCoupons());

        loadCoupons();

    }

    @OnClick({R.id.layout_unuse_coupon})
    public void doClick(View view) {

        switch (view.getId()) {
            case R.id.layout_unuse_coupon:
                // When no coupon has is_select "1", the click does nothing and the screen stays
                // open.
                CouponBean couponBean = getSelectedCoupon();
                if (couponBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("un_choise_coupon", couponBean);
                    setResult(2002, intent);
                    finish();
                }
                break;
        }

    }

    private void loadCoupons() {

        // No request is sent while offline. The network-error view is shown and the unuse row is
        // hidden.
        if (!NetWorkUtil.isNetworkAvailable(activity)) {

            showNetworkError();
            return;
        }

        if (TextUtils.isEmpty(appId)) {
            showEmpty();
            return;
        }

        showLoading();

        Map<String, Object> params = new HashMap<>();
        // The app id is the only request parameter.
        params.put("appid", appId);

        presenter.requestProduct("s_getcoupon", params, "s_getcoupon");
    }

    @Override
    public void showResult(int code, String message, String data, String tag) {

        hideLoading();

        if ("s_getcoupon".equals(tag)) {

            JsonArray jsonArray = RequestUtil.parseJsonArray(data);
            if (jsonArray != null) {

                List<CouponBean> couponList = RequestUtil.parseList(jsonArray.toString(), new TypeToken<List<CouponBean>>() {
                }.getType());

                // Clearing before adding keeps the list equal to the latest reply. An empty array
                // leaves it empty, and refreshCouponList then shows the empty view.
                coupons.clear();
                coupons.addAll(couponList);

                adapter.setData(coupons);
                refreshCouponList();
            }
        }
    }

    @Override
    public void showError(int code, String error) {
        // An error shows a toast with the message but keeps whichever state view was already
        // showing.
        ToastUtils.showToast(error);
        hideLoading();
    }

    //网络错误
    private void showNetworkError() {
        if (layout_temp != null) {
            layout_unuse_coupon.setVisibility(View.GONE);
            layout_temp.showNetLayout();
        }
    }

    private void showEmpty() {
        if (layout_temp != null) {
            layout_unuse_coupon.setVisibility(View.GONE);
            layout_temp.showEmptyLayout();
        }
    }

    /**
     * Switches EmptyLayout to its third state, the one used here once coupons exist.
     */
    private void hideStatus() {
        if (layout_temp != null) {
            layout_temp.showThirdLayout();
        }
    }

    private void refreshCouponList() {

        if (coupons != null && coupons.size() > 0) {
            hideStatus();
            //展示不使用优惠券按钮
            updateUnuseVisibility();
        } else {
            showEmpty();
        }

    }

    //展示不使用优惠券按钮
    private void updateUnuseVisibility() {

        // For example, with is_select values "0", "1", "0", the second coupon is found and the row
        // shows. With no "1" present the row is hidden.
        CouponBean couponBean = getSelectedCoupon();

        if (couponBean != null) {
            layout_unuse_coupon.setVisibility(View.VISIBLE);
        } else {
            layout_unuse_coupon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first coupon whose is_select equals "1", or null for an empty list. Calling
     * equals on the literal also copes with a null is_select.
     */
    private CouponBean getSelectedCoupon() {

        for (CouponBean couponBean : coupons) {
            if ("1".equals(couponBean.getIs_select())) {
                return couponBean;
            }
        }

        return null;
    }

}
