/*
 * Plain unit tests, run without the Robolectric runner, for CollectionArraysKt.toArray and for
 * string helpers in ApiClient and AppUtils. The toArray cases are expected to follow the
 * java.util.Collection toArray(T[]) contract: reuse a large enough array, mark the end with null,
 * make a new array of the same type when the given one is too small, and refuse a null array.
 * ShortCollection reports a size larger than it iterates, so the trimming cases can be reached.
 */
package com.symedor.madrecipes.ideas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import app.collections.CollectionArraysKt;

import com.symedor.madrecipes.ideas.network.ApiClient;
import com.symedor.madrecipes.ideas.prefs.AppUtils;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/** The public helpers: toArray's branches, the join helpers and splitByDot. */
public class HelpersTest {

    @Test
    public void toArrayFillsALargeEnoughArrayInPlaceAndMarksTheEnd() {
        // Four slots for two items: the slot right after the last item becomes null, and the slot
        // beyond it keeps its old value.
        Object[] target = {"x", "x", "x", "x"};
        assertSame(target, CollectionArraysKt.toArray(Arrays.asList("a", "b"), target));
        assertArrayEquals(new Object[]{"a", "b", null, "x"}, target);

        Object[] untouched = {"x", "x"};
        // An empty collection still writes the null marker at index 0.
        assertSame(untouched, CollectionArraysKt.toArray(Collections.emptyList(), untouched));
        assertArrayEquals(new Object[]{null, "x"}, untouched);
    }

    @Test
    public void toArrayMakesANewArrayOfTheSameTypeWhenTheGivenOneIsSmaller() {
        // One slot for three items, so the result must be a new String[] of length 3.
        String[] small = new String[1];
        Object[] result = CollectionArraysKt.toArray(Arrays.asList("a", "b", "c"), small);
        assertNotSame(small, result);
        assertEquals(String[].class, result.getClass());
        assertArrayEquals(new Object[]{"a", "b", "c"}, result);
    }

    @Test
    public void toArrayTrimsToWhatACollectionYieldsBelowItsSize() {
        // The size says 3 but only two items come, so the result has length 2 rather than 3 with a
        // trailing null.
        Object[] result = CollectionArraysKt.toArray(new ShortCollection(3, "a", "b"), new Object[0]);
        assertArrayEquals(new Object[]{"a", "b"}, result);

        Object[] target = {"x", "x", "x"};
        // A large enough array is reused, and the slot after the second item gets the null marker.
        assertSame(target, CollectionArraysKt.toArray(new ShortCollection(3, "a", "b"), target));
        assertArrayEquals(new Object[]{"a", "b", null}, target);
    }

    @Test(expected = NullPointerException.class)
    public void toArrayRefusesNoArray() {
        CollectionArraysKt.toArray(Arrays.asList("a"), null);
    }

    @Test
    public void joinsAndSplitsTakeTheirPartsInTheirOrder() {
        // For a, b, c, d the reversed join is expected to give cba, and the shuffled join bdca.
        assertEquals("cba", ApiClient.INSTANCE.joinReversedParts(Arrays.asList("a", "b", "c", "d")));
        assertEquals("bdca", ApiClient.INSTANCE.joinShuffledParts(Arrays.asList("a", "b", "c", "d")));
        // A string without dots comes back as a one-element list.
        assertEquals(Arrays.asList("a", "b", "c"), AppUtils.INSTANCE.splitByDot("a.b.c"));
        assertEquals(Collections.singletonList("abc"), AppUtils.INSTANCE.splitByDot("abc"));
    }

    /** Reports a size larger than what its iterator yields. */
    private static final class ShortCollection extends AbstractCollection<Object> {
        private final int size;
        private final List<Object> items;

        ShortCollection(int size, Object... items) {
            this.size = size;
            this.items = Arrays.asList(items);
        }

        @Override
        public Iterator<Object> iterator() {
            return items.iterator();
        }

        @Override
        public int size() {
            return size;
        }
    }
}
