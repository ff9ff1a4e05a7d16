package cancel.support;

import coroutine.ExecutionContext;

import java.util.concurrent.CancellationException;

public abstract class CancelCompat {
    public static final void cancel(ExecutionContext context, CancellationException exception) {
        CancelCompatImpl.cancel(context, exception);
    }

    /**
     * Forwards the default mask and marker unchanged; the implementation reads only bit 0.
     */
    public static void cancelDefault(ExecutionContext context, CancellationException cancellationException, int i, Object obj) {
        CancelCompatImpl.cancelDefault(context, cancellationException, i, obj);
    }
}
