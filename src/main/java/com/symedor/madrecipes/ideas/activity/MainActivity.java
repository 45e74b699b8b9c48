/*
 * Hosts the main screen as a stack of fragments in one container, where the top entry is shown and
 * those below it are hidden. On a fresh start initHome creates the stack and shows the home tabs
 * fragment. It then either opens the recipe named by an "auto_id" launch extra, shows a message
 * dialog built from the application's ads model, or goes to the rate counter in openRecipeOrRate.
 * switchFragment pushes fragments and onBackPressed pops them, and both keep currentFragment on
 * the top entry; after re-creation onCreate rebuilds the stack from the fragment manager instead.
 * fragmentStack must exist before either method runs, or they throw NullPointerException.
 */
package com.symedor.madrecipes.ideas.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.symedor.madrecipes.ideas.BaseActivity;
import com.symedor.madrecipes.ideas.MyAppication;
import com.symedor.madrecipes.ideas.custom.ConfirmDialogFragment;
import com.symedor.madrecipes.ideas.custom.RateInviteDialog;
import com.symedor.madrecipes.ideas.fragments.MainTabsFragment;
import com.symedor.madrecipes.ideas.fragments.RecipesOfCategoryFragment;
import com.symedor.madrecipes.ideas.model.AdsModel;
import com.symedor.madrecipes.ideas.prefs.AppConstants;
import com.symedor.madrecipes.ideas.prefs.Preferences;
import com.ideas.madrecipes.ideas.R;

import java.util.HashMap;
import java.util.Stack;

public final class MainActivity extends BaseActivity {
    /**
     * Lazily created map from view id to the View found for it; an id whose lookup gave null is
     * looked up again on each call, since a stored null reads the same as a missing entry.
     */
    private HashMap viewCache;
    /**
     * The fragment last switched to or left on top by the back key; switchFragment compares its
     * type so that a second request for the screen already showing does nothing.
     */
    private Fragment currentFragment;

    /**
     * Fragments added to the container, oldest first; the last element is the visible one and each
     * earlier one has been hidden. Null until initHome or the restore path in onCreate creates it.
     */
    private Stack<Fragment> fragmentStack;

    private final void initHome() {
        // Must come before switchFragment, which throws NullPointerException when the stack is
        // null.
        fragmentStack = new Stack<>();
        String title = this.getString(R.string.title_recipes_otday);
        // With the stack empty this only adds the home tabs fragment and pushes it, so the stack
        // becomes [tabs].
        switchFragment(0, (Bundle) null, title);
        Intent intent = this.getIntent();
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if ((bundle != null ? bundle.get("auto_id") : null) != null) {
            intent = this.getIntent();
            bundle = intent != null ? intent.getExtras() : null;
            String id = bundle != null ? bundle.getString("auto_id") : null;

            // an "auto_id" extra skips the message dialog and opens that recipe
            if (id != null && id.length() != 0) {
                // The detail screen is started on top of this one; restoreAdsModel still runs
                // before returning, as on the other paths.
                openRecipeOrRate();
                restoreAdsModel();
                return;
            }
        }

        // A non-empty message text in the application's ads model decides whether a dialog comes
        // before the recipe or rate step.
        MyAppication app = MyAppication.getInstance();
        AdsModel model = app != null ? app.getAdsModel() : null;
        AdsModel.Msg message = model != null ? model.getMsg() : null;
        String msgs = message != null ? message.getMsg() : null;
        if (msgs != null && msgs.length() != 0) {

            ConfirmDialogFragment.Companion dialogFactory = ConfirmDialogFragment.Companion;
            app = MyAppication.getInstance();
            model = app != null ? app.getAdsModel() : null;
            message = model != null ? model.getMsg() : null;
            String dialogText = message != null ? message.getMsg() : null;
            // Once the text is non-empty, the text and both button labels must all be present; a
            // missing one throws here before any dialog is built.
            if (dialogText == null) {
                throw new NullPointerException();
            }

            app = MyAppication.getInstance();
            model = app != null ? app.getAdsModel() : null;
            message = model != null ? model.getMsg() : null;
            String positiveText = message != null ? message.getBtnPos() : null;
            if (positiveText == null) {
                throw new NullPointerException();
            }

            app = MyAppication.getInstance();
            model = app != null ? app.getAdsModel() : null;
            message = model != null ? model.getMsg() : null;
            String negativeText = message != null ? message.getBtnNega() : null;
            if (negativeText == null) {
                throw new NullPointerException();
            }

            // Empty title; the positive and negative labels come from the same ads message.
            ConfirmDialogFragment dialog = dialogFactory.newInstance("", dialogText, positiveText, negativeText);
            if (dialog != null) {
                dialog.setListener(new ConfirmDialogFragment.ConfirmListener() {
                    @Override
                    public void onPositiveClick() {
                        MyAppication app = MyAppication.getInstance();
                        AdsModel model = app != null ? app.getAdsModel() : null;
                        AdsModel.Msg message = model != null ? model.getMsg() : null;
                        String pkg = message != null ? message.getPkg() : null;
                        // Only a non-empty package name leads anywhere; with an empty one this
                        // button starts nothing and the activity stays open.
                        if (pkg != null && pkg.length() != 0) {
                            app = MyAppication.getInstance();
                            model = app != null ? app.getAdsModel() : null;
                            message = model != null ? model.getMsg() : null;
                            String marketPkg = message != null ? message.getPkg() : null;
                            Uri uri = Uri.parse(new StringBuilder().append("market://details?id=").append(marketPkg).toString());
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            // The activity is finished whichever target opens.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                            // NO_HISTORY keeps the store screen out of the history, and
                            // MULTIPLE_TASK with NEW_DOCUMENT open it in a task of its own.
                            try {
                                MainActivity.this.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // no store app installed: fall back to the web page
                                app = MyAppication.getInstance();
                                model = app != null ? app.getAdsModel() : null;
                                message = model != null ? model.getMsg() : null;
                                String webPkg = message != null ? message.getPkg() : null;
                                // Same package on the web store page, opened by whatever app
                                // handles http links; an exception from this second start is not
                                // caught here.
                                Uri webUri = Uri.parse(new StringBuilder().append("http://play.google.com/store/apps/details?id=").append(webPkg).toString());
                                MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", webUri));
                            }

                            MainActivity.this.finish();
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        // Declining the message continues as if no message had been set: recipe
                        // detail or the rate counter.
                        MainActivity.this.openRecipeOrRate();
                    }
                });
            }
            if (dialog != null) {
                // Back presses and outside taps cannot dismiss it, so one of the two buttons must
                // be chosen.
                dialog.setCancelable(false);
            }
            if (dialog != null) {
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        } else {
            openRecipeOrRate();
        }
        // Runs right after the dialog is shown, not after the user answers it.
        restoreAdsModel();
    }

    /**
     * Position 0 shows the home tabs and resets the stack; position 1 lays the category fragment
     * over the current top. Asking for the type that is already current returns before anything is
     * committed. The title goes into the arguments under the toolbar title key, written into the
     * caller's bundle when one is given.
     */
    public final void switchFragment(int position, Bundle arguments, String title) {
        Fragment fragment;
        Boolean size;
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        Bundle args = arguments != null ? arguments : new Bundle();
        args.putString(AppConstants.instance.getToolbarTitleKey(), title);
        switch (position) {
            case 0:
                if (this.currentFragment instanceof MainTabsFragment) {
                    return;
                }
                this.currentFragment = new MainTabsFragment();
                fragment = this.currentFragment;
                if (fragment != null) {
                    fragment.setArguments(args);
                }

                Stack<Fragment> stack = this.fragmentStack;
                if (stack != null) {
                    // Here size means the stack has entries, the opposite of its meaning further
                    // down.
                    size = !stack.isEmpty();
                } else {
                    size = null;
                }

                if (size == null) {
                    throw new NullPointerException();
                }

                // the home tab drops every stacked fragment and clears the stack
                if (size) {
                    stack = this.fragmentStack;
                    if (stack != null) {
                        Fragment lastFragment = stack.lastElement();
                        if (lastFragment != null) {
                            // onPause is called directly on the top fragment, outside the fragment
                            // manager's own lifecycle calls, before it is removed.
                            lastFragment.onPause();
                        }
                    }

                    stack = this.fragmentStack;
                    fragment = stack != null ? stack.pop() : null;
                    if (fragment == null) {
                        throw new NullPointerException();
                    }

                    fragmentTransaction.remove(fragment);
                    stack = this.fragmentStack;
                    // Pops and removes the rest, so the stack is empty and the new home fragment
                    // is pushed below as its only entry.
                    while (stack != null && !stack.isEmpty()) {
                        fragmentTransaction.remove(stack.pop());
                    }
                }
                break;
            case 1:
                if (this.currentFragment instanceof RecipesOfCategoryFragment) {
                    return;
                }
                this.currentFragment = (Fragment) (new RecipesOfCategoryFragment());
                fragment = this.currentFragment;
                if (fragment != null) {
                    fragment.setArguments(args);
                }
                break;
            default:
        }

        // Skipped only while no fragment has been set.
        if (this.currentFragment != null) {
            Integer containerId = R.id.child_fragment_container;
            fragment = this.currentFragment;
            if (fragment == null) {
                throw new NullPointerException();
            }

            fragmentTransaction.add(containerId, fragment);
            Stack<Fragment> stack = this.fragmentStack;

            if (stack != null) {
                // Here size is true when the stack is empty.
                size = stack.isEmpty();

            } else
                size = null;

            if (size == null) {
                throw new NullPointerException();
            }

            // The existing top is paused and hidden, not removed, so the back key can show it
            // again. Example: [tabs] followed by position 1 gives [tabs, category] with tabs
            // hidden.
            if (!size) {
                stack = this.fragmentStack;
                if (stack != null) {
                    Fragment lastFragment = stack.lastElement();
                    if (lastFragment != null) {
                        lastFragment.onPause();
                    }
                }

                stack = this.fragmentStack;
                fragment = stack != null ? stack.lastElement() : null;
                if (fragment == null) {
                    throw new NullPointerException();
                }

                fragmentTransaction.hide(fragment);
            }

            stack = this.fragmentStack;
            if (stack != null) {
                fragment = stack.push(this.currentFragment);
            }

            // commit schedules the add, hide and remove steps to run together later on the main
            // thread; the stack itself is already updated.
            fragmentTransaction.commit();
        }
    }

    @Override
    public View findViewCached(int objectId) {
        // Each id is found once and the stored view is reused afterwards.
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
    public void onBackPressed() {
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        Stack<Fragment> stack = this.fragmentStack;
        Integer length = stack != null ? stack.size() : null;
        if (length == null) {
            throw new NullPointerException();
        }

        Fragment fragment;
        // With two or more entries the top one is paused, popped and removed, and the one below is
        // resumed and shown. Example: [tabs, category] becomes [tabs] with tabs visible.
        if (length.intValue() >= 2) {
            stack = this.fragmentStack;
            if (stack != null) {
                Fragment lastFragment = stack.lastElement();
                if (lastFragment != null) {
                    lastFragment.onPause();
                }
            }

            stack = this.fragmentStack;
            fragment = stack != null ? stack.pop() : null;
            if (fragment == null) {
                throw new NullPointerException();
            }

            fragmentTransaction.remove(fragment);
            stack = this.fragmentStack;
            if (stack != null) {
                Fragment previousFragment = stack.lastElement();
                if (previousFragment != null) {
                    previousFragment.onResume();
                }
            }

            stack = this.fragmentStack;
            if (stack != null) {
                fragment = stack.lastElement();
            } else {
                fragment = null;
            }

            if (fragment == null) {
                throw new NullPointerException();
            }

            fragmentTransaction.show(fragment);
            fragmentTransaction.commit();
            stack = this.fragmentStack;
            Fragment topFragment;
            if (stack != null) {
                topFragment = stack.lastElement();
            } else {
                topFragment = null;
            }

            // currentFragment follows the new top, so a later switch to the type just popped is no
            // longer ignored.
            this.currentFragment = topFragment;
        } else {
            // last fragment: ask before leaving the app
            ConfirmDialogFragment.Companion dialogFactory = ConfirmDialogFragment.Companion;
            // Zero or one entries: confirm before leaving.
            String exitMessage = this.getString(R.string.message_exit_app);
            String okText = this.getString(R.string.title_ok);
            String cancelText = this.getString(R.string.title_cancel);
            ConfirmDialogFragment dialog = dialogFactory.newInstance("", exitMessage, okText, cancelText);
            dialog.setListener(new ConfirmDialogFragment.ConfirmListener() {
                @Override
                public void onPositiveClick() {
                    // Hands the press to the default back handling that this override otherwise
                    // replaces.
                    MainActivity.super.onBackPressed();
                }

                // Cancel leaves the stack and screen as they were.
                @Override
                public void onNegativeClick() {
                }
            });
            dialog.show(this.getSupportFragmentManager(), "dialog");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        // A null state means a fresh start; initHome both builds the stack and runs the start-up
        // dialogs.
        if (savedInstanceState == null) {
            this.initHome();
            return;
        }
        // Made again (after a rotation, say): the manager has brought back the stacked fragments in
        // the order they were added, and the start's dialog and rate counter have had their turn.
        fragmentStack = new Stack<>();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Only fragments in the child container belong to the stack; others held by the
            // manager, such as dialog fragments, are skipped.
            if (fragment.getId() == R.id.child_fragment_container) {
                fragmentStack.push(fragment);
            }
        }
        // Null when nothing was restored, so the next switchFragment call of either position
        // builds a fragment.
        currentFragment = fragmentStack.isEmpty() ? null : fragmentStack.lastElement();
        restoreAdsModel();
    }

    public final void openRecipeOrRate() {
        // A non-empty "auto_id" extra wins: its value is passed to RecipeDetailActivity under the
        // detail id key and the rate counter is left untouched.
        Intent intent = this.getIntent();
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if ((bundle != null ? bundle.get("auto_id") : null) != null) {
            intent = this.getIntent();
            bundle = intent != null ? intent.getExtras() : null;
            String id = bundle != null ? bundle.getString("auto_id") : null;

            if (id != null && id.length() != 0) {
                intent = new Intent((Context) this, RecipeDetailActivity.class);
                String Detailkey = AppConstants.instance.getDetailIdKey();
                intent.putExtra(Detailkey, bundle != null ? bundle.getString("auto_id") : null);
                this.startActivity(intent);
                return;
            }
        }
        // every n-th call shows the rate dialog and resets the counter
        Preferences prefs = Preferences.instance;
        Context context = (Context) this;

        // Count of calls since the last rate dialog, compared with the threshold that
        // SplashActivity sets to 2 when it reads 0. From a stored 0 and threshold 2, calls store
        // 1, then 2, and the third call shows the dialog and stores 0.
        int count = prefs.getInt(context, Preferences.instance.getRateCountKey());
        if (count >= prefs.getInt(context, Preferences.instance.getCheckRateCountKey())) {
            RateInviteDialog rateInviteDialog = new RateInviteDialog();
            // Not cancelable, so back presses and outside taps cannot dismiss it.
            rateInviteDialog.setCancelable(false);
            rateInviteDialog.show(this.getSupportFragmentManager(), "dialog");
            Preferences.instance.putInt(context, Preferences.instance.getRateCountKey(), 0);
        } else {
            Preferences.instance.putInt(context, Preferences.instance.getRateCountKey(), count + 1);
        }

    }
}
