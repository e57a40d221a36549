/*
 * Builds Retrofit service proxies that share one OkHttp client, so every service uses the same
 * connection pool, connection retry and timeouts of 5 seconds to connect and 8 to read or write.
 * Each createService call builds a fresh Retrofit with Gson conversion and RxJava 3 call adapters.
 */
package com.fenrizo.ads.gromore.internal.network;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class GroMoreNetworkServices {

    /**
     * Retrofit will not build without a base URL; relative endpoint paths resolve against this
     * host.
     */
    private static final String PLACEHOLDER_BASE_URL = "https://localhost/";
    /**
     * Keeps up to 5 idle connections, each for at most 5 minutes.
     */
    private static final ConnectionPool CONNECTION_POOL = new ConnectionPool(5, 5, TimeUnit.MINUTES);
    private static final OkHttpClient SHARED_OK_HTTP_CLIENT = new OkHttpClient.Builder()
            .connectionPool(CONNECTION_POOL)
            .retryOnConnectionFailure(true)
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
            .build();

    private GroMoreNetworkServices() {
    }

    public static <T> T createService(Class<T> serviceInterface) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PLACEHOLDER_BASE_URL)
                .client(SHARED_OK_HTTP_CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        return retrofit.create(serviceInterface);
    }
}
