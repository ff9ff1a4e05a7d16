/*
 * Builds a soft keyboard from an XML layout in which every key is a StatefulKey. Each key's label
 * is moved into a space-padded copy and then cleared. Keys with no XML icon get a KeyCrossDrawable
 * face and a KeyPreviewDrawable preview, and these draw the label's characters themselves. While
 * parsing, the key whose first code is a newline is kept, so updateKeyIcon can later swap its icon
 * to match the editor's IME action and set the flag read through isModifierActive.
 */
package com.fentera.paleotype;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import java.util.Arrays;

public class IconKeyboard extends Keyboard {

    /**
     * Set in createKeyFromXml while the base class parses the layout. It stays null when no key's
     * first code is a newline, and then updateKeyIcon changes only the flag.
     */
    private Key enterKey;
    private boolean modifierActive = false; 
	
    public IconKeyboard(Context context, int layoutTemplateResId) {
		super(context, layoutTemplateResId);
	}

    public boolean isModifierActive() {
        return this.modifierActive;
    }
    
    /**
     * modifierActive is reset first, so it is true only after a call with IME_ACTION_SEARCH. The
     * mask keeps the action and IME_FLAG_NO_ENTER_ACTION, so an action with that flag set matches
     * no case and takes the default.
     */
    void updateKeyIcon(Resources res, int imeOptions) {
        this.modifierActive = false;
        if (this.enterKey == null) {
            return;
        }
        switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
        case EditorInfo.IME_ACTION_GO:
            // GO and SEND also drop the preview icon; the other cases leave it as it was.
            this.enterKey.iconPreview = null;
            this.enterKey.icon = res.getDrawable(R.drawable.sym_enter);
            break;
        case EditorInfo.IME_ACTION_SEARCH:
            this.modifierActive = true;
            this.enterKey.icon = res.getDrawable(R.drawable.sym_modifier);
            this.enterKey.label = null;
            break;
        case EditorInfo.IME_ACTION_SEND:
            this.enterKey.iconPreview = null;
            this.enterKey.icon = null;
            this.enterKey.icon = res.getDrawable(R.drawable.sym_enter);
            break;
        case EditorInfo.IME_ACTION_NEXT:
            this.enterKey.icon = res.getDrawable(R.drawable.sym_enter);
            this.enterKey.label = null;
            break;
        default:
            this.enterKey.icon = res.getDrawable(R.drawable.sym_enter);
            this.enterKey.label = null;
        }
    }
	    
	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
		// Building every key as a StatefulKey is what makes the casts to StatefulKey elsewhere
		// hold.
		StatefulKey key = new StatefulKey(res, parent, x, y, parser);
		// Only keys whose XML gives no icon get the drawn cross and preview; keys with an XML icon
		// keep their own icon and preview.
		if (key.icon == null) {
			key.icon = new KeyCrossDrawable(key);
			key.iconPreview = new KeyPreviewDrawable(key);
		}
		// If several keys start with a newline code, the last one parsed is the one kept.
		if (key.codes[0] == '\n') {
			this.enterKey = key;
		}
		return key;
	}
	
	static class StatefulKey extends Keyboard.Key {

    	// Indica, para cada uno de los cuatro símbolos, si no es letra ni dígito.
        public boolean[] symbolFlags;

		// Etiqueta de la tecla rellenada con espacios.
		public CharSequence paddedLabel;
		
		/**
		 * getCurrentDrawableState returns these shared arrays as they are, so callers must not
		 * modify them.
		 */
		private static final int[] checkedStates = { android.R.attr.state_checkable, android.R.attr.state_checked };

        private static final int[] pressedCheckedStates = { android.R.attr.state_pressed, android.R.attr.state_checkable, android.R.attr.state_checked };

        private static final int[] checkableStates = { android.R.attr.state_checkable };

        private static final int[] pressedCheckableStates = { android.R.attr.state_pressed, android.R.attr.state_checkable };

        private static final int[] singleStates = { android.R.attr.state_single };
        
        private static final int[] pressedSingleStates = { android.R.attr.state_pressed, android.R.attr.state_single };
        
        private static final int[] emptyStates = new int[0];
        
        private static final int[] pressedStates = { android.R.attr.state_pressed };

		public StatefulKey(Resources res, Row parent, int x, int y,
				XmlResourceParser parser) {
			super(res, parent, x, y, parser);
			
			symbolFlags = new boolean[4];
			Arrays.fill(this.symbolFlags, false);

			// Appending five spaces makes indices 1 to 4 valid for any non-null label, even an
			// empty one; both the checks below and KeyCrossDrawable rely on this. The label is
			// then cleared so KeyboardView draws the key's icon instead of text.
			this.paddedLabel = this.label;
			if( this.paddedLabel != null ) this.paddedLabel += "     ";
			this.label = null;
			if (this.paddedLabel != null ) {
				// Index 0 is never checked, and padding spaces count as symbols. Example: label
				// "a1" has the digit '1' at index 1, so flag 0 stays false, while indices 2 to 4
				// are spaces and flags 1 to 3 become true.
				if (!Character.isLetter(paddedLabel.charAt(1)) && !Character.isDigit(paddedLabel.charAt(1)))
					symbolFlags[0] = true;
				if (!Character.isLetter(paddedLabel.charAt(2)) && !Character.isDigit(paddedLabel.charAt(2)))
					symbolFlags[1] = true;
				if (!Character.isLetter(paddedLabel.charAt(3)) && !Character.isDigit(paddedLabel.charAt(3)))
					symbolFlags[2] = true;
				if (!Character.isLetter(paddedLabel.charAt(4)) && !Character.isDigit(paddedLabel.charAt(4)))
					symbolFlags[3] = true;
			}
		}
		
		/**
		 * The flags are tested in the order on, sticky, modifier, so an on key reports checked
		 * even when it is also sticky. Each case adds state_pressed while pressed.
		 */
		public int[] getCurrentDrawableState() {
            int[] states = StatefulKey.emptyStates;
            if (this.on) {
                if (this.pressed) {
                    states = StatefulKey.pressedCheckedStates;
                }
                else {
                    states = StatefulKey.checkedStates;
                }
            }
            else if (this.sticky) {
                if (this.pressed) {
                    states = StatefulKey.pressedCheckableStates;
                }
                else {
                    states = StatefulKey.checkableStates;
                }
            }
            else if (this.modifier) {
                if (this.pressed) {
                    states = StatefulKey.pressedSingleStates;
                }
                else {
                    states = StatefulKey.singleStates;
                }
            }
            else if (this.pressed) {
                states = StatefulKey.pressedStates;
            }
            return states;
        }
	}
}
