/*
 * Static entry points for cancelling the scope held in an ExecutionContext. Both methods forward
 * to CancelCompatImpl. In cancelDefault, bit 0 of mask replaces the exception with null.
 */
package cancel.support;

import coroutine.ExecutionContext;

import java.util.concurrent.CancellationException;

public abstract class CancelCompat {
    public static final void cancel(ExecutionContext context, CancellationException exception) {
        CancelCompatImpl.cancel(context, exception);
    }

    public static void cancelDefault(ExecutionContext context, CancellationException cancellationException, int mask, Object marker) {
        CancelCompatImpl.cancelDefault(context, cancellationException, mask, marker);
    }
}
