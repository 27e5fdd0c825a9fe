/*
 * Same request flow as the loan presenter, but it goes through mainApi and reports to the plain
 * IView. The params are built into a request string, encrypted and sent to a path, and the view's
 * showResult or showError receives the outcome. requestProduct looks the path up from an action
 * key, while sendProduct takes a path the caller already has.
 */
package com.velvafen.sasa.presenter;

import com.velvafen.sasa.api.BasePresenter;
import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.api.SubscriberHttpCallData;
import com.velvafen.sasa.api.bean.ResultBean;
import com.velvafen.sasa.utils.RequestUtil;

import java.util.Map;

public class ProductPresenter extends BasePresenter<IView> {

    public ProductPresenter(IView view) {
        super(view);
    }

    public void requestProduct(String actionKey, Map params, String tag) {
        sendProduct(RequestUtil.getActionValue(actionKey), params, tag);
    }

    public void sendProduct(String path, Map params, String tag) {
        String ccode = RequestUtil.aesEncrypt(RequestUtil.buildRequestParams(params));
        subscribe(mainApi.requestByUrl(path, ccode), new SubscriberHttpCallData() {
            @Override
            public void onSuccess(int statusCode, String message, ResultBean data) {
                // Views such as InstallResultService and LoginActivity route the reply by this
                // tag, which is the same string they passed in.
                view.showResult(statusCode, message, data.getRcode(), tag);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                view.showError(statusCode, message);
            }

            // Nothing runs after either outcome, so views must end their own loading state in
            // showResult and showError.
            @Override
            public void onFinish(int statusCode, String message) {
            }
        });
    }
}
