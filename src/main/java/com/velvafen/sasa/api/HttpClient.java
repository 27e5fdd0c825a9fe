/*
 * Builds a Retrofit instance for a given base URL on top of a newly configured OkHttpClient. That
 * client resolves hosts through HttpDns, caps connect and read at 30 seconds each, speaks only
 * HTTP/1.1, and logs each request URL from a network interceptor. A new client is built on every
 * call, so each ServiceApi gets its own connection pool.
 */
package com.velvafen.sasa.api;

import android.util.Log;

import com.velvafen.sasa.api.dns.HttpDns;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {

    public static Retrofit createRetrofit(String baseUrl) {

        Interceptor interceptor = chain -> {
            Request request = chain.request();
            Buffer buffer = new Buffer();
            // Copies the body into a throwaway buffer before logging. This requires a non-null
            // body, which the form-encoded POST in ServiceApi provides.
            request.body().writeTo(buffer);
            Log.e("xuke", "request url: " + request.url());
            return chain.proceed(request);
        };

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .dns(new HttpDns())
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(interceptor)
                .build();

        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(new Gson()))//使用Gson作为数据转化器
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//使用RxJava作为回调适配器
                .client(okHttpClient)//okhttpClient
                .baseUrl(baseUrl)
                .build();
    }
}
