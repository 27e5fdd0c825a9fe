/*
 * Shows an about screen with the app name and a fixed version string, and handles taps on a
 * version-check row and a rating row. The version check goes through ProductPresenter with the tag
 * "s_version". The reply comes back later through showResult or showError, and both hide the
 * loading indicator that the tap started. A reply whose f_type is 0 gives a toast, and any other
 * value opens the store page through AppInfoUtil. The rating row opens a store details URI only
 * when a package named com.android.vending is installed.
 */
package com.velvafen.sasa.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.sasa.R;
import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.api.bean.VersionBean;
import com.velvafen.sasa.presenter.ProductPresenter;
import com.velvafen.sasa.ui.base.BaseActivity;
import com.velvafen.sasa.utils.AppInfoUtil;
import com.velvafen.sasa.utils.EventTrackUtil;
import com.velvafen.sasa.utils.RequestUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutActivity extends BaseActivity implements View.OnClickListener, IView {

    @BindView(R.id.about_cek)
    LinearLayout about_cek;
    @BindView(R.id.about_beri)
    LinearLayout about_beri;
    @BindView(R.id.about_version)
    TextView about_version;

    /**
     * Created in initData and used by the version-check tap. It receives this activity, which
     * implements IView, so request results come back to showResult and showError.
     */
    private ProductPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.b_text_about_title);

        EventTrackUtil.trackEvent("s_view_my_about");
        // The shown version is a fixed literal joined to the app name with a space, so the text is
        // the app name followed by " 1.0.5". It is not read from the installed package.
        about_version.setText(getResources().getString(R.string.app_name) + " " + "1.0.5");
    }

    @Override
    protected void initData() {
        presenter = new ProductPresenter(this);
    }

    @OnClick({R.id.about_cek, R.id.about_beri, R.id.about_icon})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_cek:

                //检查版本
                showLoading();

                // The version request sends an empty parameter map. The tag passed last is what
                // showResult matches to route the reply.
                Map<String, Object> params = new HashMap<>();
                presenter.requestProduct("s_version", params, "s_version");
                break;
            case R.id.about_beri:

                //评价我们

                if (isMarketInstalled(this)) {
                    try {
                        Uri uri = Uri.parse("market://details?id=com.rumah.nana");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // setPackage limits the intent to that one store app. If it still cannot
                        // handle the URI, startActivity throws and the catch only logs the
                        // exception.
                        intent.setPackage("com.android.vending");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.about_icon:
                break;
        }
    }

    /**
     * Walks every installed package's name and compares it case-insensitively with
     * com.android.vending. It returns at the first match, and returns false if the list holds no
     * match.
     */
    public boolean isMarketInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        final List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        for (int j = 0; j < packageInfos.size(); j++) {//循环判断是否存在指定包名
            String pkg = packageInfos.get(j).packageName;
            if (pkg.equalsIgnoreCase("com.android.vending")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showResult(int code, String message, String data, String tag) {
        hideLoading();

        // Only the version-check tag is handled. Any other tag still has the loading indicator
        // hidden, but nothing else happens.
        if ("s_version".equals(tag)) {
            VersionBean versionBean;
            JsonObject jsonObject = RequestUtil.parseJsonObject(data);
            if (jsonObject != null) {
                versionBean = RequestUtil.parseObject(jsonObject.toString(), VersionBean.class);
                if (versionBean != null) {
                    // f_type 0 means the app is already current and shows a toast. Any nonzero
                    // value opens the store page. A null JSON object or a null bean ends with no
                    // feedback.
                    if (versionBean.getF_type() == 0) {
                        Toast.makeText(activity, "Saat ini sudah versi terbaru", Toast.LENGTH_LONG).show();
                    } else {
                        //跳转playstore
                        AppInfoUtil.openAppStore(this, "https://play.google.com/store/apps/details?id=com.rumah.nana");
                    }
                }
            }
        }
    }

    /**
     * An error only hides the loading indicator; nothing is shown to the user.
     */
    @Override
    public void showError(int code, String error) {
        hideLoading();
    }
}
