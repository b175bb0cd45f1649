/* Stand-in for Ketai's KetaiVibrate, which no registry serves: the device's Vibrator. */
package ketai.ui;

import android.content.Context;
import android.os.Vibrator;

import processing.core.PApplet;

public class KetaiVibrate {
	final Vibrator vibrator;

	public KetaiVibrate(PApplet parent) {
		vibrator = (Vibrator) parent.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void vibrate(long millis) {
		vibrator.vibrate(millis);
	}
}
