/*
 * Handles two presenter replies by tag. "ACTION_IS_RECALL" parses a RecallStatusBean and keeps it.
 * Then, by alertType and alert_sw, it either shows the recall alert (throttled by a 1440 threshold
 * in one case) or calls onRecallIgnored. "ACTION_RECALL_SYNC" acts on the kept status, so it needs
 * an earlier status reply. It opens the app if installed, otherwise its Play Store listing,
 * otherwise an in-app page.
 */
package com.velvafen.sasa.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.api.bean.RecallStatusBean;
import com.velvafen.sasa.presenter.ProductPresenter;
import com.velvafen.sasa.ui.activity.MyEventActivity;
import com.velvafen.sasa.utils.AppInfoUtil;
import com.velvafen.sasa.utils.PreferencesUtil;
import com.velvafen.sasa.utils.RequestUtil;
import com.velvafen.sasa.utils.TimeUtil;
import com.google.gson.JsonObject;

public abstract class BaseRecallActivity extends BaseActivity implements IView
{
    private ProductPresenter presenter;
    private RecallStatusBean recallStatus;
    private int alertType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        presenter = new ProductPresenter(this);
    }


    public void onRecallIgnored() {

    }

    private void showRecallAlert(int alertType, RecallStatusBean bean) {
    }


    @Override
    public void showResult(int type, String msg, String body, String tag) {
        hideLoading();

        //获取召回状态
        if ("ACTION_IS_RECALL".equals(tag)) {
            JsonObject jb = RequestUtil.parseJsonObject(body);

            if (jb != null) {
                RecallStatusBean object = RequestUtil.parseObject(jb.toString(), RecallStatusBean.class);
                this.recallStatus = object;
                int alertSw = object.getAlert_sw();
                // alertType 0 with alert_sw 2 is throttled by the saved time, and alertType 1 with
                // alert_sw 1 always shows the alert. Every other pair goes to onRecallIgnored.
                if (alertType == 0 && alertSw == 2) {
                    String reRecallTime = PreferencesUtil.getInstance().getRecallTime();
                    String currentTime = TimeUtil.getTimestamp();
                    // A missing saved time is parsed as "0" so Long.parseLong is never given null.
                    long time = TimeUtil.minutesBetween(Long.parseLong(currentTime),
                            Long.parseLong(reRecallTime == null ? "0" : reRecallTime));
                    if (time >= 1440) {
                        showRecallAlert(alertType, object);
                        // The time is saved only when the alert shows, so the next gap is measured
                        // from the last alert.
                        PreferencesUtil.getInstance().setRecallTime(currentTime);
                    }
                } else if (alertType == 1 && alertSw == 1) {
                    showRecallAlert(alertType, object);
                } else {
                    onRecallIgnored();
                }
            }
        }

        //同步召回状态
        if ("ACTION_RECALL_SYNC".equals(tag)) {
            // The status is null if no status reply came yet, and handleRecallStatus then does
            // nothing.
            handleRecallStatus(recallStatus);
        }
    }

    @Override
    public void showError(int type, String msg) {
        hideLoading();
    }

    private void handleRecallStatus(RecallStatusBean recallBean) {
        if (recallBean != null) {
            String appPackage = recallBean.getApp_package();
            String afUrl = recallBean.getAf_link();


            // A Play Store details link goes to the store app through AppInfoUtil. Any other link,
            // including null, opens in MyEventActivity under "MY_EVENT_BUNDLE_KEY_URL".
            if (AppInfoUtil.isAppInstalled(this, appPackage)) {
                startActivity(getPackageManager().getLaunchIntentForPackage(appPackage));
            } else if (afUrl != null && afUrl.contains("https://play.google.com/store/apps/details")) {
                AppInfoUtil.openAppStore(this, AppInfoUtil.getMarketUrl(this, AppInfoUtil.getAfterQuery(afUrl)));
            } else {

                Intent intent = new Intent(activity, MyEventActivity.class);
                intent.putExtra("MY_EVENT_BUNDLE_KEY_URL", afUrl);

                startActivity(intent);
            }
        }
    }


}
