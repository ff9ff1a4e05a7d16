/*
 * Changing this one return changes the lettering of every caller at once.
 */
package com.fentera.paleotype;

import android.graphics.Typeface;

/**
 * The one typeface that the key faces share.
 */
public final class TypefaceProvider {

    private TypefaceProvider() {
    }

    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }
}
