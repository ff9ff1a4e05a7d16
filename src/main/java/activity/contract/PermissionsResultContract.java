/*
 * Turns the result of a multiple-permission request into a map from each permission name to
 * whether it was granted. Permission names and grant codes come from two parallel intent extras.
 * They are paired in order and collected into a map through the collect helpers.
 */
package activity.contract;

import collect.ArrayUtils;
import collect.CollectionUtils;
import collect.MapUtils;

import runtime.ConstructorMarker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class PermissionsResultContract extends ResultContract {
	public static final Companion Companion = new Companion(null);

    @Override
    public Map parseResult(int resultCode, Intent intent) {
        // Any result code other than RESULT_OK gives an empty map, as do a missing intent or
        // missing extras.
        if(resultCode != Activity.RESULT_OK) {
            return MapUtils.emptyMap();
        } else if(intent == null) {
            return MapUtils.emptyMap();
        } else {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            // Both extras must be present; if either array is missing, the method gives an empty
            // map rather than a partial one.
            if(grantResults != null && permissions != null) {
                // The flags keep the order of grantResults, so position i lines up with
                // permissions[i] when the two arrays are zipped.
                Collection granted = new ArrayList(grantResults.length);
                for (int grantResult : grantResults) {
                    // Every value other than PERMISSION_GRANTED maps to false.
                    granted.add(grantResult == PackageManager.PERMISSION_GRANTED);
                }

                // Example: permissions {CAMERA, RECORD_AUDIO} with results {0, -1} give
                // {CAMERA=true, RECORD_AUDIO=false}, because PERMISSION_GRANTED is 0.
                return MapUtils.toMap(CollectionUtils.zip(ArrayUtils.toList(permissions), granted));
            } else {
                return MapUtils.emptyMap();
            }
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }
    }
}
