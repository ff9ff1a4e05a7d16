/*
 * Keys and elements are bare marker types, so any object can implement either.
 */
package coroutine;

/**
 * A set of elements, each stored under its key. The caller hands the context in.
 */
public interface ExecutionContext {

    /**
     * The element stored under key, or null when there is none.
     */
    Element get(Key key);

    interface Element {
    }

    interface Key {
    }
}
