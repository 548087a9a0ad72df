// Stand-in for Google's map SDK, which no registry serves: only what this app calls.
package com.google.android.gms.maps.model;

/** A marker icon: the drawable resource it is drawn from. */
public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
