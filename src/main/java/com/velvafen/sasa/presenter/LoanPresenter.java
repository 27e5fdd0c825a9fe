/*
 * Sends one encrypted request through loanApi and reports back to an IViewLoan screen. The params
 * map is built into a request string, encrypted and posted to the path the action key maps to. On
 * success the view gets the code, the message, the payload's rcode and the caller's tag; on
 * failure it gets only the code and message.
 */
package com.velvafen.sasa.presenter;

import com.velvafen.sasa.api.BasePresenter;
import com.velvafen.sasa.api.IViewLoan;
import com.velvafen.sasa.api.SubscriberHttpCallData;
import com.velvafen.sasa.api.bean.ResultBean;
import com.velvafen.sasa.utils.RequestUtil;

import java.util.Map;

public class LoanPresenter extends BasePresenter<IViewLoan> {

    public LoanPresenter(IViewLoan view) {
        super(view);
    }

    public void requestLoan(String actionKey, Map params, String tag) {
        String ccode = RequestUtil.aesEncrypt(RequestUtil.buildRequestParams(params));
        subscribe(loanApi.requestByUrl(RequestUtil.getActionValue(actionKey), ccode), new SubscriberHttpCallData() {
            @Override
            public void onSuccess(int statusCode, String message, ResultBean data) {
                // The tag is echoed back unchanged so that one view running several requests can
                // tell the replies apart.
                view.showLoanResult(statusCode, message, data.getRcode(), tag);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                view.showError(statusCode, message);
            }

            @Override
            public void onFinish(int statusCode, String message) {
            }
        });
    }
}
