/*
 * Wraps the result code and returned intent into an ActivityResult unchanged, with no checks or
 * transformation. The nested Companion holds no state and only has constructors.
 */
package activity.contract;

import runtime.ConstructorMarker;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class PassthroughResultContract extends ResultContract {
    public static final Companion Companion = new Companion(null);

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }
    }
}
