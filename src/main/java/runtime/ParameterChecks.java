/*
 * Fails fast on a null argument, with a message naming the parameter.
 */
package runtime;

public final class ParameterChecks {

    private ParameterChecks() {
    }

    /**
     * Throws a NullPointerException that names the parameter when value is null.
     */
    public static void checkNotNull(Object value, String name) {
        // Non-null values pass with no effect.
        if(value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
