/*
 * Finds the ScopeHolder stored in an ExecutionContext under the ScopeHolder.instance key and
 * cancels it with the given exception. cancelDefault clears the exception when bit 0 of the mask
 * is set, then goes through the same path via CancelCompat.
 */
package cancel.support;

import coroutine.ExecutionContext;

import java.util.concurrent.CancellationException;

abstract class CancelCompatImpl {
   public static final void cancel(ExecutionContext context, CancellationException exception) {
      ScopeHolder holder = (ScopeHolder)context.get(ScopeHolder.instance);
      // A context with no ScopeHolder is left as it is; nothing is thrown.
      if(holder != null) {
         holder.cancel(exception);
      }
   }

    public static void cancelDefault(ExecutionContext context, CancellationException cancellationException, int mask, Object marker) {
        // bit 0 of the mask means no exception was given
        if((mask & 1) != 0) {
            cancellationException = null;
        }

        // Example: a mask of 1 cancels with a null exception; a mask of 0 passes the given
        // exception through.
        CancelCompat.cancel(context, cancellationException);
    }
}
