/* Stand-in for Processing's PImage, which no registry serves: a decoded bitmap and its size. */
package processing.core;

import android.graphics.Bitmap;

public class PImage {
	public int width, height;
	public Bitmap bitmap;

	public PImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}
}
