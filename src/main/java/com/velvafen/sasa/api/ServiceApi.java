/*
 * Single Retrofit endpoint: a form-encoded POST to a URL given by the caller, carrying one field,
 * ccode, and emitting a ResultBean.
 */
package com.velvafen.sasa.api;

import com.velvafen.sasa.api.bean.ResultBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface ServiceApi {

    @FormUrlEncoded
    @POST
    Observable<ResultBean> requestByUrl(@Url String url, @Field("ccode") String body);

}
