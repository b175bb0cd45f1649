/*
 * Drives the SpeedLimit sketch under Robolectric the way a user would. start() builds and resumes
 * the activity. drive() feeds GPS fixes through the shadow LocationManager. The touch helpers
 * dispatch MotionEvents, and their timing decides whether the gesture detector sees a tap, a
 * double tap or a long press. Every helper ends by idling the main looper, which advances the
 * clock and runs the frames the sketch posts there, so each check reads state only after enough
 * time has passed. Assertions read the sketch's public fields or sample pixels from a capture of
 * the window.
 */
package processing.test.speedlimit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import apwidgets.APMediaPlayer;
import ketai.sensors.KetaiLocation;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedLimitTest {
	/**
	 * These are exact ARGB values compared pixel by pixel, and anti-aliased edges never match
	 * them, so pixel counts are checked against a threshold rather than an exact figure.
	 */
	static final int WHITE = 0xFFFFFFFF, YELLOW = 0xFFFFFF00, GREEN = 0xFF00F000, RED = 0xFFFF0000;
	static final int BACKGROUND0 = 0xFF101040, BACKGROUND7 = 0xFF383010;
	ActivityController<SpeedLimit> controller;
	SpeedLimit sketch;
	/**
	 * Raised by 0.01 on each fix, so no two fixes share a position.
	 */
	double latitude;

	void start() {
		// Robolectric moves the clock on by the frame delay at each layout pass; at zero the sketch
		// keeps its own 50 ms pace.
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		// Every media source reports a 300 ms length and no preparation delay, so the player's
		// blocking prepare() on the chime asset returns at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		controller = Robolectric.buildActivity(SpeedLimit.class).setup();
		sketch = controller.get();
		idle(100);
	}

	void idle(long millis) {
		// Advances the paused main looper's clock by this much, running each frame, gesture
		// timeout and delayed callback that falls due on the way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	LocationManager locationManager() {
		return (LocationManager) sketch.getSystemService(Context.LOCATION_SERVICE);
	}

	void drive(float metersPerSecond, long millis) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude += 0.01);
		// Speed is in m/s; 27.78 m/s × 3.6 = 100 km/h, the figure most tests check.
		fix.setSpeed(metersPerSecond);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locationManager()).simulateLocation(fix);
		idle(millis);
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Dispatching through the activity reaches the window's view, the same path a real touch
		// takes.
		sketch.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		idle(50);
		touch(MotionEvent.ACTION_UP, x, y);
		// 400 ms is past the gesture detector's double-tap timeout, so this tap stands alone and
		// the next one cannot pair with it.
		idle(400);
	}

	void doubleTap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		idle(50);
		touch(MotionEvent.ACTION_UP, x, y);
		// The second down comes 150 ms after the first, inside the double-tap timeout.
		idle(100);
		tap(x, y);
	}

	void longPress(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Held 600 ms, past the long-press timeout, and left down so that MOVE events can follow
		// as a drag.
		idle(600);
	}

	void release(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
		idle(400);
	}

	void switchUnits() {
		longPress(500, 400);
		release(500, 400);
	}

	String gauge() {
		// Same seven fields in the same order as a row of GAUGES, so the string compares equal to
		// Arrays.toString of that row.
		return Arrays.toString(new int[] { sketch.gaugeMin, sketch.gaugeMax, sketch.alpha, sketch.beta, sketch.needleIndex,
				sketch.cxNeedle, sketch.cyNeedle });
	}

	long vibration() {
		// Length of the last vibration requested, not a running total.
		return shadowOf((Vibrator) sketch.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	Bitmap screen() {
		// 800 by 480 pixels matches the configured 800×480 dp landscape screen at the default
		// density.
		Bitmap shot = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		sketch.getWindow().getDecorView().draw(new Canvas(shot));
		return shot;
	}

	int count(int color, int x0, int y0, int x1, int y1) {
		Bitmap shot = screen();
		int n = 0;
		// Counts exact matches in the half-open box [x0, x1) × [y0, y1), taking one fresh capture
		// per call.
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				n += shot.getPixel(x, y) == color ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void startKeepsTheScreenOnAndDrawsTwentyFramesASecond() {
		start();
		assertTrue((sketch.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, sketch.getRequestedOrientation());
		// background, foreground, buttons, gauge, display frame and needle (at zero, down left)
		Bitmap shot = screen();
		assertArrayEquals(new int[] { BACKGROUND0, 0xFF909090, 0xFF2E4A62, 0xFF505860, 0xFF000000, 0xFFFF8000 },
				new int[] { shot.getPixel(5, 5), shot.getPixel(720, 440), shot.getPixel(395, 150), shot.getPixel(60, 200),
						shot.getPixel(350, 430), shot.getPixel(129, 271) });
		assertTrue(count(WHITE, 405, 90, 700, 260) > 300);
		// 250 ms are five frames. The needle shows the average of the frame before, and the first
		// frame averages the speed from before the fix: three tenths of it.
		drive(10, 250);
		assertEquals(3 * 3.6f, sketch.Sdec, 0.01f);
	}

	@Test
	public void liveSpeedAveragesTenFramesTurnsTheNeedleAndReadsZeroBelowTen() {
		start();
		drive(27.78f, 1000);
		assertEquals(100f, sketch.Sdec, 0.01f);
		// The dial spans 270 degrees starting at 135 for 0 to 160 km/h, so 100 km/h lands at 135 +
		// 168.75 = 303.75 degrees.
		assertEquals(Math.toRadians(135 + 270 * 100 / 160.0), sketch.Sdeg, 0.001);
		assertTrue(count(WHITE, 450, 360, 600, 425) > 100);
		// 2.7 m/s is 9.72 km/h, under the ten below which the readout shows zero.
		drive(2.7f, 1000);
		assertEquals(0f, sketch.Sdec, 0);
		// On a device the provider name comes from the system: equal to "gps", not the same object.
		sketch.location = new KetaiLocation(sketch) {
			public String getProvider() {
				return new String(super.getProvider());
			}
		};
		drive(27.78f, 1000);
		assertEquals(100f, sketch.Sdec, 0.01f);
		// With GPS switched off, the readout turns yellow.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		idle(100);
		assertTrue(count(YELLOW, 420, 365, 600, 430) > 100);
	}

	@Test
	public void aWatchedLimitTurnsRedAndChimesWhenPassed() throws Exception {
		start();
		// Tapping the top limit (100 km/h) arms it, with a 100 ms buzz and a green box.
		tap(450, 100);
		assertEquals(100, vibration());
		assertTrue(count(GREEN, 405, 90, 545, 125) > 100);
		// 27.5 m/s is 99 km/h, still under the limit; the next fix at 28 m/s is 100.8 km/h, over
		// it.
		drive(27.5f, 1000);
		assertTrue(count(GREEN, 405, 90, 545, 125) > 100);
		drive(28, 1000);
		assertEquals(0, count(GREEN, 405, 90, 545, 125));
		assertTrue(count(RED, 405, 90, 545, 125) > 100);
		// Reads the stub player's private MediaPlayer to confirm that the chime is playing.
		Field player = APMediaPlayer.class.getDeclaredField("player");
		player.setAccessible(true);
		assertTrue(((MediaPlayer) player.get(sketch.player)).isPlaying());
		// A second tap disarms the limit, and the red goes away.
		tap(450, 100);
		assertEquals(0, count(RED, 405, 90, 545, 125));
	}

	@Test
	public void aLongPressAndDragSetsEachLimitInStepsOfFiveWithinItsBounds() {
		start();
		// Each row is {top, bottom, middle}: the limit reached by dragging to y = 0, 479 and 240,
		// and every value is a multiple of five.
		float[][] kmh = { { 155, 90, 120 }, { 105, 40, 70 }, { 65, 0, 30 } };
		float[][] mph = { { 95, 55, 75 }, { 65, 20, 45 }, { 40, 0, 20 } };
		for (float[][] bounds : new float[][][] { kmh, mph }) {
			for (int row = 0; row < 3; row++) {
				// The limit rows sit at y = 100, 165 and 230.
				float y = 100 + 65 * row;
				longPress(600, y);
				// A long press on a limit buzzes for 200 ms.
				assertEquals(200, vibration());
				float[] seen = new float[3];
				for (int i = 0; i < 3; i++) {
					touch(MotionEvent.ACTION_MOVE, 600, new float[] { 0, 479, 240 }[i]);
					idle(100);
					seen[i] = new float[] { sketch.highSet, sketch.mediumSet, sketch.lowSet }[row];
				}
				release(600, 240);
				assertEquals(Arrays.toString(bounds[row]), Arrays.toString(seen));
			}
			// The second pass repeats the drags in mph, whose bounds are lower.
			switchUnits();
		}
	}

	@Test
	public void holdingTheGaugeCentreAddsAQuarterOfMouseX() {
		start();
		// With mouseX at 200, holding adds 200 / 4 = 50 to the shown speed.
		longPress(200, 200);
		assertEquals(50f, sketch.Sdec, 0);
		release(200, 200);
		assertEquals(0f, sketch.Sdec, 0);
	}

	@Test
	public void aLongPressOnTheReadoutSwitchesUnitsAndRescalesTheLimits() {
		start();
		switchUnits();
		assertFalse(sketch.units);
		// Each limit is divided by 1.609344: 100 → 62.14, 80 → 49.71 and 50 → 31.07 mph.
		assertEquals(62.14f, sketch.highSet, 0.01f);
		assertEquals(49.71f, sketch.mediumSet, 0.01f);
		assertEquals(31.07f, sketch.lowSet, 0.01f);
		drive(27.78f, 1000);
		assertEquals(62.14f, sketch.Sdec, 0.01f);
		switchUnits();
		assertTrue(sketch.units);
		// Converting back restores the km/h values to within 0.01.
		assertEquals(100f, sketch.highSet, 0.01f);
		assertEquals(80f, sketch.mediumSet, 0.01f);
		assertEquals(50f, sketch.lowSet, 0.01f);
	}

	@Test
	public void doubleTapsStepBackgroundButtonsAndGaugeAndWrapToZero() throws Exception {
		// The lines are the gauge, background and buttons indexes, then the high, medium and low
		// limits, then units. Here that means gauge 2, background 6 and buttons 1, as the wraps
		// below show.
		Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "settings.txt").toPath(),
				"2\n6\n1\n100.0\n80.0\n50.0\ntrue\n".getBytes());
		start();
		// Background 6 steps to 7, and the next step wraps to 0, so there are eight backgrounds.
		doubleTap(720, 420);
		assertEquals(BACKGROUND7, screen().getPixel(5, 5));
		doubleTap(720, 420);
		assertEquals(BACKGROUND0, screen().getPixel(5, 5));
		// Buttons go from 1 to 2, then wrap to 0.
		doubleTap(650, 150);
		assertEquals(2, sketch.buttonsIndex);
		doubleTap(650, 150);
		assertEquals(0, sketch.buttonsIndex);
		// Gauge 2 wraps to 0, and two more steps bring it back to 2.
		doubleTap(200, 200);
		assertEquals(Arrays.toString(sketch.GAUGES[0]), gauge());
		doubleTap(200, 200);
		doubleTap(200, 200);
		assertEquals(2, sketch.gaugeIndex);
		assertEquals(Arrays.toString(sketch.GAUGES[2]), gauge());
	}

	@Test
	public void backSavesTheSettingsAndTheNextStartReadsThemBackInMph() throws Exception {
		start();
		assertEquals("100.0 80.0 50.0 0 0 0", sketch.highSet + " " + sketch.mediumSet + " " + sketch.lowSet + " "
				+ sketch.gaugeIndex + " " + sketch.backgroundIndex + " " + sketch.buttonsIndex);
		switchUnits();
		doubleTap(720, 420);
		// Back finishes the activity; the file is read only after destroy.
		sketch.onBackPressed();
		assertTrue(sketch.isFinishing());
		controller.pause().stop().destroy();
		File settings = new File(sketch.getFilesDir(), "settings.txt");
		// Floats are written with Float.toString, so 100 km/h is stored as 62.13712 mph.
		assertEquals(Arrays.asList("0", "1", "0", "62.13712", "49.709698", "31.06856", "false"),
				Files.readAllLines(settings.toPath()));
		start();
		assertEquals(1, sketch.backgroundIndex);
		assertFalse(sketch.units);
		assertEquals(62.137f, sketch.highSet, 0.001f);
		drive(27.78f, 1000);
		assertEquals(62.14f, sketch.Sdec, 0.01f);
	}

	@Test
	public void theTrialBuildAsksToBuyOpensTheStoreAndExitsWithoutSaving() {
		start();
		sketch.trialVersion = true;
		idle(100);
		assertTrue(count(0xFF00C800, 80, 150, 400, 270) > 300);
		// Nothing is drawn at (420, 60) at first; three seconds later something is.
		assertEquals(BACKGROUND0, screen().getPixel(420, 60));
		idle(3000);
		assertNotEquals(BACKGROUND0, screen().getPixel(420, 60));
		// Tapping the buy button starts a VIEW intent for the store page but leaves the activity
		// running.
		tap(500, 280);
		Intent store = shadowOf(sketch).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("http://play.google.com/store/apps/details?id="));
		assertFalse(sketch.isFinishing());
		// Within ten more seconds the trial exits on its own, and no settings file is ever
		// written.
		idle(10000);
		assertTrue(sketch.isFinishing());
		assertFalse(new File(sketch.getFilesDir(), "settings.txt").exists());
	}
}
