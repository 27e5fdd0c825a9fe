/*
 * Runs as an unbound started service. onStartCommand checks the stored install result and, while
 * it is still 0, sends the s_install_result request through a ProductPresenter. The service then
 * stops itself as soon as either view callback receives the outcome.
 */
package com.velvafen.sasa.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.presenter.ProductPresenter;
import com.velvafen.sasa.utils.PreferencesUtil;
import com.velvafen.sasa.utils.RequestUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * Reports the install to the server once. A stored install result means it was already reported,
 * so later starts only stop the service.
 */
public class InstallResultService extends Service implements IView {

    private ProductPresenter presenter;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start the service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PreferencesUtil.getInstance().getInstallResult() == 0) {
            presenter = new ProductPresenter(this);
            presenter.requestProduct("s_install_result", new HashMap<>(), "s_install_result");
        } else {
            stopSelf();
        }
        // Not sticky: if the process dies mid-request the system does not restart the service.
        // Because nothing was stored, the next explicit start sends the report again.
        return START_NOT_STICKY;
    }

    @Override
    public void showResult(int code, String message, String data, String tag) {
        // Only an accepted report stores its result; otherwise the next start reports again.
        if ("s_install_result".equals(tag)) {
            JsonObject jsonObject = RequestUtil.parseJsonObject(data);
            if (jsonObject != null && jsonObject.has("install_result")) {
                PreferencesUtil.getInstance().setInstallResult(jsonObject.get("install_result").getAsInt());
            }
        }
        stopSelf();
    }

    @Override
    public void showError(int code, String message) {
        // Errors are not shown to anyone here; the service just ends.
        stopSelf();
    }
}
