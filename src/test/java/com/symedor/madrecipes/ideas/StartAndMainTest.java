package com.symedor.madrecipes.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ideas.madrecipes.ideas.R;
import com.google.gson.JsonParser;
import com.symedor.madrecipes.ideas.activity.MainActivity;
import com.symedor.madrecipes.ideas.activity.RecipeDetailActivity;
import com.symedor.madrecipes.ideas.custom.ConfirmDialogFragment;
import com.symedor.madrecipes.ideas.custom.RateInviteDialog;
import com.symedor.madrecipes.ideas.fragments.MainTabsFragment;
import com.symedor.madrecipes.ideas.fragments.RecipesOfCategoryFragment;
import com.symedor.madrecipes.ideas.prefs.AppConstants;
import com.symedor.madrecipes.ideas.prefs.Preferences;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.StartApp;
import stubserver.RecipesServer;

public class StartAndMainTest extends AppCase {
    private final Preferences prefs = Preferences.instance;

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void splashSavesTheAdsConfigThenOpensMainWhichOpensTheAutoIdRecipe() throws Exception {
        prefs.putInt2(context(), prefs.getAdsCountKey(), 5);
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity splash = StartApp.open(launch.putExtra("auto_id", "7"));
        assertEquals(2, prefs.getInt2(context(), prefs.getCheckRateCountKey()));
        assertEquals(0, prefs.getInt2(context(), prefs.getAdsCountKey()));

        StartApp.run(1000);
        assertEquals("full-1", MyAppication.getInstance().getAdsModel().getGoogle().getIdFull());
        assertTrue(prefs.getString2(context(), prefs.getSaveAdsKey()).contains("banner-1"));
        assertNull(nextStarted());

        StartApp.run(500);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("7", main.getStringExtra("auto_id"));
        assertTrue(splash.isFinishing());

        StartApp.open(main);
        Intent detail = nextStarted();
        assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra(AppConstants.instance.getDetailIdKey()));
        assertEquals(0, prefs.getInt2(context(), prefs.getRateCountKey()));
    }

    @Test
    public void aServerMessageComesBeforeTheRateCounter() throws Exception {
        Path data = Files.createTempFile("recipes", ".json");
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/recipes.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject msg = json.getAsJsonObject("ads").getAsJsonObject("msg");
        msg.addProperty("msg", "Try our new app");
        msg.addProperty("btnPos", "Open");
        msg.addProperty("btnNega", "Later");
        msg.addProperty("pkg", "com.example.other");
        Files.write(data, json.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new RecipesServer(0, data);
        prefs.putString2(context(), prefs.getSourceKey(), server.url());

        MainActivity main = startMain();
        AlertDialog dialog = shownConfirm(main);
        assertEquals("Try our new app", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, prefs.getInt2(context(), prefs.getRateCountKey()));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartApp.run(100);
        assertEquals(1, prefs.getInt2(context(), prefs.getRateCountKey()));

        main = startMain();
        shownConfirm(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.run(100);
        assertEquals("market://details?id=com.example.other", nextStarted().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theRateDialogOpensOnEveryThirdStart() throws Exception {
        for (int start = 1; start <= 3; start++) {
            MainActivity main = startMain();
            boolean rate = main.getSupportFragmentManager().findFragmentByTag("dialog") instanceof RateInviteDialog;
            assertEquals("start " + start, start == 3, rate);
        }
        assertEquals(0, prefs.getInt2(context(), prefs.getRateCountKey()));
    }

    @Test
    public void backPopsTheStackedFragmentThenAsksBeforeLeaving() throws Exception {
        MainActivity main = startMain();
        Bundle soups = new Bundle();
        soups.putString(AppConstants.instance.getCategoryIdKey(), "c2");
        main.switchFragment(1, soups, "Soups");
        main.switchFragment(1, new Bundle(), "ignored while one is shown");
        StartApp.run(300);
        assertTrue(fragment(main, MainTabsFragment.class).isHidden());
        assertEquals("Soups", fragment(main, RecipesOfCategoryFragment.class).getArguments()
                .getString(AppConstants.instance.getToolbarTitle()));

        main.onBackPressed();
        StartApp.run(100);
        assertNull(fragment(main, RecipesOfCategoryFragment.class));
        assertFalse(fragment(main, MainTabsFragment.class).isHidden());

        main.onBackPressed();
        StartApp.run(100);
        AlertDialog ask = shownConfirm(main);
        assertEquals(main.getString(R.string.message_exit_app),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartApp.run(100);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        StartApp.run(100);
        shownConfirm(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.run(100);
        assertTrue(main.isFinishing());
    }

    private static AlertDialog shownConfirm(MainActivity main) {
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        return (AlertDialog) dialog.getDialog();
    }
}
