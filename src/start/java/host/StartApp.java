/*
 * The app's host here: Robolectric stands in for the phone. This starts the stub recipes server
 * (stubs/server; with -Dserver=off it is stopped again at once), points the app's source setting
 * at it, starts the launcher activity that the manifest declares, lets the app go on by itself,
 * opens each activity that the app starts, and prints what the screens show.
 *
 * Run: mvn -q test -Dtest=StartApp [-Dserver=off]
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.symedor.madrecipes.ideas.prefs.Preferences;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.RecipesServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is started and the source setting written before the launcher activity
        // starts, so the app reads that address from its first screen on.
        RecipesServer server = startServer();
        // When stopped at once, the setting still holds the server's address, so the app runs
        // against a source that does not answer.
        if ("off".equals(System.getProperty("server"))) {
            server.stop();
        }
        Activity activity = launch();
        String shown = "";
        // 60 steps of 100 ms give the app six seconds of main-looper time.
        for (int step = 0; step < 60; step++) {
            run(100);
            activity = follow(activity);
            String now = screen(activity);
            // A screen is printed only when its text differs from the last one printed.
            if (!now.equals(shown)) {
                System.out.println(now);
                shown = now;
            }
        }
        server.stop();
    }

    /** Starts the stub server on a free port and points the app's source setting at it. */
    public static RecipesServer startServer() throws Exception {
        // Port 0 lets the server pick a free port; url() reports the address actually bound.
        RecipesServer server = new RecipesServer(0, Paths.get("stubs/server/recipes.json"));
        Context context = RuntimeEnvironment.getApplication();
        Preferences.instance.putString(context, Preferences.instance.getSourceKey(), server.url());
        return server;
    }

    /** Creates, starts and shows the manifest's launcher activity. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric resolves this from the launcher activity declared in the manifest.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return open(intent);
    }

    /** Creates, starts and shows the activity that an intent names. */
    public static Activity open(Intent intent) throws Exception {
        // The intent must name a component; follow skips intents without one before calling this.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the app's time pass, with its background work running meanwhile. */
    public static void run(long millis) throws InterruptedException {
        // Each pass sleeps 5 ms of real time for background threads, then advances the main looper
        // by 20 ms; 100 ms gives five passes.
        for (long done = 0; done < millis; done += 20) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The activity that the app started last within itself, opened, or else the given one. */
    public static Activity follow(Activity current) throws Exception {
        Activity activity = current;
        Intent next;
        // All queued starts are drained, so the last one that names a component becomes the
        // current activity.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                activity = open(next);
            }
        }
        return activity;
    }

    /** The texts that an activity and its showing dialog show, a line each; buttons in brackets. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        // Only the most recently created dialog is shown, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("== dialog\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden view skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out; Button is a TextView, so it is caught here and bracketed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            out.append(view instanceof Button ? "  [" + text + "]\n" : "  " + text + "\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
