// Stand-in for Google's map SDK, which no registry serves: only what this app calls. Its view is
// the stand-in map that GoogleMap describes.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		map = new GoogleMap(getActivity());
		return map.getView();
	}

	/** The map, once the view exists; null before. */
	public final GoogleMap getMap() {
		return map;
	}
}
