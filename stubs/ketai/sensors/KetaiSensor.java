/*
 * Stand-in for Ketai's KetaiSensor, which no registry serves. The sketch starts it but defines no
 * sensor handler, so there is nothing to deliver.
 */
package ketai.sensors;

import processing.core.PApplet;

public class KetaiSensor {
	public KetaiSensor(PApplet parent) {
	}

	public void start() {
	}
}
