/*
 * A single-method callback, so a lambda or method reference can implement it.
 */
package app.context;

import android.content.Context;

public interface ContextListener {

    void onContextAvailable(Context context);
}
