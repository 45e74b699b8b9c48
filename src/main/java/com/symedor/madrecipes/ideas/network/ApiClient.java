/*
 * Keeps one process-wide Retrofit client and shared key strings in static fields, reached through
 * the INSTANCE singleton or static methods. getClient recomputes fileName from a stored preference
 * and app-supplied parts on every call, but builds the Retrofit client only while none is set, so
 * the base URL reflects the preference at first use. setRetrofit replaces the client, and setting
 * it to null makes the next getClient build a fresh one from the current preference.
 */
package com.symedor.madrecipes.ideas.network;

import android.content.Context;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.symedor.madrecipes.ideas.MyAppication;
import com.symedor.madrecipes.ideas.prefs.AppConstants;
import com.symedor.madrecipes.ideas.prefs.Preferences;

import retrofit2.Retrofit;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ApiClient {
    private static Retrofit retrofit;
    public static final ApiClient INSTANCE = new ApiClient();
    private static String accessKey = "";
    private static String secretKey = "";
    private static String fileName = "";
    /**
     * Shared by every client built here. Connect, read and write each time out after 60 seconds.
     */
    private static OkHttpClient okHttpClient = (new OkHttpClient()).newBuilder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).build();

    private ApiClient() {
    }

    public final String getAccessKey() {
        return accessKey;
    }

    public final void setAccessKey(String accessKey) {
        ApiClient.accessKey = accessKey;
    }

    public static String getFileName() {
        return fileName;
    }

    // Concatenates the first three parts in reverse order.
    public final String joinReversedParts(List<String> parts) {
        // Needs at least three elements, otherwise get throws IndexOutOfBoundsException. For
        // example, [a, b, c] gives cba, and any later elements are ignored.
        return parts.get(2) + parts.get(1) + parts.get(0);
    }

    // Concatenates the first four parts in the order 1, 3, 2, 0.
    public final String joinShuffledParts(List<String> parts) {
        // Needs at least four elements. For example, [a, b, c, d] gives bdca.
        return parts.get(1) + parts.get(3) + parts.get(2) + parts.get(0);
    }

    public final void setSecretKey(String secret) {
        secretKey = secret;
    }

    public static void setRetrofit(Retrofit retrofit) {
        ApiClient.retrofit = retrofit;
    }


    // Rebuilds the file name and lazily creates the Retrofit client from the stored URL parts.
    public static Retrofit getClient(Context context) {
        MyAppication application = MyAppication.getInstance();
        fileName = Preferences.instance.getString(context, Preferences.instance.getSourceKey()) + (application != null ? application.apdung() : null) + AppConstants.instance.getSeparator() + (application != null ? application.quangcao() : null) + ".txt";

        // This check comes after fileName is set, so a cached client still refreshes fileName.
        if (retrofit == null) {
            MyAppication clientApplication = MyAppication.getInstance();
            retrofit = (new Retrofit.Builder()).baseUrl(Preferences.instance.getString(context, Preferences.instance.getSourceKey()) + (clientApplication != null ? clientApplication.iphone() : null) + AppConstants.instance.getSeparator() + (clientApplication != null ? clientApplication.ungdung() : null) + AppConstants.instance.getSeparator()).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(okHttpClient).build();
        }

        return retrofit;
    }


    public static ApiService getApiService(Context context) {
        // Goes through getClient, so each call also refreshes fileName before the proxy is
        // created.
        return getClient(context).create(ApiService.class);
    }

}
