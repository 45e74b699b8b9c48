package com.symedor.madrecipes.ideas;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.symedor.madrecipes.ideas.database.RecipeDatabase;
import com.symedor.madrecipes.ideas.model.AdsModel;
import com.symedor.madrecipes.ideas.prefs.Preferences;

/**
 * The application: holds the favourites database and the ads model, and shows the full-screen ad
 * before an action goes on.
 */
public final class MyAppication extends Application {

    /**
     * Set in onCreate; BaseActivity reads it only through safe calls.
     */
    public static MyAppication instance;

    /**
     * Shortest time between two full-screen ads shown by performAction.
     */
    private static final long fullAdInterval = 60 * 1000L;

    private AdsModel adsModel;
    private RecipeDatabase database;
    private InterstitialAd fullAd;
    private Runnable onFullAdClosed;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        database = new RecipeDatabase(this);
    }

    public static MyAppication getInstance() {
        return instance;
    }

    public final AdsModel getAdsModel() {
        return adsModel;
    }

    public final void setAdsModel(AdsModel adsModel) {
        this.adsModel = adsModel;
    }

    public final RecipeDatabase getDatabase() {
        return database;
    }

    /**
     * Sets the ads up from the ads model's ids and starts loading the full-screen ad.
     */
    public final void initAds(Context context) {
        // Without these ids the full ad is never created, so performAction always goes on at once
        // and setCallback reports onNotRewarded.
        AdsModel.AdIdModel google = adsModel != null ? adsModel.getGoogle() : null;
        if (google == null) {
            return;
        }
        MobileAds.initialize(context, google.getAppUnitId());
        fullAd = new InterstitialAd(context);
        fullAd.setAdUnitId(google.getIdFull());
        fullAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The next ad is requested as soon as one closes, so a later performAction can
                // find one ready.
                fullAd.loadAd(new AdRequest.Builder().build());
                // The callback is taken and cleared before it runs. If it shows another ad, the
                // new callback stored for that ad is kept for that ad's close.
                Runnable next = onFullAdClosed;
                onFullAdClosed = null;
                if (next != null) {
                    next.run();
                }
            }
        });
        fullAd.loadAd(new AdRequest.Builder().build());
    }

    private boolean isFullAdReady() {
        return fullAd != null && fullAd.isLoaded();
    }

    private void showFullAd(Runnable onClosed) {
        onFullAdClosed = onClosed;
        fullAd.show();
    }

    /**
     * Shows the full-screen ad when one is ready and the last one is long enough ago, and goes on
     * with onComplete when it closes; with no ad shown, goes on at once.
     */
    public final void performAction(final AppCallback callback) {
        long now = System.currentTimeMillis();
        long lastShown = Preferences.instance.getLong(this, Preferences.instance.getFullTimeKey());
        // The interval is 60 * 1000 = 60000 ms. After an ad shown at 100000 ms, an action at
        // 150000 ms goes on without an ad, and one at 160000 ms may show one. The time is stored
        // before the ad shows, so the interval counts from the show.
        if (now - lastShown >= fullAdInterval && isFullAdReady()) {
            Preferences.instance.putLong(this, Preferences.instance.getFullTimeKey(), now);
            showFullAd(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete();
                }
            });
        } else {
            callback.onComplete();
        }
    }

    /**
     * Shows the full-screen ad when one is ready and reports onRewarded when it closes, else
     * onNotRewarded.
     */
    public final void setCallback(final Callback callback) {
        // There is no interval check here and no time is stored, so this can show an ad right
        // after performAction did.
        if (isFullAdReady()) {
            showFullAd(new Runnable() {
                @Override
                public void run() {
                    callback.onRewarded();
                }
            });
        } else {
            callback.onNotRewarded();
        }
    }

    /*
     * Hidden parts of the server's addresses. They are not restored: the whole address comes from
     * the source setting (Preferences.getSourceKey()).
     */
    public final String iphone() {
        return "";
    }

    public final String ungdung() {
        return "";
    }

    public final String apdung() {
        return "";
    }

    public final String quangcao() {
        return "";
    }

    public interface Callback {
        void onRewarded();

        void onNotRewarded();
    }

    public interface AppCallback {
        void onComplete();

        void onCancel();
    }
}
