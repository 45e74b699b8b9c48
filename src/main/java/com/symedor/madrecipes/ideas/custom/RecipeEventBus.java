/*
 * Process-wide event hub built on RxJava PublishSubjects: code emits counts through emitCount, and
 * subscribers get them from getCountObservable. The shared instance is created lazily by
 * Companion.getInstance; the static getInstance returns null until that has run or setInstance was
 * called.
 */
package com.symedor.madrecipes.ideas.custom;

import com.symedor.madrecipes.ideas.model.Recipe;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public final class RecipeEventBus {

    private final PublishSubject<List<Recipe>> recipesSubject;
    private final PublishSubject<Integer> countSubject;

    private static final int favoriteChangedEvent = 0;

    private static RecipeEventBus instance;
    private static final int shoppingListChangedEvent = 1;

    private RecipeEventBus() {
        this.countSubject = PublishSubject.create();
        this.recipesSubject = PublishSubject.create();
    }

    public final Observable<Integer> getCountObservable() {
        return this.countSubject;
    }

    public final void emitCount(Integer count) {
        // A PublishSubject delivers only to current subscribers, so a count emitted before anyone
        // subscribes is not replayed.
        this.countSubject.onNext(count);
    }

    public static final int getFavoriteChangedEvent() {
        return favoriteChangedEvent;
    }

    public static final int getShoppingListChangedEvent() {
        return shoppingListChangedEvent;
    }

    public static final void setInstance(RecipeEventBus eventBus) {
        instance = eventBus;
    }

    public static final RecipeEventBus getInstance() {
        return instance;
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getFavoriteChangedEvent() {
            return RecipeEventBus.getFavoriteChangedEvent();
        }

        public final RecipeEventBus getInstance() {
            // The first call builds the bus; later calls return the same one unless setInstance
            // has replaced it.
            if (RecipeEventBus.getInstance() == null) {
                RecipeEventBus.setInstance(new RecipeEventBus());
            }
            return RecipeEventBus.getInstance();
        }
    }

    public static final Companion companion = new Companion();
}
