// Stand-in for Google's map SDK, which no registry serves: only what this app calls.
package com.google.android.gms.maps.model;

public class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	/** The app only includes points; it builds no bounds from them. */
	public static final class Builder {

		public Builder include(LatLng point) {
			return this;
		}
	}
}
