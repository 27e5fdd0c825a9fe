/*
 * Shows one loan product, lets the user choose an amount and a term, and gets the repayment
 * figures from the server. initData creates the presenters and the process list, then loadLoanInfo
 * asks for product data tagged s_loaninfo. showLoanResult parses that into loanBean, and
 * bindLoanInfo fills the screen, groups the prices and picks defaults before calling
 * calculateLoan, whose s_calcula reply fills the three amount views. Dialog picks go through
 * setChoosePrice or setChooseTime, then calculateLoan, which checks them against the options that
 * refreshOptions rebuilds from priceMap. Coupon and login results come back through
 * onActivityResult and end in another loadLoanInfo, while loginReloadState and skipResumeReload
 * decide whether onResume reloads as well.
 */
package com.velvafen.sasa.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.sasa.R;
import com.velvafen.sasa.adapter.LoanProcessAdapter;
import com.velvafen.sasa.api.HostTypeManager;
import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.api.IViewLoan;
import com.velvafen.sasa.api.bean.CouponBean;
import com.velvafen.sasa.api.bean.LoanBean;
import com.velvafen.sasa.api.bean.LoanResultBean;
import com.velvafen.sasa.api.bean.UserInfoBean;
import com.velvafen.sasa.presenter.LoanPresenter;
import com.velvafen.sasa.presenter.ProductPresenter;
import com.velvafen.sasa.ui.base.BaseActivity;
import com.velvafen.sasa.ui.callme.CallMeWebActivity;
import com.velvafen.sasa.ui.callme.bean.LoanWebBean;
import com.velvafen.sasa.utils.EventTrackUtil;
import com.velvafen.sasa.utils.NetWorkUtil;
import com.velvafen.sasa.utils.PreferencesUtil;
import com.velvafen.sasa.utils.RequestUtil;
import com.velvafen.sasa.utils.StringUtils;
import com.velvafen.sasa.utils.ToastUtils;
import com.velvafen.sasa.widget.dialog.ChooseMoneyDialog;
import com.velvafen.sasa.widget.dialog.ChooseTimeDialog;
import com.google.gson.JsonObject;
import com.gyf.barlibrary.ImmersionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoanActivity extends BaseActivity implements IView, IViewLoan {

    /**
     * Product id read from the pidKey extra in initView; sent as "appid" by loadLoanInfo,
     * applyCoupon and cancelCoupon, and stays null when the intent has no extras.
     */
    private String appId;
    /**
     * Set to 1 by onActivityResult after a successful login so that onResume does not start a
     * second load while that one is pending; set back to 0 at the end of bindLoanInfo and before
     * the coupon reloads in showResult.
     */
    private int loginReloadState = 0;
    /**
     * True until bindLoanInfo first succeeds, so the onResume that follows creation does not
     * repeat the load that initData already started; after that, every return to this screen
     * reloads the product.
     */
    private boolean skipResumeReload = true;
    public static String pidKey = "pid";

    @BindView(R.id.tv_price_loan)
    TextView tv_price_loan;
    @BindView(R.id.tv_time_loan)
    TextView tv_time_loan;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.tv_current_interest)
    TextView tv_current_interest;
    @BindView(R.id.tv_current_money)
    TextView tv_current_money;
    @BindView(R.id.recyclerview_loan)
    RecyclerView recyclerView;
    @BindView(R.id.tv_option_loan)
    TextView tv_option_loan;
    @BindView(R.id.ll_choose_coupon)
    LinearLayout ll_choose_coupon;
    @BindView(R.id.tv_coupon_num)
    TextView tv_coupon_num;
    @BindView(R.id.tv_coupon_description)
    TextView tv_coupon_description;
    @BindView(R.id.tv_notice_loan)
    TextView tv_notice_loan;

    /**
     * Filled by bindLoanInfo with every item of every inner list of loan_process, appended on each
     * bind without clearing.
     */
    private List<LoanBean.LoanProcessBean> loanProcesses = new ArrayList<>();
    private LoanProcessAdapter processAdapter;

    private LoanPresenter loanPresenter;
    private ProductPresenter productPresenter;
    private List<LoanBean.PriceBean> prices;
    /**
     * Both option lists hold integer strings as produced by StringUtils.roundToInt, so a selection
     * is valid only if it equals one of them exactly.
     */
    private List<String> timeOptions;
    private List<String> priceOptions;
    private List<String> borrowingTypes;
    /**
     * Price entries grouped by PriceBean.getNum(); for example, entries with num "1", "1" and "2"
     * give {"1": [a, b], "2": [c]}; the list for selectedBorrowingType supplies the amount
     * options.
     */
    private Map<String, List<LoanBean.PriceBean>> priceMap;

    private String selectedPrice; // 选中的价格
    private String selectedTime; // 选中的时间
    private String selectedBorrowingType; // 选中的借款类型
    private LoanBean loanBean;
    private LoanBean.LoanAppBean loanApp;
    /**
     * Copied from the product in bindLoanInfo; any nonzero value stops doClick from opening the
     * amount and term dialogs and removes their drop-down arrows.
     */
    private int applicationFixed = 0;

    /**
     * Opens this screen for product pid, which initView later reads back under pidKey.
     */
    public static void start(Context context, String pid) {
        Intent intent = new Intent(context, LoanActivity.class);
        intent.putExtra(pidKey, pid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when no post-login load is pending and a first bind has already happened;
        // the first resume after onCreate is skipped because initData loads anyway.
        if (loginReloadState != 1) {
            if (!skipResumeReload) {
                loadLoanInfo();
            }
        }
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.b_black)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();

        setBackIcon(R.drawable.a_ic_arrow_back);
        setTitleBarBackground(R.color.b_transparent);
        setTitleTextColor(getResources().getColor(R.color.b_white));

        if (getIntent().getExtras() != null) {
            appId = getIntent().getExtras().getString(pidKey);
        }
    }

    @Override
    protected void initData() {
        // Both presenters report back to this activity: loan tags arrive in showLoanResult, the
        // coupon tags s_selectproduct and s_cancelcoupon in showResult.
        productPresenter = new ProductPresenter(this);
        loanPresenter = new LoanPresenter(this);

        processAdapter = new LoanProcessAdapter(activity);
        recyclerView.setAdapter(processAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        // Taps on a process row go to onProcessClick with that row's LoanProcessBean.
        processAdapter.setListener(this::onProcessClick);

        // First load; the screen stays empty until its s_loaninfo reply reaches bindLoanInfo.
        loadLoanInfo();
    }

    /**
     * When offline it shows a toast and sends nothing, so no loading indicator is left open; the
     * reply tag s_loaninfo routes the answer to bindLoanInfo.
     */
    private void loadLoanInfo() {
        if (!NetWorkUtil.isNetworkAvailable(activity)) {
            ToastUtils.showToast("net error");
            return;
        }
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        loanPresenter.requestLoan("s_cashinfo", params, "s_loaninfo");
    }

    /**
     * A null coupon sends nothing; otherwise the s_selectproduct reply makes showResult reload the
     * product so the coupon row and amounts are redrawn.
     */
    private void applyCoupon(CouponBean chooseCoupon) {
        if (!NetWorkUtil.isNetworkAvailable(activity)) {
            ToastUtils.showToast("net error");
            return;
        }
        if (chooseCoupon != null) {
            String couponId = chooseCoupon.getCoupon_id();
            showLoading();
            Map<String, Object> params = new HashMap<>();
            params.put("appid", appId);
            params.put("coupon_id", couponId);
            productPresenter.requestProduct("s_selectcoupon", params, "s_selectproduct");
        }
    }

    /**
     * Same request shape as applyCoupon but silent when offline; the s_cancelcoupon reply also
     * triggers a reload in showResult.
     */
    private void cancelCoupon(CouponBean couponBean) {
        if (!NetWorkUtil.isNetworkAvailable(activity)) {
            return;
        }
        if (couponBean != null) {
            String couponId = couponBean.getCoupon_id();
            showLoading();
            Map<String, Object> params = new HashMap<>();
            params.put("appid", appId);
            params.put("coupon_id", couponId);
            productPresenter.requestProduct("s_cancelcoupon", params, "s_cancelcoupon");
        }
    }

    @OnClick({R.id.tv_price_loan, R.id.tv_time_loan, R.id.tv_option_loan, R.id.ll_choose_coupon})
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_price_loan:
                if (applicationFixed == 0) {
                    showPriceDialog();
                }
                break;
            case R.id.tv_time_loan:
                if (applicationFixed == 0) {
                    showTimeDialog();
                }
                break;
            case R.id.ll_choose_coupon:
                // Request code 1001 is matched in onActivityResult against the result codes 2001
                // (apply) and 2002 (cancel).
                ChooseCouponActivity.start(this, appId, 1001);
                break;
            case R.id.tv_option_loan:
                // The main button borrows with the page URL held by HostTypeManager; process rows
                // use their own URL instead.
                borrow(HostTypeManager.getInstance().getToPageUrl());
                break;
        }
    }

    private void showPriceDialog() {
        // The dialog is rebuilt on each tap and marks selectedPrice in priceOptions; the label the
        // user picks returns through setChoosePrice.
        ChooseMoneyDialog dialog = new ChooseMoneyDialog(this, this::setChoosePrice);
        dialog.build();
        dialog.setData(priceOptions, selectedPrice);
        dialog.show();
    }

    private void setChoosePrice(final String result) {
        // The picked label is reduced with StringUtils.extractDigits; calculateLoan then checks it
        // against priceOptions and falls back to the first option when it does not match.
        selectedPrice = StringUtils.extractDigits(result);
        calculateLoan();
    }

    private void showTimeDialog() {
        ChooseTimeDialog dialog = new ChooseTimeDialog(this, this::setChooseTime);
        dialog.build();
        dialog.setData(timeOptions, selectedTime);
        dialog.show();
    }

    private void setChooseTime(final String result) {
        String time = StringUtils.extractDigits(result);
        // Rounded the same way timeOptions entries are built, so contains() in normalizeSelection
        // can match it.
        selectedTime = StringUtils.roundToInt(time);
        calculateLoan();
    }

    /**
     * Needs loanBean and priceMap from bindLoanInfo. After normalizing, an empty amount or term is
     * sent as "0". Both labels are updated before the network check, so they change even when no
     * recalculation can be sent; the s_calcla request is tagged s_calcula for showLoanResult.
     */
    private void calculateLoan() {
        normalizeSelection();

        String money = "0";
        String time = "0";
        if (selectedPrice != null && !TextUtils.isEmpty(selectedPrice)) {
            money = selectedPrice;
        }
        if (selectedTime != null && !TextUtils.isEmpty(selectedTime)) {
            time = selectedTime;
        }
        tv_price_loan.setText(StringUtils.getFormattedStringWithArg(activity, R.string.b_text_format_rp, StringUtils.formatThousands(money)));
        tv_time_loan.setText(StringUtils.getFormattedStringWithArg(activity, R.string.b_text_format_days, time));
        // Offline, the three result amounts keep the values from the previous calculation.
        if (!NetWorkUtil.isNetworkAvailable(activity)) {
            return;
        }

        showLoading();
        Map<String, Object> params = new HashMap<>();
        // Uses the appid from the loaded product rather than the appId extra.
        params.put("appid", this.loanBean.getAppid());
        params.put("application_amount", money);
        params.put("application_term", time);
        loanPresenter.requestLoan("s_calcla", params, "s_calcula");
    }

    /**
     * Forces both selections onto valid options. An unknown amount becomes the first, lowest,
     * option, and refreshOptions runs again so that timeOptions belongs to that amount. An unknown
     * term becomes the shortest term: with terms 7 to 14 and a selection of "30", the result is
     * "7".
     */
    private void normalizeSelection() {
        refreshOptions();

        if (priceOptions.contains(selectedPrice)) {
            selectedPrice = StringUtils.roundToInt(selectedPrice);
        } else {
            selectedPrice = priceOptions.get(0);
            refreshOptions();
        }

        if (timeOptions.contains(selectedTime)) {
            selectedTime = StringUtils.roundToInt(selectedTime);
        } else {
            selectedTime = timeOptions.get(0);
        }
    }

    /**
     * Rebuilds priceOptions from the list for selectedBorrowingType, which bindLoanInfo sorted in
     * place, so the amounts come out ascending. timeOptions is rebuilt only when an entry equals
     * selectedPrice; with no match it keeps its previous contents.
     */
    private void refreshOptions() {
        List<LoanBean.PriceBean> prices = priceMap.get(selectedBorrowingType);

        priceOptions.clear();
        for (int i = 0; i < prices.size(); i++) {
            LoanBean.PriceBean price = prices.get(i);
            String priceDisplay = StringUtils.roundToInt(price.getPrice());
            priceOptions.add(priceDisplay);

            // selectedPrice has been set by bindLoanInfo before any call reaches here.
            if (selectedPrice.equals(priceDisplay)) {
                List<LoanBean.PriceBean.TimeBean> time = price.getTime();
                timeOptions.clear();
                for (LoanBean.PriceBean.TimeBean timeBean : time) {
                    int start = Integer.parseInt(StringUtils.roundToInt(timeBean.getTime_min()));
                    int end = Integer.parseInt(StringUtils.roundToInt(timeBean.getTime_max()));
                    if (start != end) {
                        // A range is expanded into every whole day it covers: time_min 7 and
                        // time_max 14 give the eight options "7" through "14".
                        for (int j = start; j <= end; j++) {
                            timeOptions.add(StringUtils.roundToInt(String.valueOf(j)));
                        }
                    } else {
                        // Equal bounds give a single term, for example 30 gives just "30".
                        timeOptions.add(String.valueOf(end));
                    }
                }
                // Numeric order, because string order would put "10" before "7".
                Collections.sort(timeOptions, (arg0, arg1) -> (Integer.parseInt(arg0) - Integer.parseInt(arg1)));
            }
        }
    }

    /**
     * Rows without a URL do nothing; click == 0 marks a step that is not yet open and only shows a
     * toast; any other value starts borrow with the row's URL.
     */
    public void onProcessClick(LoanBean.LoanProcessBean item) {
        if (item == null) {
            return;
        }
        String url = item.getUrl();
        int click = item.getClick();
        if (!TextUtils.isEmpty(url)) {
            if (click == 0) {
                // toast 提示信息
                ToastUtils.showResToast(R.string.b_text_complet_by_order);
            } else {
                borrow(url);
            }
        }
    }

    /**
     * Needs a loaded product and a non-empty URL; the click event is tracked before the loanApp
     * check. Codes 1 and 2 go to login (request 1000) when no user is stored, or else open
     * CallMeWebActivity with the current amount, term, product name and appid. Code 0 shows the
     * server message, and any other code does nothing.
     */
    private void borrow(String url) {
        if (loanBean == null || TextUtils.isEmpty(url)) {
            return;
        }
        // 埋点
        EventTrackUtil.trackEvent("s_details_button_borrow_click");

        if (loanApp == null) {
            return;
        }
        int loanCode = loanApp.getCode();
        String message = loanApp.getMessage();

        if (1 == loanCode || 2 == loanCode) {
            // 点击前检查用户是否登录
            UserInfoBean userInfoBean = PreferencesUtil.getInstance().getUserInfo();
            if (userInfoBean == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 1000);
            } else {
                String uid = userInfoBean.getUid();
                // A stored user with a null uid gets no reaction to the click.
                if (uid != null) {
                    LoanWebBean webBean = new LoanWebBean(url, selectedPrice, selectedTime, this.loanBean.getProduct_name(), this.loanBean.getAppid());
                    Intent intent = new Intent(this, CallMeWebActivity.class);
                    intent.putExtra("loanWebBean", webBean);
                    // device_conf is cast to Serializable to be passed as the "config" extra.
                    intent.putExtra("config", (Serializable) this.loanBean.getDevice_conf());
                    startActivity(intent);
                }
            }
        } else if (loanCode == 0) {
            if (TextUtils.isEmpty(message)) {
                // An empty or null message is shown as an empty toast rather than skipped.
                message = "";
            }
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void showLoanResult(int status, String text, Object data, String requestTag) {
        // The loading indicator is hidden for every tag, including replies that fail to parse.
        hideLoading();
        if ("s_loaninfo".equals(requestTag)) {
            // data is expected to be a JSON string; if it does not parse, the screen is left
            // unchanged.
            JsonObject jsonObject = RequestUtil.parseJsonObject((String) data);
            if (jsonObject == null) {
                return;
            }
            loanBean = RequestUtil.parseObject(jsonObject.toString(), LoanBean.class);
            bindLoanInfo();
        }

        if ("s_calcula".equals(requestTag)) {
            JsonObject jsonObject = RequestUtil.parseJsonObject((String) data);
            if (jsonObject == null) {
                return;
            }
            LoanResultBean loanResult = RequestUtil.parseObject(jsonObject.toString(), LoanResultBean.class);
            if (loanResult != null) {
                // The server returns whole-number amounts, formatted here with thousands
                // separators into the Rp string resource.
                int interest_total_amount = loanResult.getInterest_total_amount();
                int repay_total_amount = loanResult.getRepay_total_amount();
                int actual_amount = loanResult.getActual_amount();

                tv_current_money.setText(StringUtils.getFormattedStringWithArg(activity, R.string.b_text_format_rp, StringUtils.formatThousands(String.valueOf(actual_amount))));
                tv_total_money.setText(StringUtils.getFormattedStringWithArg(activity, R.string.b_text_format_rp, StringUtils.formatThousands(String.valueOf(repay_total_amount))));
                tv_current_interest.setText(StringUtils.getFormattedStringWithArg(activity, R.string.b_text_format_rp, StringUtils.formatThousands(String.valueOf(interest_total_amount))));
            }
        }
    }

    @Override
    public void showResult(int status, String message, String data, String requestTag) {
        // s_selectproduct is the tag applyCoupon uses. Reloading redraws the coupon row and
        // amounts, and loginReloadState is cleared so this reload is not treated as the post-login
        // one.
        hideLoading();
        if ("s_selectproduct".equals(requestTag)) {
            loginReloadState = 0;
            loadLoanInfo();
        }

        // Cancelling also reloads, so the row goes back to showing the coupon count.
        if ("s_cancelcoupon".equals(requestTag)) {
            loginReloadState = 0;
            loadLoanInfo();
        }
    }

    @Override
    public void showError(int code, String message) {
        hideLoading();
    }

    /**
     * Redraws the whole screen from loanBean in this order: notice, coupon row, title, the fixed
     * or adjustable state, the process list, the action button, price grouping and default
     * selections. calculateLoan comes last because it needs priceMap and the option lists built
     * here.
     */
    private void bindLoanInfo() {
        if (loanBean == null) {
            return;
        }
        // After the first successful bind, later onResume calls reload the product.
        skipResumeReload = false;
        int is_refill = loanBean.getIs_refill();
        // The product name is appended in a green font tag and rendered through Html.fromHtml.
        String notice_loan = String.format(getString(R.string.b_text_notice_loan), getString(R.string.app_name)) + "<font color=\"#2CB45C\"> " + loanBean.getProduct_name() + "</font>";
        tv_notice_loan.setText(Html.fromHtml(notice_loan));

        // 优惠券
        LoanBean.LoanCouponBean loanCoupon = loanBean.getCoupon();
        // With a selected coupon, the row is clickable only when is_refill is 0. With none
        // selected, the row shows the available count and only when the count is positive and
        // is_refill is 0; otherwise it is hidden.
        if (loanCoupon != null) {
            String couponNum = loanCoupon.getNum();
            int couponNumInt;
            if (TextUtils.isEmpty(couponNum)) {
                couponNumInt = 0;
            } else {
                // num is expected to be a decimal integer string; an empty value counts as zero.
                couponNumInt = Integer.parseInt(couponNum);
            }
            CouponBean couponSelect = loanCoupon.getSelect();
            if (couponSelect != null) {
                if (is_refill == 0) {
                    ll_choose_coupon.setClickable(true);
                    tv_coupon_description.setVisibility(View.VISIBLE);
                } else {
                    ll_choose_coupon.setClickable(false);
                    tv_coupon_description.setVisibility(View.GONE);
                }

                ll_choose_coupon.setVisibility(View.VISIBLE);
                String describe = couponSelect.getDescribe();
                // The first #666666 and every #FF9000 in the coupon's HTML are turned to #FFFFFF
                // so the whole description renders white.
                describe = describe.replaceFirst("#666666", "#FFFFFF").replace("#FF9000", "#FFFFFF");
                tv_coupon_description.setText(Html.fromHtml(describe));
                tv_coupon_description.setVisibility(View.VISIBLE);
                tv_coupon_num.setText(R.string.b_text_select_coupon);
            } else {
                if (couponNumInt > 0) {
                    if (is_refill == 0) {
                        ll_choose_coupon.setVisibility(View.VISIBLE);
                    } else {
                        ll_choose_coupon.setVisibility(View.GONE);
                    }

                    tv_coupon_num.setText(StringUtils.getFormattedStringWithArg(activity, R.string.b_text_coupon_available_, couponNum));
                    tv_coupon_description.setVisibility(View.GONE);
                } else {
                    ll_choose_coupon.setVisibility(View.GONE);
                }
            }
        }

        String title = loanBean.getProduct_name();
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        applicationFixed = loanBean.getApplication_fixed();
        if (applicationFixed == 0) {
            // The arrow bounds are set explicitly because setCompoundDrawables draws nothing for a
            // drawable without bounds.
            Drawable drawable = getResources().getDrawable(R.drawable.a_ic_arrow_drop_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_price_loan.setCompoundDrawables(null, null, drawable, null);
            tv_time_loan.setCompoundDrawables(null, null, drawable, null);
        } else {
            tv_price_loan.setCompoundDrawables(null, null, null, null);
            tv_time_loan.setCompoundDrawables(null, null, null, null);
        }

        List<String> borrowingType = loanBean.getBorrowing_type();
        prices = loanBean.getPrice();
        List<List<LoanBean.LoanProcessBean>> lists = loanBean.getLoan_process();
        // 更新流程数据
        processAdapter.setData(lists);
        loanApp = loanBean.getLoan_app();
        // For is_refill 0 the button follows loan_app.code: 1 shows an apply label chosen by login
        // state and new_loan_btn (3 and 4 have their own texts), 0 shows the server message on a
        // gray shape, and 2 shows the check-loan label. A null loan_app hides the button.
        // is_refill 1 always shows the refill label, and other values leave the button as it was.
        if (is_refill == 0) {
            // 设置借款状态
            if (loanApp != null) {
                int code = loanApp.getCode();
                if (1 == code) {
                    // 申请按钮
                    if (PreferencesUtil.getInstance().getUserInfo() == null) {
                        tv_option_loan.setText(R.string.b_text_online_loan);
                    } else {
                        int new_loan_btn = loanApp.getNew_loan_btn();
                        if (new_loan_btn == 3) {
                            tv_option_loan.setText(R.string.b_text_repayment_to_account);
                        } else if (new_loan_btn == 4) {
                            // 未完善的用户信息
                            tv_option_loan.setText(R.string.b_text_supplementary_info_get_money);
                        } else {
                            tv_option_loan.setText(R.string.b_text_make_sure_start_borrowing);
                        }
                    }
                    tv_option_loan.setBackgroundResource(R.drawable.shape_btn_main_radius50);
                } else if (code == 0) {
                    String message = loanApp.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        tv_option_loan.setText(message);
                    }
                    tv_option_loan.setBackgroundResource(R.drawable.shape_btn_gray_radius50);
                } else if (2 == code) {
                    tv_option_loan.setText(R.string.b_text_check_loan);
                    tv_option_loan.setBackgroundResource(R.drawable.shape_btn_main_radius50);
                }
                tv_option_loan.setVisibility(View.VISIBLE);
            } else {
                tv_option_loan.setVisibility(View.GONE);
            }
        } else if (1 == is_refill) {
            tv_option_loan.setVisibility(View.VISIBLE);
            tv_option_loan.setText(R.string.b_text_refillable);
            tv_option_loan.setBackgroundResource(R.drawable.shape_btn_main_radius50);
        }

        // Flattens the nested process lists in order into loanProcesses.
        for (int i = 0; i < lists.size(); i++) {
            List<LoanBean.LoanProcessBean> items = lists.get(i);
            for (int j = 0; j < items.size(); j++) {
                loanProcesses.add(items.get(j));
            }
        }

        // Groups prices by num and recreates the option lists; when the server sends no
        // borrowing_type, the type list comes from the map keys.
        if (prices != null && prices.size() > 0) {
            priceMap = new HashMap<>();
            for (int i = 0; i < prices.size(); i++) {
                LoanBean.PriceBean parent = prices.get(i);
                String num = parent.getNum();
                List<LoanBean.PriceBean> children = priceMap.get(num);
                if (children != null && children.size() > 0) {
                    children.add(parent);
                    priceMap.put(num, children);
                } else {
                    children = new ArrayList<>();
                    children.add(parent);
                    priceMap.put(num, children);
                }
            }
            borrowingTypes = new ArrayList<>();
            timeOptions = new ArrayList<>();
            priceOptions = new ArrayList<>();
            if (borrowingType != null && borrowingType.size() > 0) {
                borrowingTypes.addAll(borrowingType);
            } else {
                for (Map.Entry<String, List<LoanBean.PriceBean>> entry : priceMap.entrySet()) {
                    borrowingTypes.add(entry.getKey());
                }
            }
        }

        // Keys taken from the HashMap have no defined order, so they are sorted numerically; a
        // list from the server keeps the server's order.
        if (borrowingType == null || borrowingType.size() <= 0) {
            Collections.sort(borrowingTypes, (arg0, arg1) -> (Integer.parseInt(arg0) - Integer.parseInt(arg1)));
        }

        // The borrowing type chosen on the first bind is kept across reloads.
        if (selectedBorrowingType == null) {
            selectedBorrowingType = borrowingTypes.get(0);
        }
        List<LoanBean.PriceBean> pricesList = priceMap.get(selectedBorrowingType);
        // Sorts the map's own list in ascending order of rounded price, which also fixes the order
        // refreshOptions sees later; for example, 500000 and 100000 become 100000, 500000.
        Collections.sort(pricesList, (arg0, arg1) -> (Integer.parseInt(StringUtils.roundToInt(arg0.getPrice())) - Integer.parseInt(StringUtils.roundToInt(arg1.getPrice()))));
        for (LoanBean.PriceBean price : pricesList) {
            String priceDisplay = StringUtils.roundToInt(price.getPrice());
            priceOptions.add(priceDisplay);
        }

        LoanBean.PriceBean firstPrice = pricesList.get(0);

        // 设置钱
        if (selectedPrice == null) {
            // A selection carried over from an earlier bind is kept; the first bind starts at the
            // lowest amount.
            selectedPrice = StringUtils.roundToInt(firstPrice.getPrice());
        }

        // A non-empty application_amount or application_term from the server replaces whatever the
        // user had selected.
        String amount = loanBean.getApplication_amount();
        String term = loanBean.getApplication_term();
        if (!TextUtils.isEmpty(amount)) {
            selectedPrice = StringUtils.roundToInt(amount);
        }
        if (!TextUtils.isEmpty(term)) {
            selectedTime = StringUtils.roundToInt(term);
        }

        // Normalizes the selection against the new options and requests fresh repayment figures.
        calculateLoan();
        if (loginReloadState == 1) {
            // The post-login load has now been drawn, so later onResume calls reload normally
            // again.
            loginReloadState = 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login the product is reloaded, and loginReloadState lets onResume skip its own
        // reload.
        // For request 1001 the coupon screen returns 2001 with a chosen coupon or 2002 with one to
        // cancel. Both branches read data, which must then be non-null.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            loginReloadState = 1;
            loadLoanInfo();
        }
        if (requestCode == 1001 && resultCode == 2001) {
            CouponBean chooseCoupon = (CouponBean) data.getSerializableExtra("choise_coupon");
            // A missing "choise_coupon" extra gives a null coupon, which applyCoupon ignores.
            applyCoupon(chooseCoupon);
        }

        if (requestCode == 1001 && resultCode == 2002) {
            // 取消优惠券
            CouponBean unChoiseCoupon = (CouponBean) data.getSerializableExtra("un_choise_coupon");
            cancelCoupon(unChoiseCoupon);
        }
    }
}
