/*
 * Stand-in for Ketai's KetaiGesture, which no registry serves: Android's GestureDetector, whose
 * long presses and double taps reach the sketch's onLongPress(x, y) and onDoubleTap(x, y).
 */
package ketai.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import processing.core.PApplet;

public class KetaiGesture extends GestureDetector.SimpleOnGestureListener {
	final PApplet parent;
	final GestureDetector detector;

	public KetaiGesture(PApplet parent) {
		this.parent = parent;
		detector = new GestureDetector(parent, this);
	}

	public boolean surfaceTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	public void onLongPress(MotionEvent event) {
		call("onLongPress", event);
	}

	public boolean onDoubleTap(MotionEvent event) {
		return call("onDoubleTap", event);
	}

	boolean call(String name, MotionEvent event) {
		try {
			parent.getClass().getMethod(name, float.class, float.class).invoke(parent, event.getX(), event.getY());
			return true;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
