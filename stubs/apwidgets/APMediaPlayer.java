/* Stand-in for APWidgets' APMediaPlayer, which no registry serves: Android's MediaPlayer on an asset. */
package apwidgets;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import processing.core.PApplet;

public class APMediaPlayer {
	final PApplet parent;
	final MediaPlayer player = new MediaPlayer();

	public APMediaPlayer(PApplet parent) {
		this.parent = parent;
	}

	public void setMediaFile(String name) {
		try (AssetFileDescriptor file = parent.getAssets().openFd(name)) {
			player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			player.prepare();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void setVolume(float left, float right) {
		player.setVolume(left, right);
	}

	/** Plays the file; a start while it plays changes nothing, one after it ended plays it again. */
	public void start() {
		player.start();
	}
}
