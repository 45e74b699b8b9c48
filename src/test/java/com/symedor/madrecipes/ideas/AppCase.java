package com.symedor.madrecipes.ideas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ideas.madrecipes.ideas.R;
import com.symedor.madrecipes.ideas.activity.MainActivity;
import com.symedor.madrecipes.ideas.custom.RecipeEventBus;
import com.symedor.madrecipes.ideas.model.Detail;
import com.symedor.madrecipes.ideas.network.ApiClient;
import com.symedor.madrecipes.ideas.prefs.Preferences;

import io.reactivex.plugins.RxJavaPlugins;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.StartApp;
import stubserver.RecipesServer;

/** What the tests share: a stub server for each test, and ways to reach and read the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /**
     * Not final: serveChanged swaps in a server of its own.
     */
    protected RecipesServer server;
    /** What the app's subscriptions threw: on a phone each would end the app. */
    protected final List<Throwable> rxErrors = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // the app's statics outlive a test's application here, as they outlive an activity there
        ApiClient.setRetrofit(null);
        RecipeEventBus.setInstance(null);
        // No ad is ready unless a test asks for one.
        InterstitialAd.fillForTests(false);
        // Collects instead of rethrowing, so tests can look at rxErrors.
        RxJavaPlugins.setErrorHandler(rxErrors::add);
        server = StartApp.startServer();
    }

    @After
    public void stopServer() throws Exception {
        // Puts back the default handler so no errors are collected after this test.
        RxJavaPlugins.setErrorHandler(null);
        server.stop();
    }

    /** Serves the stub data as a change makes it, in place of the test's server, and points the app there. */
    protected void serveChanged(Consumer<JsonObject> change) throws Exception {
        // A path relative to the working directory the tests run in.
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/recipes.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(json);
        Path data = Files.createTempFile("recipes", ".json");
        Files.write(data, json.toString().getBytes(StandardCharsets.UTF_8));
        // The old server stops before its place is taken.
        server.stop();
        server = new RecipesServer(0, data);
        // Tests call this before startMain, so the app's first calls already go here.
        Preferences.instance.putString(RuntimeEnvironment.getApplication(), Preferences.instance.getSourceKey(), server.url());
    }

    /** Starts the app from its launcher and returns MainActivity once it has loaded its tabs. */
    protected static MainActivity startMain() throws Exception {
        Activity activity = StartApp.launch();
        // At most 40 steps of 100 ms, about 4 s, from launcher to MainActivity; if it never comes,
        // the cast below fails.
        for (int i = 0; i < 40 && !(activity instanceof MainActivity); i++) {
            StartApp.run(100);
            activity = StartApp.follow(activity);
        }
        // Time for the tabs' first loads.
        StartApp.run(300);
        return (MainActivity) activity;
    }

    protected static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 100 steps of 50 ms, about 5 s; the check is made once more for the failure
        // message.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            StartApp.run(50);
        }
        assertTrue("the app did not get there", condition.getAsBoolean());
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Null when no such fragment is attached; tests use that to see a page has closed.
        return null;
    }

    /**
     * Takes the fragments' views away and makes them again, the fragments kept, as a return from
     * the back stack does; what happens meanwhile runs while the views are gone.
     */
    protected static void viewsMadeAgain(FragmentActivity activity, Runnable meanwhile, Fragment... fragments)
            throws InterruptedException {
        // Both transactions are built from the same fragments, so the attach brings back exactly
        // what the detach took away.
        FragmentTransaction detach = activity.getSupportFragmentManager().beginTransaction();
        FragmentTransaction attach = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            detach.detach(fragment);
            attach.attach(fragment);
        }
        detach.commitNow();
        meanwhile.run();
        // Lets the work started meanwhile finish while the views are still gone.
        StartApp.run(200);
        attach.commitNow();
        StartApp.run(100);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.mRecyclerView);
    }

    protected static int rows(View root) {
        return list(root).getAdapter().getItemCount();
    }

    /** The row's own view once the list has laid it out. */
    protected static View row(RecyclerView list, int position) throws InterruptedException {
        // findViewHolderForAdapterPosition gives null for a row not laid out, so the list scrolls
        // to it first.
        list.scrollToPosition(position);
        StartApp.run(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static Intent nextStarted() {
        // Each call takes one start off the queue; null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static Detail savedDetail(String id, String name) {
        Detail detail = new Detail();
        detail.setId(id);
        detail.setName(name);
        // DetailTest reads these back: "40 mins" as the total time, and one label with two items
        // as 3 ingredient rows.
        detail.setTimeDetail("{\"total\":\"40 mins\",\"skill\":\"Easy\"}");
        detail.setIngredients("[{\"label\":\"Base\",\"list\":[\"1 egg\",\"2 cups\"]}]");
        detail.setMethod("<p>Stir.</p>");
        // Written straight to the app's database, so the detail opens without the server and the
        // badge can count it.
        MyAppication.getInstance().getDatabase().insertDetail(detail);
        return detail;
    }
}
