/*
 * Drives the map screen: its three list buttons, its markers, the info window that opens a
 * landmark, the 3D toggle and the zoom button. The setup first bookmarks two landmarks and narrows
 * the search to years from 1860, so each list gives a different marker count. The helpers read
 * markers and pins from the view that AppRun.markers exposes: each marker row has a pin image as
 * child 0 and a title as child 1.
 */
package com.solnoro.fragments;

import static com.solnoro.fragments.AppRun.back;
import static com.solnoro.fragments.AppRun.bookmark;
import static com.solnoro.fragments.AppRun.current;
import static com.solnoro.fragments.AppRun.drawable;
import static com.solnoro.fragments.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrera.facades.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.project.constants.Constants;
import com.solnoro.start.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	MainActivity main;

	String label() {
		return AppRun.text(main, R.id.label);
	}

	ViewGroup markers() {
		return AppRun.markers(((MapFrag) current(main)).mMapFragment);
	}

	/**
	 * Finds a marker by its title text and fails the test with that title if no row has it.
	 */
	View marker(String title) {
		for (int i = 0; i < markers().getChildCount(); i++) {
			ViewGroup row = (ViewGroup) markers().getChildAt(i);
			if (((TextView) row.getChildAt(1)).getText().equals(title)) {
				return row;
			}
		}
		throw new AssertionError(title);
	}

	int pin(String title) {
		return drawable(((ViewGroup) marker(title)).getChildAt(0));
	}

	/**
	 * The map view's background colour, which the 3D button changes.
	 */
	int mapColour() {
		return ((ColorDrawable) ((MapFrag) current(main)).mMapFragment.getView().getBackground()).getColor();
	}

	@Test
	public void mapShowsEachListsPinsAndOpensTheDetailPage() throws Exception {
		main = AppRun.start();
		tap(main, R.id.viewallbtn);
		bookmark(main, 0);
		bookmark(main, 1);
		tap(main, R.id.bookmarkedbtn);
		tap(main, R.id.searchbtn);
		tap(main, R.id.yearlay);
		((SeekBar) main.findViewById(R.id.seekBar1)).setProgress(50);
		tap(main, R.id.back);
		// Gives the fifth loaded landmark the function "Chapel". SearchTest shows that "Chapel" is
		// drawn with redpin in the function list.
		Constants.ARRAYLIST.get(4).setFunction("Chapel");

		tap(main, R.id.mapbtn);
		// The map opens on the search results first, so it shows six markers.
		assertEquals("Search Results", label());
		assertEquals(6, markers().getChildCount());
		tap(main, R.id.allbtn);
		assertEquals("All Landmarks", label());
		assertEquals(10, markers().getChildCount());
		assertEquals(R.drawable.academic_pin, pin("Larkin Hall"));
		assertEquals(R.drawable.library_pin, pin("Corliss Library"));
		// Each function has its own pin drawable, and redpin is the fallback.
		assertEquals(R.drawable.ghostbuilding_research_pin, pin("Old Observatory"));
		assertEquals(R.drawable.redpin, pin("Veterans Gate"));
		tap(main, R.id.bookmarkbtn);
		assertEquals("Bookmarked", label());
		assertEquals(2, markers().getChildCount());

		// Tapping a marker opens its info window as child 0 of the map view. The bubble shows the
		// name and the full architect string.
		tap(marker("Corliss Library"));
		View window = ((ViewGroup) ((MapFrag) current(main)).mMapFragment.getView()).getChildAt(0);
		assertEquals("Corliss Library", ((TextView) window.findViewById(R.id.map_bubbleTitle)).getText());
		assertEquals("Thomas Ames; Clara Whitby", ((TextView) window.findViewById(R.id.map_bubbleText)).getText());
		// Tapping the window sets PROPERTY_INFO and opens the detail page. Back returns to the
		// map, which still shows the bookmarked list.
		tap(window);
		assertTrue(current(main) instanceof PropertyDetailFragment);
		assertEquals("Corliss Library", Constants.PROPERTY_INFO.getName());
		back(main);
		assertTrue(current(main) instanceof MapFrag);
		assertEquals(2, markers().getChildCount());

		int normal = mapColour();
		tap(main, R.id.three_d_img);
		// The 3D button switches the colour on the first tap and restores it on the second.
		assertNotEquals(normal, mapColour());
		tap(main, R.id.three_d_img);
		assertEquals(normal, mapColour());

		MapFrag map = (MapFrag) current(main);
		// The camera is first moved far away, so the zoom check cannot pass because of an earlier
		// camera position.
		map.map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(41.9, -71.5), 3)));
		tap(main, R.id.zoombtn);
		CameraPosition camera = map.map.getCameraPosition();
		// Zoom centres on the middle of the box between these extreme coordinates: latitude
		// (41.818248 + 41.837435) / 2 = 41.8278415 and longitude (-71.410103 - 71.393280) / 2 =
		// -71.4016915.
		assertEquals((41.818248 + 41.837435) / 2, camera.target.latitude, 1e-9);
		assertEquals((-71.410103 - 71.393280) / 2, camera.target.longitude, 1e-9);
	}
}
