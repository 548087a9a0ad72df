// Stand-in for Google's map SDK, which no registry serves: only what this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	/**
	 * Centres the bounds and takes the largest web-mercator zoom at which they fit in a view of
	 * width x height pixels less the padding (a world 256 pixels wide at zoom 0).
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height,
			int padding) {
		LatLng sw = bounds.southwest, ne = bounds.northeast;
		LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
		double lngSpan = Math.max(ne.longitude - sw.longitude, 1e-9) / 360;
		double latSpan = Math.max(mercatorY(ne.latitude) - mercatorY(sw.latitude), 1e-9) / (2 * Math.PI);
		double fit = Math.min((width - 2 * padding) / lngSpan, (height - 2 * padding) / latSpan) / 256;
		return new CameraUpdate(new CameraPosition(centre, (float) (Math.log(fit) / Math.log(2))));
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(position);
	}

	private static double mercatorY(double latitude) {
		double rad = Math.toRadians(latitude);
		return Math.log(Math.tan(Math.PI / 4 + rad / 2));
	}
}
