/*
 * Base class for presenters. The constructor builds three Retrofit ServiceApi clients, one for
 * each base URL read from HostTypeManager, and stores the view. subscribe runs a request
 * Observable on the IO scheduler and delivers its results on the Android main thread.
 */
package com.velvafen.sasa.api;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<T> {
    public T view;
    /**
     * Created on the first subscribe call; every subscription started through this presenter is
     * added to it.
     */
    private CompositeSubscription subscriptions;
    protected ServiceApi mainApi;
    protected ServiceApi loanApi;
    protected ServiceApi uploadApi;

    public BasePresenter(T view) {
        // The base URLs are read once, here, so a domain changed later through
        // HostTypeManager.loadDomain only reaches presenters built after that change.
        mainApi = HttpClient.createRetrofit(HostTypeManager.getInstance().getDanaUrl()).create(ServiceApi.class);
        loanApi = HttpClient.createRetrofit(HostTypeManager.getInstance().getLoanUrl()).create(ServiceApi.class);
        uploadApi = HttpClient.createRetrofit(HostTypeManager.getInstance().getUploadUrl()).create(ServiceApi.class);
        setView(view);
    }

    public void setView(T view) {
        this.view = view;
    }

    public void subscribe(Observable observable, Subscriber subscriber) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }
}
