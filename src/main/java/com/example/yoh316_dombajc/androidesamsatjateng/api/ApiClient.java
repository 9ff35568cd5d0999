/*
 * Static factories that each return a Retrofit implementation of the given service interface,
 * bound to one of the base URLs below. Every call builds a new OkHttpClient and Retrofit with a
 * Gson converter, so no client or connection pool is shared between returned services. Most
 * factories use 30-second connect, read and write timeouts, while createBpkbSecureService uses 5
 * seconds and a lenient Gson.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class ApiClient {

    /**
     * Retrofit rejects a base URL whose path does not end in '/', so keep the trailing slash;
     * relative endpoint paths are appended after it.
     */
    private static final String BASE_URL_SAKPOLE = "https://vehicle-api.example:94/api/";
    private static final String BASE_URL_SECURE_SAKPOLE = "https://vehicle-api.example:93/api/";
    private static final String BASE_URL_POSTED = "https://revenue-portal.example:8080/app/";
    private static final String BASE_URL_BILLING = "https://203.0.113.10:88/esamnas/";
    private static final String BASE_URL_GOOGLE = "https://www.google.com/";

    /**
     * All members are static, and an instance holds no state.
     */
    public ApiClient(){}

    /**
     * Each timeout bounds one phase (connecting, a single read or a single write) rather than the
     * whole call, so a slow call can take longer than 30 seconds in total.
     */
    public static <S> S createEsamnasService(Class<S> serviceClass) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(30, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.writeTimeout(30, TimeUnit.SECONDS);

        OkHttpClient client = httpClient.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL_BILLING);
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder.client(client);
        Retrofit retrofit = builder.build();

        // Methods of the returned proxy are parsed from their annotations on first use, so a
        // malformed endpoint shows up then, not here.
        return retrofit.create(serviceClass);
    }

    public static <S> S createGoogleService(Class<S> serviceClass){
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(30, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.writeTimeout(30, TimeUnit.SECONDS);

        OkHttpClient client = httpClient.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL_GOOGLE);
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder.client(client);
        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    public static <S> S createBpkbService(Class<S> serviceClass) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(30, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.writeTimeout(30, TimeUnit.SECONDS);

        OkHttpClient client = httpClient.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL_SAKPOLE);
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder.client(client);
        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    /**
     * The short timeouts make this service give up after 5 seconds without progress in any phase.
     */
    public static <S> S createBpkbSecureService(Class<S> serviceClass) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(5, TimeUnit.SECONDS);
        httpClient.readTimeout(5, TimeUnit.SECONDS);
        httpClient.writeTimeout(5, TimeUnit.SECONDS);

        OkHttpClient client = httpClient.build();

        // Lenient parsing accepts JSON that strict Gson rejects, such as unquoted names or
        // single-quoted strings.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL_SECURE_SAKPOLE);
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));
        builder.client(client);
        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    /**
     * Uses the same 30-second setup as the other factories, against BASE_URL_POSTED.
     */
    public static <S> S createPadService(Class<S> serviceClass) { // API PAD
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(30, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.writeTimeout(30, TimeUnit.SECONDS);

        OkHttpClient client = httpClient.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL_POSTED);
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder.client(client);
        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }


}
