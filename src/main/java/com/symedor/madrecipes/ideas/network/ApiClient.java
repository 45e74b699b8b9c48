package com.symedor.madrecipes.ideas.network;

import android.content.Context;

import c.x;

import com.b.a.a.a.g;
import com.symedor.madrecipes.ideas.MyAppication;
import com.symedor.madrecipes.ideas.prefs.AppConstants;
import com.symedor.madrecipes.ideas.prefs.Preferences;

import e.c_2;
import e.d_2;
import e.l;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide holder for the shared HTTP client, the Retrofit instance and key strings.
 */
public final class ApiClient {
    private static l retrofit;
    public static final ApiClient INSTANCE = new ApiClient();
    private static String accessKey = "";
    private static String secretKey = "";
    private static String fileName = "";
    /**
     * One client built once with three 60-second timeouts, shared by every Retrofit instance
     * created here.
     */
    private static x okHttpClient = (new x()).z().a(60L, TimeUnit.SECONDS).b(60L, TimeUnit.SECONDS).c(60L, TimeUnit.SECONDS).a();

    private ApiClient() {
    }

    public final String getAccessKey() {
        return accessKey;
    }

    public final void setAccessKey(String accessKey) {
        ApiClient.accessKey = accessKey;
    }

    public final String getFileName() {
        return fileName;
    }

    // Concatenates the first three parts in reverse order.
    public final String joinReversedParts(List<String> parts) {
        // Needs at least three elements; for example, ["a","b","c"] gives "cba".
        return (String) parts.get(2) + (String) parts.get(1) + (String) parts.get(0);
    }

    // Concatenates the first four parts in the order 1, 3, 2, 0.
    public final String joinShuffledParts(List<String> parts) {
        // Needs at least four elements; for example, ["a","b","c","d"] gives "bdca".
        return (String) parts.get(1) + (String) parts.get(3) + (String) parts.get(2) + (String) parts.get(0);
    }

    public final void setSecretKey(String secret) {
        secretKey = secret;
    }

    public final void setRetrofit(l retrofit) {
        ApiClient.retrofit = retrofit;
    }


    // Rebuilds the file name and lazily creates the Retrofit client from the stored URL parts.
    public final l getClient2(Context context) {
        MyAppication application = MyAppication.Companion.getInstance();
        // Recomputed on every call, even when the client already exists.
        fileName = Preferences.INSTANCE.getStr(context, Preferences.INSTANCE.getCountryName()) + (application != null ? application.apdung() : null) + AppConstants.INSTANCE.appNamem() + (application != null ? application.quangcao() : null) + ".txt";

        // The base URL is read only when no instance exists. Later preference changes take effect
        // only after setRetrofit replaces or clears it.
        if (retrofit == null) {
            MyAppication clientApplication = MyAppication.Companion.getInstance();
            retrofit = (new l.a_2()).a(Preferences.INSTANCE.getStr(context, Preferences.INSTANCE.getCountryName()) + (clientApplication != null ? clientApplication.iphone() : null) + AppConstants.INSTANCE.appNamem() + (clientApplication != null ? clientApplication.ungdung() : null) + AppConstants.INSTANCE.appNamem()).a((d_2.a_2) e.a.a.a_2.a()).a((c_2.a_2) g.a()).a(okHttpClient).a();
        }

        l client = retrofit;
        if (client == null) {
            throw new NullPointerException();
        }

        return client;
    }


    public final ApiService getApiService(Context context) {
        // Creates a service proxy on each call from the shared instance.
        Object apiService = getClient2(context).a(ApiService.class);
        return (ApiService) apiService;
    }

}
