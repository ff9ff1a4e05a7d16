package cancel.support;

import coroutine.ExecutionContext;

import java.util.concurrent.CancellationException;

public interface ScopeHolder extends ExecutionContext.Element {

	void cancel(CancellationException exception);

	// Key under which a ScopeHolder is looked up in a context.
	ScopeHolder.Default instance = ScopeHolder.Default.Companion;

	/**
	 * The only key instance; the private constructor keeps Companion the sole value.
	 */
	static final class Default implements ExecutionContext.Key {

		static final ScopeHolder.Default Companion = new ScopeHolder.Default();

		private Default() {
		}
	}
}
