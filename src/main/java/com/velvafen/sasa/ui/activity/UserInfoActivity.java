/*
 * Profile screen. Each time it resumes with a saved user, it shows the loading dialog and sends
 * the "s_userinfo" request through ProductPresenter. The reply reaches showResult, which copies
 * five profile fields onto the cached userInfo, saves it through saveUserInfo and fills the
 * avatar, nickname and phone views. The presenter is made in initData during onCreate, so it
 * exists by the first onResume.
 */
package com.velvafen.sasa.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.sasa.R;
import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.api.bean.UserInfoBean;
import com.velvafen.sasa.presenter.ProductPresenter;
import com.velvafen.sasa.ui.base.BaseActivity;
import com.velvafen.sasa.utils.RequestUtil;
import com.velvafen.sasa.widget.image.ImageLoader;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseActivity implements IView {
    @BindView(R.id.iv_head_user)
    ImageView ivHeadUser;
    @BindView(R.id.tv_edit_nickname_user)
    TextView tvEditNicknameUser;
    @BindView(R.id.tv_edit_phone_user)
    TextView tvEditPhoneUser;
    private ProductPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only at creation, so returning to the screen reloads the
        // profile.
        refreshUserInfo();
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.b_text_personal_information);
    }

    @Override
    protected void initData() {
        presenter = new ProductPresenter(this);
    }

    private void refreshUserInfo() {
        // With no saved user nothing is requested, and the views keep their layout contents.
        if (userInfo == null) {
            hideLoading();
        } else {
            if (presenter != null) {
                showLoading();

                Map<String, String> param = new HashMap<>();

                // The last argument is the tag that showResult checks.
                presenter.requestProduct("s_userinfo", param, "s_userinfo");
            }
        }
    }


    @OnClick({R.id.rl_nickname})
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.rl_nickname:
                break;
        }
    }

    @Override
    public void showResult(int type, String msg, String body, String tag) {
        hideLoading();
        // Replies with other tags only close the loading dialog.
        if ("s_userinfo".equals(tag)) {
            JsonObject jb = RequestUtil.parseJsonObject(body);
            if (jb != null) {
                // Only the five fields below are copied; every other field of userInfo keeps its
                // saved value.
                UserInfoBean userInfoBean = RequestUtil.parseObject(jb.toString(), UserInfoBean.class);

                userInfo.setHead_img(userInfoBean.getHead_img());
                userInfo.setMobile(userInfoBean.getMobile());
                userInfo.setNickname(userInfoBean.getNickname());
                userInfo.setReal_name(userInfoBean.getReal_name());
                userInfo.setSex(userInfoBean.getSex());

                showUserInfo(userInfo);
            }
        }
    }

    @Override
    public void showError(int type, String msg) {
        hideLoading();
    }


    /**
     * Persists before drawing so the stored profile matches what is shown; an empty avatar URL
     * falls back to the built-in placeholder image.
     */
    private void showUserInfo(UserInfoBean userinfo) {

        if (userinfo != null) {
            saveUserInfo(userinfo);

            if (!TextUtils.isEmpty(userinfo.getHead_img())) {
                ImageLoader.loadUrl(activity, userinfo.getHead_img(), ivHeadUser);
            } else {
                ImageLoader.loadResId(activity, R.mipmap.ic_image_personals, ivHeadUser);
            }

            tvEditNicknameUser.setText(userinfo.getNickname());
            tvEditPhoneUser.setText(userinfo.getMobile());
        }
    }
}
