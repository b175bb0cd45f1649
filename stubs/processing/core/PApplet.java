/*
 * Stand-in for Processing's Android core, which no registry serves: not the real renderer or
 * sketch runner. The sketch is the activity; a Handler on the main thread runs setup() once and
 * then draw() at frameRate, on an android.graphics.Canvas shown full screen. Only the members
 * that SpeedLimit calls.
 */
package processing.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class PApplet extends Activity implements Runnable {
	public static final int LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	public static final float PI = (float) Math.PI;

	public int displayWidth, displayHeight, mouseX, mouseY;

	Bitmap frame;
	Canvas g;
	View view;
	final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG), stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	boolean stroking = true, setupDone;
	final Handler handler = new Handler(Looper.getMainLooper());
	long start, frameDelay = 1000 / 60;
	PImage texture;
	final ArrayList<float[]> shape = new ArrayList<float[]>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		frame = Bitmap.createBitmap(sketchWidth(), sketchHeight(), Bitmap.Config.ARGB_8888);
		g = new Canvas(frame);
		fill.setColor(Color.WHITE);
		stroke.setStyle(Paint.Style.STROKE);
		view = new View(this) {
			protected void onDraw(Canvas c) {
				c.drawBitmap(frame, 0, 0, null);
			}

			public boolean onTouchEvent(MotionEvent event) {
				surfaceTouchEvent(event);
				return true;
			}
		};
		setContentView(view);
		start = SystemClock.uptimeMillis();
	}

	protected void onResume() {
		super.onResume();
		handler.post(this);
	}

	protected void onPause() {
		handler.removeCallbacks(this);
		super.onPause();
	}

	/** One frame: setup() the first time, then draw() from a reset matrix. */
	public void run() {
		if (!setupDone) {
			setupDone = true;
			setup();
		}
		g.setMatrix(null);
		draw();
		view.invalidate();
		handler.postDelayed(this, frameDelay);
	}

	public void onBackPressed() {
		exit();
	}

	public void setup() {
	}

	public void draw() {
	}

	public void mousePressed() {
	}

	public void mouseReleased() {
	}

	public int sketchWidth() {
		return displayWidth;
	}

	public int sketchHeight() {
		return displayHeight;
	}

	public boolean surfaceTouchEvent(MotionEvent event) {
		mouseX = (int) event.getX();
		mouseY = (int) event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mousePressed();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			mouseReleased();
		}
		return true;
	}

	public void exit() {
		finish();
	}

	public void link(String url, String target) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void frameRate(float fps) {
		frameDelay = (long) (1000 / fps);
	}

	public void orientation(int which) {
		setRequestedOrientation(which);
	}

	public int millis() {
		return (int) (SystemClock.uptimeMillis() - start);
	}

	public String sketchPath(String name) {
		return new File(getFilesDir(), name).getAbsolutePath();
	}

	/** A file in the sketch's folder when there is one, else the asset of that name. */
	InputStream createInput(String name) throws IOException {
		File file = new File(sketchPath(name));
		return file.exists() ? new FileInputStream(file) : getAssets().open(name);
	}

	/**
	 * A missing file makes this throw; Processing's loadStrings prints an error and returns null
	 * instead.
	 */
	public String[] loadStrings(String name) {
		ArrayList<String> lines = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(createInput(name), "UTF-8"))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				lines.add(line);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return lines.toArray(new String[0]);
	}

	public void saveStrings(String name, String[] lines) {
		try (PrintWriter writer = new PrintWriter(sketchPath(name), "UTF-8")) {
			for (String line : lines) {
				writer.println(line);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public PImage loadImage(String name) {
		try (InputStream input = createInput(name)) {
			return new PImage(BitmapFactory.decodeStream(input));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void background(float gray) {
		g.drawColor(Color.rgb((int) gray, (int) gray, (int) gray));
	}

	public void fill(float gray) {
		fill(gray, gray, gray);
	}

	public void fill(float r, float g, float b) {
		fill(r, g, b, 255);
	}

	public void fill(float r, float g, float b, float a) {
		fill.setColor(Color.argb((int) a, (int) r, (int) g, (int) b));
	}

	public void stroke(float r, float g, float b) {
		stroke.setColor(Color.rgb((int) r, (int) g, (int) b));
		stroking = true;
	}

	public void noStroke() {
		stroking = false;
	}

	public void strokeWeight(float weight) {
		stroke.setStrokeWidth(weight);
	}

	public void textSize(float size) {
		fill.setTextSize(size);
	}

	public void text(int number, float x, float y) {
		text(String.valueOf(number), x, y);
	}

	public void text(String text, float x, float y) {
		for (String line : split(text, '\n')) {
			g.drawText(line, x, y, fill);
			y += fill.getFontSpacing();
		}
	}

	public void image(PImage image, float x, float y) {
		g.drawBitmap(image.bitmap, x, y, null);
	}

	public void rect(float x, float y, float w, float h, float r) {
		RectF box = new RectF(x, y, x + w, y + h);
		g.drawRoundRect(box, r, r, fill);
		if (stroking) {
			g.drawRoundRect(box, r, r, stroke);
		}
	}

	public void scale(float sx, float sy) {
		g.scale(sx, sy);
	}

	public void translate(float x, float y) {
		g.translate(x, y);
	}

	public void rotateZ(float angle) {
		g.rotate((float) Math.toDegrees(angle));
	}

	public void pushMatrix() {
		g.save();
	}

	public void popMatrix() {
		g.restore();
	}

	public void beginShape() {
		shape.clear();
	}

	public void texture(PImage image) {
		texture = image;
	}

	public void vertex(float x, float y, float u, float v) {
		shape.add(new float[] { x, y, u, v });
	}

	/** Draws the texture's u,v box into the vertices' x,y box: the axis-aligned quads the sketch builds. */
	public void endShape() {
		float[] low = shape.get(0).clone(), high = low.clone();
		for (float[] point : shape) {
			for (int i = 0; i < 4; i++) {
				low[i] = Math.min(low[i], point[i]);
				high[i] = Math.max(high[i], point[i]);
			}
		}
		g.drawBitmap(texture.bitmap, new Rect((int) low[2], (int) low[3], (int) high[2], (int) high[3]),
				new RectF(low[0], low[1], high[0], high[1]), null);
	}

	public static float map(float value, float start1, float stop1, float start2, float stop2) {
		return start2 + (stop2 - start2) * ((value - start1) / (stop1 - start1));
	}

	public static int round(float value) {
		return Math.round(value);
	}

	/**
	 * Bad text throws NumberFormatException here; Processing returns 0 and reads only the part
	 * before a decimal point.
	 */
	public static int parseInt(String text) {
		return Integer.parseInt(text);
	}

	public static int parseInt(float value) {
		return (int) value;
	}

	/**
	 * Bad text throws here; Processing returns Float.NaN instead.
	 */
	public static float parseFloat(String text) {
		return Float.parseFloat(text);
	}

	public static boolean parseBoolean(String text) {
		return Boolean.parseBoolean(text);
	}

	public static String str(int value) {
		return String.valueOf(value);
	}

	public static String str(float value) {
		return String.valueOf(value);
	}

	public static String str(boolean value) {
		return String.valueOf(value);
	}

	/**
	 * Null text throws here; Processing's split returns null.
	 */
	public static String[] split(String text, char delimiter) {
		return text.split(Pattern.quote(String.valueOf(delimiter)), -1);
	}

	public static void println(String text) {
		System.out.println(text);
	}
}
