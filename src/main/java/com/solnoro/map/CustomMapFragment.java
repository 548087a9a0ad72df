package com.solnoro.map;

import android.os.Bundle;

import com.solnoro.fragments.BaseMapFragment;

/**
 * The map of the search and map screens. It tells its target fragment, set with
 * setTargetFragment, once getMap() has a map.
 */
public class CustomMapFragment extends BaseMapFragment {

	public interface OnMapReadyListener {
		void onMapReady();
	}

	public static CustomMapFragment newInstance() {
		return new CustomMapFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getTargetFragment() instanceof OnMapReadyListener) {
			((OnMapReadyListener) getTargetFragment()).onMapReady();
		}
	}

}
