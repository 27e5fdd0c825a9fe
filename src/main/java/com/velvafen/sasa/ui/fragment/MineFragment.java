/*
 * Shows the user's profile header and a menu of entries that each open another screen. On every
 * resume it reads the stored user info to choose the avatar, the nickname and the login prompt. It
 * then asks the server, through the presenter, for a red-dot count, and showResult shows the dot
 * when that count is above zero. Menu taps go through one onClick switch, in which the profile,
 * voucher and order entries first send a user with no stored info to the login screen.
 */
package com.velvafen.sasa.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.sasa.R;
import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.api.bean.RedDotBean;
import com.velvafen.sasa.api.bean.UserInfoBean;
import com.velvafen.sasa.presenter.ProductPresenter;
import com.velvafen.sasa.ui.activity.AboutActivity;
import com.velvafen.sasa.ui.activity.DownActivity;
import com.velvafen.sasa.ui.activity.KuponActivity;
import com.velvafen.sasa.ui.activity.LoginActivity;
import com.velvafen.sasa.ui.activity.OrderActivity;
import com.velvafen.sasa.ui.activity.SettingsActivity;
import com.velvafen.sasa.ui.activity.UserInfoActivity;
import com.velvafen.sasa.ui.base.BaseFragment;
import com.velvafen.sasa.utils.EventTrackUtil;
import com.velvafen.sasa.utils.PreferencesUtil;
import com.velvafen.sasa.utils.RequestUtil;
import com.velvafen.sasa.widget.image.ImageLoader;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class MineFragment extends BaseFragment implements IView {

    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.tv_nickname)
    TextView tvNickName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.view_red)
    View viewRed;// 红点

    /**
     * Replaced by a new presenter on every refreshUserInfo call.
     */
    private ProductPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void loadData() {
        // Only marks the fragment as initialised; the header and dot are loaded from onResume
        // instead.
        if (isViewCreated && isLazyLoaded && !isInitialized) {
            isInitialized = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the header reflects a login or logout made on another screen.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        UserInfoBean userInfo = PreferencesUtil.getInstance().getUserInfo();
        // A null user means logged out: the default avatar, the login text in place of the
        // nickname, and a visible mobile line.
        if (userInfo != null) {
            // 修改头像和昵称
            String headImg = userInfo.getHead_img();
            String nickname = userInfo.getNickname();
            // An empty head_img falls back to the logged-in default image instead of loading a
            // URL.
            if (!TextUtils.isEmpty(headImg)) {
                ImageLoader.loadUrl(activity, headImg, ivUser);
            } else {
                ImageLoader.loadResId(activity, R.mipmap.ic_image_logined, ivUser);
            }
            tvNickName.setText(nickname);
            tvMobile.setVisibility(View.GONE);
        } else {
            ImageLoader.loadResId(activity, R.mipmap.ic_image_personals, ivUser);
            tvNickName.setText(R.string.b_text_login);
            tvMobile.setVisibility(View.VISIBLE);
        }
        presenter = new ProductPresenter(this);
        // The request name and the tag differ: the reply comes back tagged "red_dot", which is
        // what showResult checks.
        presenter.requestProduct("s_red_dot", new HashMap<>(), "red_dot");
    }

    @OnClick({R.id.rl_user, R.id.rl_mianxiquan, R.id.rl_order, R.id.rl_downs, R.id.rl_sets, R.id.rl_about})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_user:
                // 未登录:先去登录界面
                if (PreferencesUtil.getInstance().getUserInfo() == null) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    // 已登录:跳转到用户资料界面
                    startActivity(new Intent(activity, UserInfoActivity.class));
                }
                break;
            case R.id.rl_mianxiquan:
                // 未登录:先去登录界面
                if (PreferencesUtil.getInstance().getUserInfo() == null) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    // The tracking event is sent only after the login check passes.
                    EventTrackUtil.trackEvent("s_click_my_voucher");
                    startActivity(new Intent(activity, KuponActivity.class));
                }
                break;
            case R.id.rl_order:
                // 未登录:先去登录界面
                if (PreferencesUtil.getInstance().getUserInfo() == null) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    EventTrackUtil.trackEvent("s_click_my_order");
                    startActivity(new Intent(activity, OrderActivity.class));
                }
                break;
            // The download, settings and about entries need no login, and each records a tracking
            // event before opening its screen.
            case R.id.rl_downs:
                EventTrackUtil.trackEvent("s_click_my_download");
                startActivity(new Intent(activity, DownActivity.class));
                break;
            case R.id.rl_sets:
                EventTrackUtil.trackEvent("s_click_my_setting");
                startActivity(new Intent(activity, SettingsActivity.class));
                break;
            case R.id.rl_about:
                EventTrackUtil.trackEvent("s_click_my_about");
                startActivity(new Intent(activity, AboutActivity.class));
                break;
        }
    }

    @Override
    public void showResult(int code, String msg, String json, String tag) {
        hideLoading();
        // Replies with any other tag are ignored, and a missing or unparsable object leaves the
        // dot as it was.
        if ("red_dot".equals(tag)) {
            JsonObject dataObj = RequestUtil.parseJsonObject(json);
            if (dataObj != null) {
                RedDotBean dotBean = RequestUtil.parseObject(dataObj.toString(), RedDotBean.class);
                if (dotBean != null) {
                    int loanNum = dotBean.getLoan_num();
                    viewRed.setVisibility(loanNum > 0 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public void showError(int code, String msg) {
        // A failed red-dot request only hides loading and leaves the dot's visibility unchanged.
        hideLoading();
    }
}
