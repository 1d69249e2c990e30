/*
 * Builds and caches one Retrofit proxy of ChargeNetAPI per backend, each created on first request
 * through its static getter and reused afterwards. The private constructor picks the base URL for
 * the given service type by reading a system property, falling back to a built-in default. It then
 * wires a lenient Gson converter, the RxJava 2 call adapter and an OkHttp client with 30-second
 * timeouts. Callers obtain an instance and then call getApi() to issue requests.
 */
package com.mimenix.chargenet.model.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mimenix.chargenet.common.APICallingActivities;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChargeNetService {
    /**
     * Each cached instance is created lazily and never replaced, so a system property changed
     * after that instance exists no longer affects its base URL.
     */
    private static ChargeNetService chargeNetIdentityService;
    private static ChargeNetService chargeNetTransactionService;
    private static ChargeNetService chargeNetPortalService;
    private static ChargeNetService chargeNetPromotionService;
    private static ChargeNetService chargeNetNewsService;

    private ChargeNetAPI chargeNetAPI;

    private ChargeNetService(APICallingActivities.ChargeNetServiceType serviceType) {
        // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names
        // or single-quoted strings.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        String baseURL = null;

        switch (serviceType) {
            case Identity:
                // A trailing slash is appended because Retrofit rejects a base URL whose path does
                // not end in /, and the relative endpoint paths resolve beneath it.
                baseURL = System.getProperty("chargenet.url.identity", "https://api.evservice.example:11100") + "/";
                break;
            case Transaction:
                baseURL = System.getProperty("chargenet.url.transaction", "https://api.evservice.example:13100") + "/";
                break;
            case Portal:
                baseURL = System.getProperty("chargenet.url.portal", "https://portal.evservice.example") + "/";
                break;
            case Promotion:
                // This base includes the service path, so promotion endpoints are declared as bare
                // method names such as RedeemPromotion.
                baseURL = System.getProperty("chargenet.url.promotion", "https://api.evservice.example:12100") + "/PromotionService.asmx/";
                break;
            case News:
                baseURL = System.getProperty("chargenet.url.news", "https://api.evservice.example:12100") + "/";
                break;
        }

        // Each instance gets its own OkHttpClient from getClient(), so the backends do not share a
        // connection pool.
        chargeNetAPI = new Retrofit.Builder()
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseURL)
                .build()
                .create(ChargeNetAPI.class);
    }


    public static ChargeNetService getIdentityInstance() {
        if (chargeNetIdentityService == null) {
            chargeNetIdentityService = new ChargeNetService(APICallingActivities.ChargeNetServiceType.Identity);
        }
        return chargeNetIdentityService;
    }

    public static ChargeNetService getTransactionInstance() {
        if (chargeNetTransactionService == null) {
            chargeNetTransactionService = new ChargeNetService(APICallingActivities.ChargeNetServiceType.Transaction);
        }
        return chargeNetTransactionService;
    }

    /**
     * Serves the Portal backend, not a general default.
     */
    public static ChargeNetService getInstance() {
        if (chargeNetPortalService == null) {
            chargeNetPortalService = new ChargeNetService(APICallingActivities.ChargeNetServiceType.Portal);
        }
        return chargeNetPortalService;
    }

    public static ChargeNetService getPromotionInstance() {
        if (chargeNetPromotionService == null) {
            chargeNetPromotionService = new ChargeNetService(APICallingActivities.ChargeNetServiceType.Promotion);
        }
        return chargeNetPromotionService;
    }

    public static ChargeNetService getNewsInstance() {
        if (chargeNetNewsService == null) {
            chargeNetNewsService = new ChargeNetService(APICallingActivities.ChargeNetServiceType.News);
        }
        return chargeNetNewsService;
    }

    private OkHttpClient getClient() {
        // Connect, read and write each time out after 30 seconds, and a stalled call then ends its
        // Observable with an IOException.
        return new OkHttpClient()
                .newBuilder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request newRequest  = chain.request().newBuilder().build();
                        return chain.proceed(newRequest);
                    }
                })
                .build();
    }

    /**
     * Returns the same proxy for the life of this instance.
     */
    public ChargeNetAPI getApi() {
        return chargeNetAPI;
    }

}
