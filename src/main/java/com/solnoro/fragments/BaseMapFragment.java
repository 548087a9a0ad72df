/*
 * Map fragment base with an onBackPressed hook that returns false unless overridden.
 */
package com.solnoro.fragments;

import com.google.android.gms.maps.SupportMapFragment;

public class BaseMapFragment extends SupportMapFragment{
	
	public boolean onBackPressed(){
		return false;
	}

}
