/*
 * Pairs two iterables position by position into a new list of immutable entries, walking both
 * iterators in step.
 */
package collect;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * Pairs the elements of a and b by position; the result is as long as the shorter of the two.
     */
    public static <A, B> List<Map.Entry<A, B>> zip(Iterable<A> a, Iterable<B> b) {
        List<Map.Entry<A, B>> pairs = new ArrayList<Map.Entry<A, B>>();
        Iterator<A> first = a.iterator();
        Iterator<B> second = b.iterator();
        // Stops as soon as either iterator runs out, so [a, b, c] with [1, 2] gives (a, 1), (b, 2)
        // and c is dropped.
        while(first.hasNext() && second.hasNext()) {
            // These entries reject setValue, so a pair cannot be changed after zipping.
            pairs.add(new AbstractMap.SimpleImmutableEntry<A, B>(first.next(), second.next()));
        }
        return pairs;
    }
}
