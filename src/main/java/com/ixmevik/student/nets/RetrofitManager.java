/*
 * Builds one shared Retrofit configuration and hands out API service proxies and JSON request
 * bodies. The eager singleton creates an OkHttp client with a common interceptor, 15-second
 * timeouts, no retry on connection failure and a small connection pool, plus a logging interceptor
 * in debug builds. createReq sets a base URL on the shared builder and creates a proxy for the
 * given interface, and the no-argument form targets ApiService. getJsonBody serialises a map or
 * object with Gson into a UTF-8 JSON body.
 */
package com.ixmevik.student.nets;

import com.google.gson.Gson;
import com.ixmevik.student.BuildConfig;
import com.ixmevik.student.nets.interceptors.CommonInterceptor;
import com.ixmevik.student.nets.interceptors.LoggerInterceptor;
import com.ixmevik.student.nets.interceptors.NullOnEmptyConverterFactory;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 功能描述: retrofit ,okhttp 核心配置
 */
public class RetrofitManager {

    /**
     * Created when the class loads, so the client and builder exist before the first getInstance
     * call. It is never reassigned.
     */
    private static RetrofitManager INSTANCE = new RetrofitManager();
    private static Gson gson;

    public static RetrofitManager getInstance(){
        return INSTANCE;
    }

    /**
     * Shared by every createReq call, which changes its base URL, so it is guarded by its own
     * monitor there.
     */
    private Retrofit.Builder retrofitBuilder;


    private RetrofitManager() {
        initRetrofit();
    }

    private void initRetrofit() {
        // The pool keeps at most five idle connections and evicts each after 15 idle seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new CommonInterceptor())
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .connectionPool(new ConnectionPool(5, 15L, TimeUnit.SECONDS));

        // Added after CommonInterceptor, so the logger sees each request as that interceptor left
        // it.
        if (BuildConfig.DEBUG) builder.addInterceptor(new LoggerInterceptor());
        OkHttpClient okHttpClient = builder.build();

        // Retrofit tries converter factories in the order they were added, so
        // NullOnEmptyConverterFactory gets each body before Gson.
        retrofitBuilder = new Retrofit.Builder()
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient);
    }
    /**
     * 发送普通的json格式数据
     * 用法:
     * Map<String, Object> map = new HashMap<String, Object>();
     * request = RetrofitManager.getInstance().getJsonBody(map);
     */
    public RequestBody getJsonBody(Map<String, Object> json) {
        // Replaces the static gson on every call and uses the new instance at once for this body.
        gson = new Gson();
        String jsonText = gson.toJson(json);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonText);
    }

    /**
     * 发送普通的json格式数据
     * 用法:
     * Map<String, Object> map = new HashMap<String, Object>();
     * request = RetrofitManager.getInstance().getJsonBody(map,Map.class);
     */
    public RequestBody getJsonBody(Object json, Class clz) {
        gson = new Gson();
        // clz fixes the type Gson serialises as, for example Map.class for a HashMap.
        String jsonText = gson.toJson(json, clz);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonText);
    }

    public <T> T createReq(String baseUrl, Class<T> reqServer) {
        // Null arguments fail at once with AssertionError instead of reaching Retrofit.
        if (baseUrl == null) throw new AssertionError();
        if (reqServer == null) throw new AssertionError();
        Retrofit retrofit;
        // Setting the URL and building happen under one lock, so another thread cannot swap the
        // URL between the two calls. create runs outside the lock because each Retrofit is local.
        synchronized (retrofitBuilder) {
            retrofit = retrofitBuilder.baseUrl(baseUrl).build();
        }
        return retrofit.create(reqServer);
    }

    /**
     * Default service on the app's base URL; the system property student.baseUrl points it at
     * another server (the backend replacement in stubs/ for runs and tests).
     */
    public ApiService createReq() {
        // Each call builds a new Retrofit and proxy; nothing is cached.
        return createReq(System.getProperty("student.baseUrl", "https://api.student.example/"), ApiService.class);

    }
}
