/*
 * Base RxJava subscriber that turns Retrofit results into three callbacks. Each emitted item is
 * passed to onSuccess with code 200, and completion calls onFinish(-1, ""). Errors are matched by
 * their message text to a failure code. Some connection errors also switch on the DNS flag in
 * PreferencesUtil.
 */
package com.velvafen.sasa.api;

import com.velvafen.sasa.api.bean.ResultBean;
import com.velvafen.sasa.utils.PreferencesUtil;

import rx.Subscriber;

public abstract class SubscriberHttpCallData extends Subscriber {

    public abstract void onSuccess(int statusCode, String message, ResultBean data);

    public abstract void onFailure(int statusCode, String message);

    public abstract void onFinish(int statusCode, String message);

    @Override
    public void onNext(Object data) {
        // The cast requires the observable to emit a ResultBean, as ServiceApi does. Any other
        // type would throw here, outside the catch in onData.
        onData((ResultBean) data);
    }

    @Override
    public void onCompleted() {
        onFinish(-1, "");
    }

    @Override
    public void onError(Throwable e) {
        try {
            String error = "";
            if (e != null) {
                e.printStackTrace();
                error = e.getMessage();

                // Certificate, handshake-timeout and connect failures set the DNS flag before the
                // failure is reported.
                if ("app".equals("dnstest")
                        || error.contains("CertPathValidatorException")
                        || error.contains("SSL handshake time out")
                        || error.contains("Failed to connect to")) {
                    PreferencesUtil.getInstance().setDns(true);
                }

                // Checks run in order and the first match wins. For example, a message "Failed to
                // connect to host" matches this group and yields 1000, even though no later branch
                // would have claimed it.
                if (error.contains("timeout")
                        || error.contains("java.net.ConnectException")
                        || error.contains("java.net.SocketTimeoutException")
                        || error.contains("failed")
                        || error.contains("Failed to connect to")
                        || error.contains("stream was reset")
                        || error.contains("SSL handshake time out")
                        || error.contains("time out")) {
                    onFailure(1000, "time out");
                } else if (error.contains("Unable to resolve host")) {//dns
                    onFailure(1001, "Unable to resolve host");
                } else if (error.contains("HTTP 500")) {//server error
                    onFailure(1002, "HTTP 500 Internal Server Error");
                } else if (error.contains("java.lang.IllegalStateException")) {
                    onFailure(1003, "java.lang.IllegalStateException");
                } else if (error.contains("java.io.EOFException")) {
                    onFailure(1004, "java.io.EOFException");
                } else {
                    onFailure(1000, error);
                }
            } else {
                onFailure(1000, error);
            }
        } catch (Exception ex) {
            // Also reached when getMessage returns null, because contains then throws. Either way
            // the failure is reported as 1000 with an empty message.
            onFailure(1000, "");
            ex.printStackTrace();
        }
    }

    public void onData(ResultBean data) {
        // If the subclass's onSuccess throws, the exception becomes onFailure(1000, its message).
        try {
            onSuccess(200, "success", data);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(1000, e.getMessage());
        }
    }
}
