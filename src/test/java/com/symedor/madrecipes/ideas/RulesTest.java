/*
 * Checks four rules that sit under the screens, each in its own Robolectric test. Every view id
 * named in ids.xml must have the same number in ResourceIds.ViewIds as in R.id. RecipeDatabase
 * must keep details by id, duplicate inserts included, and delete every row for an id.
 * RecipeEventBus must be made on first use and pass on only the codes sent after someone
 * subscribes. Filter.listSearch must return the ticked options in order, in a list separate from
 * the filter's own.
 */
package com.symedor.madrecipes.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ideas.madrecipes.ideas.R;
import com.symedor.madrecipes.ideas.custom.RecipeEventBus;
import com.symedor.madrecipes.ideas.database.RecipeDatabase;
import com.symedor.madrecipes.ideas.model.Detail;
import com.symedor.madrecipes.ideas.model.Filter;
import com.symedor.madrecipes.ideas.model.Recipe;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the jobs: fixed view ids, the saved recipes, the event bus, the filter's choice. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void theViewIdsThatTheCodeReadsKeepTheirNumbers() throws Exception {
        // The path is relative, so the test must run with the module directory as its working
        // directory.
        String ids = new String(Files.readAllBytes(Paths.get("src/main/res/values/ids.xml")), StandardCharsets.UTF_8);
        // Each name="..." attribute yields one id; \w+ takes letters, digits and underscores.
        Matcher name = Pattern.compile("name=\"(\\w+)\"").matcher(ids);
        int checked = 0;
        while (name.find()) {
            String id = name.group(1);
            // Reflection reads the static int with the same name from both classes, and a missing
            // field throws. The id is the failure message, so a mismatch names the view.
            assertEquals(id, ResourceIds.ViewIds.class.getField(id).getInt(null), R.id.class.getField(id).getInt(null));
            checked++;
        }
        // Guards the loop itself: if the file shrank or the pattern stopped matching, fewer ids
        // would be compared and the test would still pass without this count.
        assertEquals(61, checked);
    }

    @Test
    public void theDatabaseKeepsDetailsByIdDuplicatesIncluded() {
        RecipeDatabase database = new RecipeDatabase(RuntimeEnvironment.getApplication());
        // Before any insert, hasDetail is false, and loadDetail still returns a Detail with a null
        // id rather than null.
        assertFalse(database.hasDetail("1"));
        assertNull(database.loadDetail("1").getId());
        Detail first = new Detail();
        first.setId("1");
        first.setName("Lemon Drizzle Cake");
        first.setTimeDetail("{}");
        first.setMethod("<p>Bake.</p>");
        database.insertDetail(first);
        // Inserting the same detail twice stores two rows, so with id 2 added the table holds
        // three.
        database.insertDetail(first);
        Detail other = new Detail();
        other.setId("2");
        database.insertDetail(other);

        assertTrue(database.hasDetail("1"));
        Detail loaded = database.loadDetail("1");
        assertEquals("Lemon Drizzle Cake", loaded.getName());
        assertEquals("{}", loaded.getTimeDetail());
        assertEquals("<p>Bake.</p>", loaded.getMethod());
        assertEquals(3, database.getAllDetails().size());

        // Deleting id 1 removes both of its rows, leaving id 2 as the first and only detail.
        database.deleteDetail("1");
        assertFalse(database.hasDetail("1"));
        assertEquals("2", database.getAllDetails().get(0).getId());
    }

    @Test
    public void theBusIsMadeOnFirstUseAndPassesOnLaterCodesOnly() {
        // With the static instance cleared, getInstance alone does not create a bus.
        // companion.getInstance does, and then returns that same bus on later calls.
        RecipeEventBus.setInstance(null);
        assertNull(RecipeEventBus.getInstance());
        RecipeEventBus bus = RecipeEventBus.companion.getInstance();
        assertSame(bus, RecipeEventBus.getInstance());
        assertSame(bus, RecipeEventBus.companion.getInstance());
        assertNotEquals(RecipeEventBus.getFavoriteChangedEvent(), RecipeEventBus.getShoppingListChangedEvent());

        List<Integer> seen = new ArrayList<>();
        // The 5 is emitted before anyone subscribes and is not replayed. The subscriber sees only
        // the two later codes, and the assert shows those are 0 and 1.
        bus.emitCount(5);
        bus.getCountObservable().subscribe(seen::add);
        bus.emitCount(RecipeEventBus.getFavoriteChangedEvent());
        bus.emitCount(RecipeEventBus.getShoppingListChangedEvent());
        assertEquals(Arrays.asList(0, 1), seen);
    }

    @Test
    public void aFiltersChoiceIsItsTickedOptionsInOrderInANewList() {
        Filter filter = new Filter();
        // With no options set, listSearch gives an empty list rather than failing.
        assertTrue(filter.listSearch().isEmpty());
        List<Recipe> options = new ArrayList<>();
        for (String id : new String[]{"o1", "o2", "o3"}) {
            Recipe option = new Recipe();
            option.setId(id);
            // o1 and o3 are ticked, and o2 is not.
            option.setSelect(!id.equals("o2"));
            options.add(option);
        }
        filter.setList(options);
        List<Recipe> chosen = filter.listSearch();
        assertEquals(Arrays.asList(options.get(0), options.get(2)), chosen);
        // Clearing the result leaves all three of the filter's options in place, so listSearch
        // returns a list of its own.
        chosen.clear();
        assertEquals(3, filter.getList().size());
    }
}
