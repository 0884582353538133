/*
 * Keeps the latest known device location for callers. The constructor picks the best enabled
 * provider for fine accuracy, seeds the stored location from its last known fix, then registers
 * the listener for GPS updates every 2 seconds or 10 meters. The listener replaces the stored
 * value on each non-null fix and clears it when a provider is disabled, so getLocation may return
 * null.
 */
package cn.org.bjca.signet.component.core.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * GPS工具类
 */

public class GpsUtil {
	
	private Location location = null;
	private LocationManager locationManager = null;
	private Context context = null;
	
	public GpsUtil(Context ctx) {
		this.context = ctx;
		this.locationManager = (LocationManager)context.getSystemService(context.LOCATION_SERVICE);
		String provider = this.getProvider();
		if (provider != null) {
			location = locationManager.getLastKnownLocation(provider);
		}
		// The listener field is already set here because field initializers run before the
		// constructor body. Updates always come from the GPS provider, even when getProvider chose
		// another one.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, locationListener);
	}
	
	public Location getLocation() {
		return location;
	}

	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if(location != null){
				GpsUtil.this.location = location;
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			// With no local of that name, this assignment clears the outer class's stored
			// location.
			location = null;
		}

		@Override
		public void onProviderEnabled(String provider) {
			Location location = locationManager.getLastKnownLocation(provider);
			if(location != null){
				GpsUtil.this.location = location;
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	};
	
	private String getProvider() {
		Criteria c = new Criteria();

		// 按条件选取最合适的已启用定位服务
		c.setAccuracy(Criteria.ACCURACY_FINE);
		c.setAltitudeRequired(true); // 是否需要高度信息
		c.setBearingRequired(false); // 是否需要方位信息
		c.setCostAllowed(true); // 是否允许付费
		c.setPowerRequirement(Criteria.POWER_LOW); // 对电量的要求

		// Passing true limits the choice to enabled providers, so the result is null when none
		// matches, and the constructor then skips the initial fix.
		String locationProvider = locationManager.getBestProvider(c, true);
		return locationProvider;
	}
}
