/*
 * Shows the splash layout, seeds the rate threshold, resets the ads counter and starts the
 * inherited data load. Both saveData and logQcError lead to openMainDelayed, which after 1.4
 * seconds starts MainActivity, passing on a non-empty "auto_id" extra, and finishes the splash.
 * Each of those calls posts its own delayed start.
 */
package com.symedor.madrecipes.ideas.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.symedor.madrecipes.ideas.BaseActivity;
import com.symedor.madrecipes.ideas.prefs.Preferences;
import com.ideas.madrecipes.ideas.R;

import java.util.HashMap;

public final class SplashActivity extends BaseActivity {
    /**
     * Lazily filled map from view id to View, used by findViewCached as in MainActivity.
     */
    private HashMap viewCache;

    @Override
    public void saveData(String url, String response) {
        // The base class handles the response first; only then is the main screen scheduled.
        super.saveData(url, response);
        this.openMainDelayed();
    }

    @Override
    public View findViewCached(int objectId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }


        View view = (View) this.viewCache.get(objectId);
        if (view == null) {
            view = this.findViewById(objectId);
            this.viewCache.put(objectId, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        Preferences prefs = Preferences.instance;
        Context context = (Context) this;
        // A stored 0 counts as unset, so the threshold becomes 2 while a value stored earlier is
        // kept.
        if (prefs.getInt(context, Preferences.instance.getCheckRateCountKey()) == 0) {
            Preferences.instance.putInt(context, Preferences.instance.getCheckRateCountKey(), 2);
        }
        // The ads counter restarts from 0 on every splash start.
        Preferences.instance.putInt(context, Preferences.instance.getAdsCountKey(), 0);

        loadData();

    }

    @Override
    public void logQcError() {
        // After the base class handles the error, the main screen still opens.
        super.logQcError();
        openMainDelayed();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one; the runnable runs there after 1400 ms.
     */
    public final void openMainDelayed() {
        (new Handler()).postDelayed(
                (Runnable) (new Runnable() {
                    @Override
                    public final void run() {
                        Intent mainIntent = new Intent((Context) SplashActivity.this, MainActivity.class);
                        Intent intent = SplashActivity.this.getIntent();
                        Bundle bundle = intent != null ? intent.getExtras() : null;
                        if ((bundle != null ? bundle.get("auto_id") : null) != null) {
                            intent = SplashActivity.this.getIntent();
                            bundle = intent != null ? intent.getExtras() : null;
                            String id = bundle != null ? bundle.getString("auto_id") : null;

                            // pass the recipe id on to MainActivity
                            if (id != null && id.length() != 0) {
                                Intent launchIntent = SplashActivity.this.getIntent();
                                bundle = launchIntent != null ? launchIntent.getExtras() : null;
                                mainIntent.putExtra("auto_id", bundle != null ? bundle.getString("auto_id") : null);
                            }
                        }

                        // Finishing removes the splash, so the back key in MainActivity does not
                        // return to it.
                        SplashActivity.this.startActivity(mainIntent);
                        SplashActivity.this.finish();
                    }
                }), 1400L);
    }
}
