/*
 * A single abstract parse step; a subclass can narrow the Object return type to its own result.
 */
package activity.contract;

import android.content.Intent;

/**
 * Turns the result code and intent that an activity returns into a value.
 */
public abstract class ResultContract {

    public abstract Object parseResult(int resultCode, Intent intent);
}
