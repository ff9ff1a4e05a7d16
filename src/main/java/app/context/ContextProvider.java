/*
 * Holds the current Context and tells registered listeners when one becomes available. A listener
 * added after a context is set is called at once with it. setContext stores the new context and
 * then calls every listener. addListener and setContext are synchronized, so a listener cannot
 * miss a context set while it is being added.
 */
package app.context;

import runtime.ParameterChecks;

import android.content.Context;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextProvider {
	/**
	 * Being a Set, it stores a listener added twice only once. Copy-on-write lets setContext
	 * iterate over a snapshot.
	 */
	private final Set<ContextListener> listeners = new CopyOnWriteArraySet<ContextListener>();
	private volatile Context context;

    public final synchronized void addListener(ContextListener listener) {
        ParameterChecks.checkNotNull(listener, "listener");
        Context cur = this.context;
        // A listener added while no context is set is not called until the next setContext.
        if(cur != null) {
            listener.onContextAvailable(cur);
        }

        this.listeners.add(listener);
    }

    public final void clearContext() {
        // This method is not synchronized and notifies no listener; later listeners simply get no
        // immediate callback.
        this.context = null;
    }

    public final synchronized void setContext(Context context) {
        ParameterChecks.checkNotNull(context, "context");
        this.context = context;
        Iterator<ContextListener> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            ContextListener listener = iterator.next();
            listener.onContextAvailable(context);
        }

    }

}
