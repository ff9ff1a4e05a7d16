/*
 * Draws one character for a key preview. The character comes from PaleoTypeKeyboard.getSwipeChar,
 * given the current key, the swipe direction and the last touch point, all read from static
 * fields, and is uppercased while shifted. It is drawn at 0.7 of the key height and centred on a
 * point textOffset above the origin.
 */
package com.fentera.paleotype;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

class KeyPreviewDrawable extends Drawable {
	
	// Escala de anchura de renderizado
	static float widthScale = 0.95f;
	// Escala de altura de renderizado
	static float heightScale = 0.85f;
	
	// Indica la mitad de la anchura del texto renderizado
	static float textHalfWidth;
	// Indica la mitad de la altura del texto renderizado
	static float textHalfHeight;
	
	// Tecla asociada
	IconKeyboard.StatefulKey key; 
	Rect bounds;
	
	static char[] charBuffer = new char[1];
	
	static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public KeyPreviewDrawable(IconKeyboard.StatefulKey key) {
		this.key = key;
		this.bounds = new Rect();
	}
	
	@Override
	public void draw(Canvas canvas) {
		float textOffset = key.height * KeyPreviewDrawable.heightScale / 2.f;
		textPaint.setTextSize(key.height * 0.7f);
		charBuffer[0] = (char) PaleoTypeKeyboard.getSwipeChar(
				PaleoTypeKeyboard.currentKey, 
				LatinKeyboardView.swipeDirection,
				LatinKeyboardView.lastX,
				LatinKeyboardView.lastY
				);
			    
		if (LatinKeyboardView.shifted) {
			charBuffer[0] = Character.toUpperCase(charBuffer[0]);
		}
		textPaint.getTextBounds(charBuffer, 0, 1, bounds);
		// textHalfWidth is the horizontal centre of the glyph's bounds, so an x of minus that
		// value centres the glyph on 0. Example: ascent -56 and descent 14 give textHalfHeight
		// -21, and key height 100 gives textOffset 42.5. The baseline then sits at -21.5 and the
		// text's vertical middle at -42.5.
		textHalfWidth = (bounds.right + bounds.left) / 2.0f; 
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		textHalfHeight = (metrics.ascent + metrics.descent) / 2.0f;
		canvas.drawText(
				String.valueOf(charBuffer[0]), 
				- KeyPreviewDrawable.textHalfWidth, 
				- textOffset - KeyPreviewDrawable.textHalfHeight, 
				KeyPreviewDrawable.textPaint);
	}

    @Override
    public int getIntrinsicHeight() {
        return (int)(key.height * heightScale);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int)(key.width * widthScale);
    }

    @Override
    public int getMinimumWidth() {
        return 5;
    }
	    
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	    
	@Override
	public void onBoundsChange(Rect bounds) {
		this.bounds.set(bounds);
	}
	@Override
	public void setAlpha(int alpha) {
		// No se hace nada
	}

	@Override
	public void setBounds(Rect bounds) {
		// Se ignoran los límites
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// No se hace nada
	}

}
