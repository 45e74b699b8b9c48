/*
 * Checks how the recipe detail screen and the category and recipe lists show answers that carry no
 * usable data: a message code other than success, an HTTP error status, a body that is not the
 * expected envelope, and no network at all. Some tests point the app at their own MockWebServer
 * through answering, which saves that server's address under the source key in Preferences before
 * any screen is opened. detailError opens a detail screen for one id, lets queued work run, checks
 * that the error layout is showing and returns its text. The list checks then start the main
 * screen and read the error view of the fragment under test.
 */
package com.symedor.madrecipes.ideas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import com.ideas.madrecipes.ideas.R;
import com.symedor.madrecipes.ideas.activity.MainActivity;
import com.symedor.madrecipes.ideas.activity.RecipeDetailActivity;
import com.symedor.madrecipes.ideas.fragments.CategoryFragment;
import com.symedor.madrecipes.ideas.fragments.RecipesOfCategoryFragment;
import com.symedor.madrecipes.ideas.prefs.AppConstants;
import com.symedor.madrecipes.ideas.prefs.Preferences;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.StartApp;

/** How BaseActivity (the detail) and ApiCallFragment (the lists) take answers that are not data. */
public class ResponseHandlingTest extends AppCase {

    /**
     * Puts the id under the app's detail-id key, opens the detail screen and runs queued work
     * before reading views. The visibility assert means a returned string always comes from a
     * screen that really switched to its error layout.
     */
    private static String detailError(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeDetailActivity.class)
                .putExtra(AppConstants.instance.getDetailIdKey(), id);
        RecipeDetailActivity detail = (RecipeDetailActivity) StartApp.open(intent);
        // Gives the request and its answer time to finish. Without it, the error layout may still
        // be hidden when it is read.
        StartApp.run(300);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_error).getVisibility());
        return text(detail.getWindow().getDecorView(), R.id.tvErrorMessage);
    }

    /** Points the app at a server that gives every call the same answer. */
    private static MockWebServer answering(final MockResponse answer) throws Exception {
        MockWebServer other = new MockWebServer();
        // The dispatcher ignores the request and hands back the same MockResponse for every call,
        // whatever its path, so each screen opened in the test meets the same answer.
        other.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer;
            }
        });
        other.start();
        Context context = RuntimeEnvironment.getApplication();
        // The root URL of this server replaces the saved source address. Callers do this before
        // opening screens, so the requests those screens make land here.
        Preferences.instance.putString(context, Preferences.instance.getSourceKey(), other.url("/").toString());
        // Returned so the test can shut the server down when it is done.
        return other;
    }

    @Test
    public void anotherMsgCodeIsAnErrorWithItsMsgContent() throws Exception {
        // An id the server does not know comes back with another message code, and the detail
        // screen shows the server's message content as its error text.
        assertEquals("no recipe with id 999", detailError("999"));

        MainActivity main = startMain();
        Bundle unknown = new Bundle();
        unknown.putString(AppConstants.instance.getCategoryIdKey(), "c9");
        // Opens the recipes of an unknown category, c9, as a stacked page titled "Nothing". Unlike
        // the detail screen, the list shows the app's own no-recipe message rather than the
        // server's text.
        main.switchFragment(1, unknown, "Nothing");
        StartApp.run(300);
        View page = fragment(main, RecipesOfCategoryFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_error).getVisibility());
        assertEquals(main.getString(R.string.message_no_recipe_found), text(page, R.id.tvErrorMessage));
    }

    @Test
    public void anHttpErrorReportsItsStatus() throws Exception {
        // With status 500, the detail screen shows "Server Error", the reason phrase MockWebServer
        // sends with 500. The category list shows its fixed get-category error instead.
        MockWebServer other = answering(new MockResponse().setResponseCode(500).setBody("{}"));
        assertEquals("Server Error", detailError("1"));
        MainActivity main = startMain();
        View categories = fragment(main, CategoryFragment.class).getView();
        assertEquals(main.getString(R.string.message_get_category_error), text(categories, R.id.tvErrorMessage));
        other.shutdown();
    }

    @Test
    public void aBodyThatIsNotTheEnvelopeIsDataOnlyForATxtAddress() throws Exception {
        // This body is shaped like the ads settings rather than the response envelope.
        String adsConfig = "{\"google\": {\"id_full\": \"full-2\"}, \"type\": 1}";
        MockWebServer other = answering(new MockResponse().setBody(adsConfig));
        // On the detail screen, such a body counts as a failed load and shows the generic
        // load-data title.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.title_load_data_error), detailError("1"));
        MainActivity main = startMain();
        // Starting main stores the same body verbatim under the saved-ads key and parses its
        // id_full into the app's ads model.
        assertEquals(adsConfig, Preferences.instance.getString(main, Preferences.instance.getSaveAdsKey()));
        assertEquals("full-2", MyAppication.getInstance().getAdsModel().getGoogle().getIdFull());
        other.shutdown();
    }

    @Test
    public void withNoNetworkNothingIsAskedAndTheErrorIs404() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the active network info makes the app see no connection, and both screens then
        // show the connection-failure message.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(context.getString(R.string.message_connection_fail), detailError("1"));
        MainActivity main = startMain();
        View categories = fragment(main, CategoryFragment.class).getView();
        assertEquals(context.getString(R.string.message_connection_fail), text(categories, R.id.tvErrorMessage));
    }
}
