/*
 * Draws a key face as a cross of two light grey lines that splits the drawable into four
 * quadrants. Each quadrant holds one character from positions 1 to 4 of the key's padded label, in
 * the order top left, top right, bottom left, bottom right. Characters are uppercased while
 * LatinKeyboardView.shifted is set, and setLabelFont chooses the typeface and size for each one.
 * The text paint and the one-character buffer are static and shared by every instance, so draw
 * resets the paint first, then loads, measures and draws each character before loading the next.
 */
package com.fentera.paleotype;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

class KeyCrossDrawable extends Drawable {
	
	// Escala de anchura de renderizado
	static float widthScale = 0.85f;
	// Escala de altura de renderizado
	static float heightScale = 0.85f;
	
	/**
	 * If its paddedLabel is null, draw shows nothing; the intrinsic size is scaled from this key's
	 * width and height.
	 */
	IconKeyboard.StatefulKey key; 
	private Paint linePaint;
	/**
	 * onBoundsChange copies the drawable's bounds here, but draw overwrites this field with each
	 * glyph's text bounds. Layout inside draw therefore reads getBounds().
	 */
	Rect bounds;
	
	/**
	 * Holds the character currently being drawn. All instances share it, so draws must not
	 * overlap.
	 */
	static char[] charBuffer = new char[1];
	
	static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public KeyCrossDrawable(IconKeyboard.StatefulKey key) {
		this.key = key;
		this.bounds = new Rect();
        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setDither(true);
        this.linePaint.setColor(Color.LTGRAY);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.linePaint.setStrokeWidth(4.0f);
	}
	

    /**
     * Requires a non-null paddedLabel; draw only asks for indices 1 to 4, which the padding
     * guarantees exist.
     */
    private char labelCharAt(int index) {
        char c = this.key.paddedLabel.charAt(index);
        if (LatinKeyboardView.shifted) {
            c = Character.toUpperCase(c);
        }
        return c;
    }
    
    /**
     * ASCII letters, digits and Ñ or ñ use TypefaceProvider's typeface at fontSize. Other letters
     * or digits, such as accented ones, use sans-serif-light at fontSize. Everything else, padding
     * spaces included, uses sans-serif-light at smallFontSize.
     */
    private void setLabelFont(char c, float fontSize, float smallFontSize) {
        if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') 
                || c == 'Ñ' || c == 'ñ') {
            KeyCrossDrawable.textPaint.setTypeface(TypefaceProvider.getTypeface());
            KeyCrossDrawable.textPaint.setTextSize(fontSize);
        }
        else {
            KeyCrossDrawable.textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            if (Character.isLetterOrDigit(c)) {
                KeyCrossDrawable.textPaint.setTextSize(fontSize);
            }
            else {
                KeyCrossDrawable.textPaint.setTextSize(smallFontSize);
            }
        }
        
    }
	
	@Override
	public void draw(Canvas canvas) {
	    
        // The shared paint may still carry settings from another key or character, so typeface,
        // fill style and colour are set again before any measuring.
        textPaint.setTypeface(TypefaceProvider.getTypeface());
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(PaleoTypeKeyboardApp.getInstance().getColor(R.color.keyLabel));
        
        if ((this.key.paddedLabel != null)) {
            
            // The test reads the raw label character, not the shifted one. Lowercase ASCII
            // letters, digits and Ñ or ñ take this branch. Anything else takes the other branch,
            // which differs only in placing an underscore lower.
            if (((this.key.paddedLabel.charAt(1) >= 'a') && (this.key.paddedLabel.charAt(1) <= 'z')) 
                    || ((this.key.paddedLabel.charAt(1) >= '0') && (this.key.paddedLabel.charAt(1) <= '9'))
                    || (this.key.paddedLabel.charAt(1) == 'Ñ')
                    || (this.key.paddedLabel.charAt(1) == 'ñ')){
                
                float textOffset = key.height * KeyCrossDrawable.heightScale / 2.f;
                KeyCrossDrawable.textPaint.setTextSize(textOffset);
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                float jumpDistance = -metrics.ascent + metrics.descent;
                // Font metrics scale with text size, so this size makes the line height (descent
                // minus ascent) about two thirds of textOffset. Example: key height 100 gives
                // textOffset 42.5. If jumpDistance is 50 at that size, baseFontSize is
                // 42.5*42.5/50/3*2, about 24.1, and alternateFontSize is three quarters of that,
                // about 18.1.
                float baseFontSize = textOffset * textOffset / jumpDistance / 3.f * 2.f;
                float alternateFontSize = baseFontSize / 4.f * 3.f;
                KeyCrossDrawable.charBuffer[0] = labelCharAt(1);
                this.setLabelFont(KeyCrossDrawable.charBuffer[0], baseFontSize, alternateFontSize);
                KeyCrossDrawable.textPaint.getTextBounds(KeyCrossDrawable.charBuffer, 0, 1, this.bounds);
                Rect drawableBounds = this.getBounds();
                // The glyph's text-bounds centre is placed on a point at half the drawable's
                // centre, using integer halves. These are quadrant centres when the bounds start
                // at 0,0. Example: bounds 0,0,100,80 have centre 50,40, giving 25,20 here, and
                // 75,20, 25,60 and 75,60 for the other three characters.
                canvas.drawText(KeyCrossDrawable.charBuffer, 0, 1, drawableBounds.centerX() / 2 - bounds.centerX(),
                        drawableBounds.centerY() / 2 - this.bounds.centerY(), KeyCrossDrawable.textPaint);
                // The vertical line runs the full height at half the width. The path keeps that
                // segment, so the second drawPath strokes it again together with the horizontal
                // line.
                Path p = new Path();
                p.moveTo(this.getBounds().width() / 2, 0.0f);
                p.lineTo(this.getBounds().width() / 2, this.getBounds().height());
                canvas.drawPath(p, this.linePaint);
                p.moveTo(0.0f, this.getBounds().height() / 2);
                p.lineTo(this.getBounds().width(), this.getBounds().height() / 2);
                canvas.drawPath(p, this.linePaint);
                KeyCrossDrawable.charBuffer[0] = this.labelCharAt(2);
                this.setLabelFont(KeyCrossDrawable.charBuffer[0], baseFontSize, alternateFontSize);
                KeyCrossDrawable.textPaint.getTextBounds(KeyCrossDrawable.charBuffer, 0, 1, this.bounds);
                canvas.drawText(KeyCrossDrawable.charBuffer, 0, 1, 
                        drawableBounds.centerX() * 3 / 2 - this.bounds.centerX(), 
                        drawableBounds.centerY() / 2 - this.bounds.centerY(), 
                        KeyCrossDrawable.textPaint);
                KeyCrossDrawable.charBuffer[0] = this.labelCharAt(3);
                this.setLabelFont(KeyCrossDrawable.charBuffer[0], baseFontSize, alternateFontSize);
                KeyCrossDrawable.textPaint.getTextBounds(KeyCrossDrawable.charBuffer, 0, 1, this.bounds);
                canvas.drawText(KeyCrossDrawable.charBuffer, 0, 1, 
                        drawableBounds.centerX() / 2 - this.bounds.centerX(), 
                        drawableBounds.centerY() * 3 / 2 - this.bounds.centerY(), 
                        KeyCrossDrawable.textPaint);
                KeyCrossDrawable.charBuffer[0] = this.labelCharAt(4);
                this.setLabelFont(KeyCrossDrawable.charBuffer[0], baseFontSize, alternateFontSize);
                KeyCrossDrawable.textPaint.getTextBounds(KeyCrossDrawable.charBuffer, 0, 1, this.bounds);
                canvas.drawText(KeyCrossDrawable.charBuffer, 0, 1, 
                        drawableBounds.centerX() * 3 / 2 - this.bounds.centerX(), 
                        drawableBounds.centerY() * 3 / 2 - this.bounds.centerY(), 
                        KeyCrossDrawable.textPaint);
            }
            
            else {   			
                // Same sizing as the first branch, so both branches give equal font sizes for a
                // given key height.
                float textOffset = key.height * KeyCrossDrawable.heightScale / 2.f;
    	    	KeyCrossDrawable.textPaint.setTextSize(textOffset);
    	    	Paint.FontMetrics metrics = textPaint.getFontMetrics();
    	    	float jumpDistance = - metrics.ascent + metrics.descent;
    	    	float baseFontSize = textOffset * textOffset / jumpDistance / 3.f * 2.f;
    	    	float alternateFontSize = baseFontSize / 4.f * 3.f;
    	    	KeyCrossDrawable.charBuffer[0] = this.labelCharAt(1);
    	    	this.setLabelFont(KeyCrossDrawable.charBuffer[0], baseFontSize, alternateFontSize);
    	        KeyCrossDrawable.textPaint.getTextBounds(KeyCrossDrawable.charBuffer, 0, 1, this.bounds);
    	        Rect drawableBounds = this.getBounds();
    	        // toUpperCase leaves '_' unchanged, so this holds whether or not the keyboard is
    	        // shifted. The underscore is placed at three quarters of centerY instead of half,
    	        // for example 30 instead of 20 when centerY is 40.
    	        if (this.key.paddedLabel.charAt(1) == '_') {
    	            canvas.drawText(KeyCrossDrawable.charBuffer, 0, 1, 
    	                    drawableBounds.centerX() / 2 - this.bounds.centerX(), 
    	                    drawableBounds.centerY() / 4 * 3 - this.bounds.centerY(), 
    	                    KeyCrossDrawable.textPaint);
    	        }
    	        else {
    	            canvas.drawText(KeyCrossDrawable.charBuffer, 0, 1, 
    	                    drawableBounds.centerX() / 2 - this.bounds.centerX(), 
    	                    drawableBounds.centerY() / 2 - this.bounds.centerY(), 
    	                    KeyCrossDrawable.textPaint);
    	        }
    	        
    	     // Draw crossed lines
                final Path p = new Path();
                p.moveTo(this.getBounds().width() / 2, 0.0f);
                p.lineTo(this.getBounds().width() / 2, this.getBounds().height());
                canvas.drawPath(p, this.linePaint);
                p.moveTo(0.0f, this.getBounds().height() / 2);
                p.lineTo(this.getBounds().width(), this.getBounds().height() / 2);
                canvas.drawPath(p, this.linePaint);

                // Draw labels
                KeyCrossDrawable.charBuffer[0] = this.labelCharAt(2);
                this.setLabelFont(KeyCrossDrawable.charBuffer[0], baseFontSize, alternateFontSize);
                KeyCrossDrawable.textPaint.getTextBounds(KeyCrossDrawable.charBuffer, 0, 1, this.bounds);
                canvas.drawText(KeyCrossDrawable.charBuffer, 0, 1, 
                        drawableBounds.centerX() * 3 / 2 - this.bounds.centerX(), 
                        drawableBounds.centerY() / 2 - this.bounds.centerY(), 
                        KeyCrossDrawable.textPaint);
                KeyCrossDrawable.charBuffer[0] = this.labelCharAt(3);
                this.setLabelFont(KeyCrossDrawable.charBuffer[0], baseFontSize, alternateFontSize);
                KeyCrossDrawable.textPaint.getTextBounds(KeyCrossDrawable.charBuffer, 0, 1, this.bounds);
                canvas.drawText(KeyCrossDrawable.charBuffer, 0, 1, 
                        drawableBounds.centerX() / 2 - this.bounds.centerX(), 
                        drawableBounds.centerY() * 3 / 2 - this.bounds.centerY(), 
                        KeyCrossDrawable.textPaint);
                KeyCrossDrawable.charBuffer[0] = this.labelCharAt(4);
                this.setLabelFont(KeyCrossDrawable.charBuffer[0], baseFontSize, alternateFontSize);
                KeyCrossDrawable.textPaint.getTextBounds(KeyCrossDrawable.charBuffer, 0, 1, this.bounds);
                canvas.drawText(KeyCrossDrawable.charBuffer, 0, 1, 
                        drawableBounds.centerX() * 3 / 2 - this.bounds.centerX(), 
                        drawableBounds.centerY() * 3 / 2 - this.bounds.centerY(), 
                        KeyCrossDrawable.textPaint);
            }
        }
	}

    /**
     * The cast truncates: key height 80 gives (int)(80 * 0.85) = 68.
     */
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
	    
	/**
	 * draw overwrites this copy with glyph bounds on its next call.
	 */
	@Override
	public void onBoundsChange(Rect bounds) {
		this.bounds.set(bounds);
	}
	
	@Override
	public void setAlpha(int alpha) {
		// No se hace nada
	}

	/**
	 * Only the Rect overload is overridden, so a Rect passed here is ignored. Drawable's
	 * setBounds(int, int, int, int) still updates the bounds and calls onBoundsChange.
	 */
	@Override
	public void setBounds(Rect bounds) {
		// Se ignoran los límites
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// No se hace nada
	}

}
