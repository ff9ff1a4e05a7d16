/*
 * Checks the support classes through their public entry points: the permission and passthrough
 * result contracts, the context provider's listener calls, and cancellation routed through an
 * ExecutionContext to its ScopeHolder. Robolectric supplies a real Application context and working
 * Intents.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import activity.contract.PassthroughResultContract;
import activity.contract.PermissionsResultContract;
import app.context.ContextListener;
import app.context.ContextProvider;
import cancel.support.CancelCompat;
import cancel.support.ScopeHolder;
import coroutine.ExecutionContext;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportLibraryTest {

    private static Intent permissions(String[] names, int[] results) {
        // Builds a result Intent the way the androidx multiple-permissions request returns it: an
        // array of names and a parallel array of grant results.
        return new Intent()
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", names)
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", results);
    }

    @Test
    public void permissionsContractMapsEachPermissionInOrderToWhetherItWasGranted() {
        PermissionsResultContract contract = new PermissionsResultContract();
        // 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED; the result code -1
        // is Activity.RESULT_OK.
        Intent intent = permissions(new String[] { "CAMERA", "CONTACTS" }, new int[] { 0, -1 });
        Map result = contract.parseResult(-1, intent);
        // Keys come back in request order, which the ordered list comparison checks.
        assertEquals(Arrays.asList("CAMERA", "CONTACTS"), new ArrayList<Object>(result.keySet()));
        assertEquals(Arrays.asList(true, false), new ArrayList<Object>(result.values()));
        // Pairs by position, as many as the shorter array holds.
        assertEquals(1, contract.parseResult(-1, permissions(new String[] { "CAMERA", "CONTACTS" }, new int[] { 0 })).size());

        // Result code 0 (RESULT_CANCELED), a null intent, or an intent without the extras each
        // give an empty map.
        assertTrue(contract.parseResult(0, intent).isEmpty());
        assertTrue(contract.parseResult(-1, null).isEmpty());
        assertTrue(contract.parseResult(-1, new Intent()).isEmpty());
    }

    @Test
    public void passthroughContractKeepsTheCodeAndIntent() {
        Intent intent = new Intent("done");
        ActivityResult result = new PassthroughResultContract().parseResult(7, intent);
        assertEquals(7, result.getResultCode());
        // The same instance, not a copy.
        assertSame(intent, result.getData());
    }

    @Test
    public void contextProviderCallsListenersAddedBeforeAndAfterSetContext() {
        ContextProvider provider = new ContextProvider();
        Context first = RuntimeEnvironment.getApplication();
        Context second = new ContextWrapper(first);
        List<Context> early = new ArrayList<Context>();
        List<Context> late = new ArrayList<Context>();
        // early is added before any context exists; late is added afterwards, and the assertion
        // shows it is called at once with the current context.
        provider.addListener(early::add);
        provider.setContext(first);
        provider.addListener(late::add);
        assertEquals(Arrays.asList(first), late);
        // A second setContext reaches both listeners, so each list ends with first and then
        // second.
        provider.setContext(second);
        assertEquals(Arrays.asList(first, second), early);
        assertEquals(Arrays.asList(first, second), late);

        assertThrows(NullPointerException.class, () -> provider.addListener((ContextListener) null));
        assertThrows(NullPointerException.class, () -> provider.setContext(null));
    }

    @Test
    public void cancelReachesTheContextsScopeHolder() {
        List<CancellationException> cancelled = new ArrayList<CancellationException>();
        // ScopeHolder takes a method reference here, so each cancellation is recorded in the list.
        ScopeHolder holder = cancelled::add;
        // The context returns the holder only for ScopeHolder.instance, compared by identity.
        ExecutionContext context = key -> key == ScopeHolder.instance ? holder : null;
        CancellationException e = new CancellationException("stop");

        CancelCompat.cancel(context, e);
        // With 1 as the third argument the holder receives null instead of e; with 0 it receives
        // e, hence [e, null, e].
        CancelCompat.cancelDefault(context, e, 1, null);
        CancelCompat.cancelDefault(context, e, 0, null);
        assertEquals(Arrays.asList(e, null, e), cancelled);
        // A context without a holder is left alone.
        CancelCompat.cancel(key -> null, e);
        assertEquals(3, cancelled.size());
    }
}
