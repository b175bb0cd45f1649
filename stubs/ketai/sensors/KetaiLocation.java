/*
 * Stand-in for Ketai's KetaiLocation, which no registry serves: GPS updates from Android's
 * LocationManager, each handed to the sketch's onLocationEvent(ketai.sensors.Location).
 */
package ketai.sensors;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.lang.reflect.Method;

import processing.core.PApplet;

public class KetaiLocation implements LocationListener {
	final PApplet parent;
	final LocationManager manager;
	final Method onLocationEvent;

	public KetaiLocation(PApplet parent) {
		this.parent = parent;
		manager = (LocationManager) parent.getSystemService(Context.LOCATION_SERVICE);
		try {
			// Only the onLocationEvent(Location) form is looked up, and a sketch without it fails
			// to start; Ketai also accepts handlers taking coordinates.
			onLocationEvent = parent.getClass().getMethod("onLocationEvent", Location.class);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
		setUpdateRate(10000, 0);
	}

	public void setUpdateRate(int millis, int meters) {
		manager.removeUpdates(this);
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, millis, meters, this);
	}

	/** The provider the updates come from: gps while it is enabled. */
	public String getProvider() {
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : "none";
	}

	public void onLocationChanged(android.location.Location fix) {
		try {
			onLocationEvent.invoke(parent, new Location(fix));
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
