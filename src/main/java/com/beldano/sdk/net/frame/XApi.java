package com.beldano.sdk.net.frame;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one Retrofit per base URL on an OkHttpClient configured from the registered
 * NetProvider, and supplies the transformers every request is composed with.
 */
public class XApi {
    private static final long CONNECT_TIMEOUT_MILLS = 10 * 1000L;
    private static final long READ_TIMEOUT_MILLS = 10 * 1000L;

    private static NetProvider sProvider = null;
    private static volatile XApi instance;

    /**
     * Delivers on the main looper.
     */
    private static final Scheduler MAIN_THREAD =
            Schedulers.from(new Handler(Looper.getMainLooper())::post);

    private final Map<String, Retrofit> retrofitMap = new HashMap<>();
    private final Map<NetProvider, OkHttpClient> clientMap = new HashMap<>();

    private XApi() {
    }

    public static XApi getInstance() {
        if (instance == null) {
            synchronized (XApi.class) {
                if (instance == null) {
                    instance = new XApi();
                }
            }
        }
        return instance;
    }

    public static void registerProvider(NetProvider provider) {
        sProvider = provider;
    }

    public static NetProvider getCommonProvider() {
        return sProvider;
    }

    /**
     * The first call for a base URL builds its Retrofit; later calls return the same one.
     * Without a provider (or with useCommonProvider false) default timeouts are used.
     */
    public synchronized Retrofit getRetrofit(String baseUrl, boolean useCommonProvider) {
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit != null) {
            return retrofit;
        }
        NetProvider provider = useCommonProvider ? sProvider : null;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient(provider))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        retrofitMap.put(baseUrl, retrofit);
        return retrofit;
    }

    private OkHttpClient getClient(NetProvider provider) {
        OkHttpClient client = clientMap.get(provider);
        if (client != null) {
            return client;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A provider value of 0 or less keeps the default timeout.
        long connectTimeout = provider != null && provider.configConnectTimeoutMills() > 0
                ? provider.configConnectTimeoutMills() : CONNECT_TIMEOUT_MILLS;
        long readTimeout = provider != null && provider.configReadTimeoutMills() > 0
                ? provider.configReadTimeoutMills() : READ_TIMEOUT_MILLS;
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);

        if (provider != null) {
            RequestHandler handler = provider.configHandler();
            if (handler != null) {
                builder.addInterceptor(new XInterceptor(handler));
            }
            CookieJar cookieJar = provider.configCookie();
            if (cookieJar != null) {
                builder.cookieJar(cookieJar);
            }
            provider.configHttps(builder);
            Interceptor[] interceptors = provider.configInterceptors();
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    if (interceptor != null) {
                        builder.addInterceptor(interceptor);
                    }
                }
            }
            // configLogEnable and dispatchProgressEnable have no interceptor in this build, so
            // they add nothing.
        }
        client = builder.build();
        clientMap.put(provider, client);
        return client;
    }

    /**
     * Turns a model that is not a success into a NetError (401 login fail, 402 indulge, 5 with
     * the model's message otherwise) and wraps transport errors (1 no host, 0 JSON, 5 other).
     */
    public static <T extends IModel> FlowableTransformer<T, T> getApiTransformer() {
        return upstream -> upstream
                .onErrorResumeNext((Throwable t) -> Flowable.<T>error(toNetError(t)))
                .flatMap(model -> {
                    if (model.isSuccess()) {
                        return Flowable.just(model);
                    }
                    int type;
                    if (model.isLoginFail()) {
                        type = NetError.AuthError;
                    } else if (model.isIndulge()) {
                        type = NetError.IndulgeError;
                    } else {
                        type = NetError.OtherError;
                    }
                    return Flowable.error(new NetError(model.getErrorMsg(), type));
                });
    }

    private static NetError toNetError(Throwable t) {
        if (t instanceof NetError) {
            return (NetError) t;
        }
        if (t instanceof UnknownHostException) {
            return new NetError(t, NetError.NoConnectError);
        }
        if (t instanceof JSONException || t instanceof JsonParseException
                || t instanceof MalformedJsonException) {
            return new NetError(t, NetError.ParseError);
        }
        return new NetError(t, NetError.OtherError);
    }

    /**
     * Subscribes on the I/O pool and delivers on the main looper.
     */
    public static <T extends IModel> FlowableTransformer<T, T> getScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(MAIN_THREAD);
    }
}
