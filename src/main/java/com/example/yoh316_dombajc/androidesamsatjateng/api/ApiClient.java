package com.example.yoh316_dombajc.androidesamsatjateng.api;

import g.c.d.Gson;
import g.c.d.GsonBuilder;

import h.OkHttpClient;

import java.util.concurrent.TimeUnit;

import k.Retrofit;

public class ApiClient {

    private static final String BASE_URL_SAKPOLE = "http://vehicle-api.example:94/api/";
    private static final String BASE_URL_SECURE_SAKPOLE = "http://vehicle-api.example:93/api/";
    private static final String BASE_URL_POSTED = "http://revenue-portal.example:8080/app/";
    private static final String BASE_URL_BILLING = "http://203.0.113.10:88/esamnas/";
    private static final String BASE_URL_GOOGLE = "https://www.google.com/";

    public ApiClient(){}

    public static <S> S createEsamnasService(Class<S> serviceClass) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.c(30, TimeUnit.SECONDS);
        httpClient.d(30, TimeUnit.SECONDS);
        httpClient.e(30, TimeUnit.SECONDS);

        OkHttpClient client = httpClient.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL_BILLING);
        builder.addConverterFactory(k.z.a.GsonConverterFactory.create());
        builder.client(client);
        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    public static <S> S createGoogleService(Class<S> serviceClass){
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.c(30, TimeUnit.SECONDS);
        httpClient.d(30, TimeUnit.SECONDS);
        httpClient.e(30, TimeUnit.SECONDS);

        OkHttpClient client = httpClient.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL_GOOGLE);
        builder.addConverterFactory(k.z.a.GsonConverterFactory.create());
        builder.client(client);
        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    public static <S> S createBpkbService(Class<S> serviceClass) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.c(30, TimeUnit.SECONDS);
        httpClient.d(30, TimeUnit.SECONDS);
        httpClient.e(30, TimeUnit.SECONDS);

        OkHttpClient client = httpClient.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL_SAKPOLE);
        builder.addConverterFactory(k.z.a.GsonConverterFactory.create());
        builder.client(client);
        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    public static <S> S createBpkbSecureService(Class<S> serviceClass) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.c(5, TimeUnit.SECONDS);
        httpClient.d(5, TimeUnit.SECONDS);
        httpClient.e(5, TimeUnit.SECONDS);

        OkHttpClient client = httpClient.build();

        Gson gson = new GsonBuilder()
                .d()
                .create();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL_SECURE_SAKPOLE);
        builder.addConverterFactory(k.z.a.GsonConverterFactory.create(gson));
        builder.client(client);
        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }

    public static <S> S createPadService(Class<S> serviceClass) { // API PAD
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.c(30, TimeUnit.SECONDS);
        httpClient.d(30, TimeUnit.SECONDS);
        httpClient.e(30, TimeUnit.SECONDS);

        OkHttpClient client = httpClient.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL_POSTED);
        builder.addConverterFactory(k.z.a.GsonConverterFactory.create());
        builder.client(client);
        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }


}
