/*
 * A KeyboardView that draws the finger's trail over the keys and sorts drags into four swipe
 * directions. A touch down starts a path, and moves extend it with smoothed curves. On lift the
 * path is painted into an off-screen bitmap, which onDraw shows under the live path and a circle
 * highlight. Swipe state, the shift and alt flags, and display size are static, so all instances
 * share them. The choice of which keys react to swipes comes from
 * PaleoTypeKeyboard.currentKeyCode. Long-pressing delete starts a repeating delete that stops when
 * the finger lifts.
 */
package com.fentera.paleotype;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class LatinKeyboardView extends KeyboardView {

	public float startY;
	public float startX;

	static float lastX;
	static float lastY;
	static long lastEventTime;

	static int displayWidth;
	static int displayHeight;

	/**
	 * A value of 0 means not yet computed; both touch handlers compute it lazily on their first
	 * event.
	 */
	public static float swipeThreshold;

	// 0: no swipe, 1-4: direction of the drag, -1: long press on enter
	static int swipeDirection;
	/**
	 * The initial -2 differs from every direction. Each touch down resets it to 0 to match the "no
	 * swipe" state.
	 */
	private int lastSwipe = -2;

	/**
	 * shifted and alt exclude each other: setShifted(true) clears alt, and setAlt(true) clears
	 * shifted.
	 */
	static boolean shifted = false;
	static boolean alt = false;

	static boolean tildes;

	public boolean getTildes() {
		return tildes;
	}

	Handler repeatHandler;

	/**
	 * Sends a delete and reposts itself 1 ms later, so deletes repeat until ACTION_UP removes the
	 * callback.
	 */
	Runnable repeatRunnable = new Runnable() {
		@Override
		public void run() {
			getOnKeyboardActionListener().onKey(Keyboard.KEYCODE_DELETE, null);
			repeatHandler.postDelayed(this, 1);
		}
	};

	public LatinKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPreviewEnabled(false);
		// get the display width and height
		WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		// The size is stored statically and used both for the swipe threshold and for the bitmap
		// that refreshDrawing recreates.
		displayWidth = d.getWidth();
		displayHeight = d.getHeight();
		setBackgroundColor(context.getColor(R.color.keyboard_background));
		
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(6);
		// The vertical gradient is mirrored: blue at y 0, yellow at 200, and blue again at 400.
		strokePaint.setShader(new LinearGradient(0, 0, 0, 200, 0xFF0000FF, 0xFFFFFF00,
				Shader.TileMode.MIRROR));

		strokePath = new Path();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		highlightPaint = new Paint();
		highlightPath = new Path();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setColor(0xFF0000FF);
		highlightPaint.setShader(new LinearGradient(0, 0, 0, 200, 0xFF0000FF, 0xFFFFFFFF,
		Shader.TileMode.MIRROR));
		highlightPaint.setStyle(Paint.Style.STROKE);
		highlightPaint.setStrokeJoin(Paint.Join.MITER);
		highlightPaint.setStrokeWidth(4);
	}

	private Bitmap bitmap;
	private Canvas bitmapCanvas;
	private Paint bitmapPaint;
	private Paint strokePaint;
	private Path strokePath;
	private Path highlightPath;
	private Paint highlightPaint;

	private float touchX, touchY;

	private void drawSmoothTo(float x, float y) {
		float dx = Math.abs(x - touchX);
		float dy = Math.abs(y - touchY);
		// Moves under 4 px on both axes are ignored, so jitter adds no segments.
		if (dx >= 4 || dy >= 4) {
			// The previous point becomes the control point and the midpoint becomes the end.
			// Example: from (100,100) to (110,104), the curve ends at (105,102).
			strokePath.quadTo(touchX, touchY, (x + touchX) / 2, (y + touchY) / 2);
			touchX = x;
			touchY = y;
			highlightPath.reset();
			highlightPath.addCircle(touchX, touchY, 30, Path.Direction.CW);
		}
	}

	private void startStroke(float x, float y) {
		strokePath.reset();
		strokePath.moveTo(x, y);
		touchX = x;
		touchY = y;
	}

	/**
	 * Commits the stroke to the bitmap, clears the live path, and redraws about 100 ms later.
	 */
	private void finishStroke() {
		strokePath.lineTo(touchX, touchY);
		highlightPath.reset();
		// bitmapCanvas exists only after onSizeChanged has run.
		bitmapCanvas.drawPath(strokePath, strokePaint);
		strokePath.reset();
		// redraw after 100ms
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				// refreshDrawing recreates the bitmap through onSizeChanged, so the stroke baked
				// above is wiped about 100 ms after the finger lifts.
				refreshDrawing();
			}

			@Override
			protected Void doInBackground(Void... voids) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}

	public void updateSwipeThreshold() {
		// Example: a 1080x2340 display with sensitivity 30 gives 1080*30/300 = 108 px.
		swipeThreshold = Math.min(displayWidth, displayHeight) * PaleoTypeKeyboard.swipeSensitivity / 300;
	}

	public void refreshDrawing() {
		setDrawingCacheEnabled(false);
		// The bitmap is rebuilt at display size, not view size, and any drawn trail is discarded.
		onSizeChanged(displayWidth, displayHeight, displayWidth, displayHeight);
		invalidate();
		setDrawingCacheEnabled(true);
	}

	/**
	 * Serves the shift, enter and delete keys. It works like onTouchEvent but has no diagonal
	 * override and does not record lastX and lastY.
	 */
	public boolean handleTouch(MotionEvent me) {
		if (swipeThreshold == 0)
			updateSwipeThreshold();
		int action = me.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			lastEventTime = me.getEventTime();

			swipeDirection = 0;
			lastSwipe = 0;
			startX = me.getX();
			startY = me.getY();

			startStroke(startX, startY);

		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
			if (action == MotionEvent.ACTION_MOVE)
				drawSmoothTo(me.getX(), me.getY());
			else
				finishStroke();

			invalidate();

			// While a delete repeat is running, moves are consumed, and the lift stops the repeat
			// before passing the event to the base view.
			if (repeatHandler != null) {
				if (action == MotionEvent.ACTION_UP) {
					repeatHandler.removeCallbacks(repeatRunnable);
					repeatHandler = null;
				} else
					return true;
				return super.onTouchEvent(me);
			}

			float deltaY = me.getY() - startY;
			float deltaX = me.getX() - startX;
			boolean moved = Math.abs(deltaX) > swipeThreshold || Math.abs(deltaY) > swipeThreshold;
			if (moved) {
				// The diagonals split the plane: 4 is down, 1 is left, 3 is right and 2 is up,
				// with y growing downward. Example: deltaX -50 and deltaY 10 give 1.
				if (deltaY > deltaX) {
					if (deltaY > -deltaX) {
						swipeDirection = 4;
					} else {
						swipeDirection = 1;
					}
				} else {
					if (deltaY > -deltaX) {
						swipeDirection = 3;
					} else {
						swipeDirection = 2;
					}
				}
			} else {
				swipeDirection = 0;
			}

			// On a move, only digit and '*' keys forward a change of direction; any other move is
			// consumed.
			if (action == MotionEvent.ACTION_MOVE) {
				if (lastSwipe == swipeDirection) {
					return true;
				} else if (PaleoTypeKeyboard.currentKeyCode >= '0' && PaleoTypeKeyboard.currentKeyCode <= '9'
						|| PaleoTypeKeyboard.currentKeyCode == '*') {
					lastSwipe = swipeDirection;
					lastEventTime = me.getEventTime();
					// Moving the event back to its start keeps the base view on the key first
					// touched.
					me.setLocation(startX, startY);
				} else {
					return true;
				}
			}
		}
		return super.onTouchEvent(me);
	}

	public boolean onTouchEvent(MotionEvent me) {
		// Shift, enter (code 10) and delete use the handler that has no diagonal override.
		if (PaleoTypeKeyboard.currentKeyCode == Keyboard.KEYCODE_SHIFT || PaleoTypeKeyboard.currentKeyCode == 10 || PaleoTypeKeyboard.currentKeyCode == Keyboard.KEYCODE_DELETE) {
			return handleTouch(me);
		}

		if (swipeThreshold == 0)
			updateSwipeThreshold();

		int action = me.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			lastEventTime = me.getEventTime();

			swipeDirection = 0;
			lastSwipe = 0;
			startX = me.getX();
			startY = me.getY();

			startStroke(startX, startY);

		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
			if (action == MotionEvent.ACTION_MOVE)
				drawSmoothTo(me.getX(), me.getY());
			else
				finishStroke();

			invalidate();

			if (repeatHandler != null) {
				if (action == MotionEvent.ACTION_UP) {
					repeatHandler.removeCallbacks(repeatRunnable);
					repeatHandler = null;
				} else
					return true;
				return super.onTouchEvent(me);
			}

			float deltaY = me.getY() - startY;
			float deltaX = me.getX() - startX;
			boolean moved = Math.abs(deltaX) > swipeThreshold || Math.abs(deltaY) > swipeThreshold;
			if (moved) {
				if (deltaY > deltaX) {
					if (deltaY > -deltaX) {
						swipeDirection = 4;
					} else {
						swipeDirection = 1;
					}
				} else {
					if (deltaY > -deltaX) {
						swipeDirection = 3;
					} else {
						swipeDirection = 2;
					}
				}

				// The quadrant overrides the axis result whenever both deltas are nonzero.
				// Example: deltaX -50 and deltaY 10 give 1 above, then 3 here. Only purely
				// horizontal or vertical drags keep the axis result.
				if (deltaX < 0 && deltaY < 0) {
					swipeDirection = 1;
				}
				if (deltaX < 0 && deltaY > 0) {
					swipeDirection = 3;
				}
				if (deltaX > 0 && deltaY < 0) {
					swipeDirection = 2;
				}
				if (deltaX > 0 && deltaY > 0) {
					swipeDirection = 4;
				}
			} else {
				lastX = me.getX();
				lastY = me.getY();
				swipeDirection = 0;
			}

			if (action == MotionEvent.ACTION_MOVE) {
				if (lastSwipe == swipeDirection) {
					return true;
				} else if (PaleoTypeKeyboard.currentKeyCode >= '0' && PaleoTypeKeyboard.currentKeyCode <= '9'
						|| PaleoTypeKeyboard.currentKeyCode == '*') {
					lastSwipe = swipeDirection;
					lastEventTime = me.getEventTime();
					me.setLocation(startX, startY);
				} else {
					return true;
				}
			}
		}

		return super.onTouchEvent(me);
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Relies on onSizeChanged having created the bitmap before the first draw.
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		canvas.drawPath(strokePath, strokePaint);
		canvas.drawPath(highlightPath, highlightPaint);
	}

	protected boolean onLongPress(Keyboard.Key popupKey) {
		// A long press on enter marks swipeDirection -1, sends code -100, and consumes the press.
		if (popupKey.codes[0] == 10) {
			swipeDirection = -1;
			getOnKeyboardActionListener().onKey(-100, null);
			return true;
		} else if (popupKey.codes[0] == Keyboard.KEYCODE_DELETE) {
			// One delete is sent at once. The repeat starts only if none is running, and the press
			// still reaches the base view.
			getOnKeyboardActionListener().onKey(Keyboard.KEYCODE_DELETE, null);
			if (repeatHandler != null)
				return true;
			repeatHandler = new Handler();
			repeatHandler.postDelayed(repeatRunnable, 1);
			refreshDrawing();
		}
		return super.onLongPress(popupKey);
	}

	public void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
		super.onSizeChanged(w, h, oldWidth, oldHeight);
		// Each call replaces the bitmap, dropping any trail painted into it.
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmapCanvas = new Canvas(bitmap);
	}

	public void setAlt(boolean _alt) {
		alt = _alt;
		if (alt)
			shifted = false;
	}

	public void setOnTouchListener(View.OnTouchListener _listener) {
		super.setOnTouchListener(_listener);
	}

	public void applyShiftState() {
		// In every branch both flags end false. From alt, setShifted(true) clears alt, and
		// setShifted(false) then clears shifted.
		if (alt) {
			setShifted(true);
			setShifted(false);
		} else if (shifted) {
			setShifted(false);
		}
	}

	public boolean setShifted(boolean _shifted) {
		shifted = _shifted;
		if (shifted)
			alt = false;
		// Setting the base view to the opposite state first makes the next call a real change. The
		// base gets shifted whenever either shift or alt is on.
		super.setShifted(!shifted && !alt);
		return super.setShifted(shifted || alt);
	}

	public void setTildes(boolean _tildes) {
		tildes = _tildes;
	}
}
