/*
 * It can never be created, so null is the only value of this type.
 */
package runtime;

/**
 * Marker type of the Companion constructors; always passed as null.
 */
public final class ConstructorMarker {

    private ConstructorMarker() {
    }
}
