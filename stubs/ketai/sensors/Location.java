/* Stand-in for Ketai's Location, which no registry serves: the fix handed to onLocationEvent. */
package ketai.sensors;

public class Location {
	final android.location.Location fix;

	public Location(android.location.Location fix) {
		this.fix = fix;
	}

	public double getLatitude() {
		return fix.getLatitude();
	}

	public double getLongitude() {
		return fix.getLongitude();
	}

	public double getAltitude() {
		return fix.getAltitude();
	}

	public float getAccuracy() {
		return fix.getAccuracy();
	}

	/** Speed in m/s. */
	public float getSpeed() {
		return fix.getSpeed();
	}

	public float getBearing() {
		return fix.getBearing();
	}
}
