/*
 * Drives the search screen. It checks the architect, function, year and distance filters, the
 * count and map markers they produce, and the Matching Results list. Filters are changed through
 * their own list screens, and back returns to the search screen, which then shows the new label
 * and count. All ten landmarks match at the start, because freshProcess resets the static filter
 * values before every launch.
 */
package com.solnoro.fragments;

import static com.solnoro.fragments.AppRun.current;
import static com.solnoro.fragments.AppRun.markers;
import static com.solnoro.fragments.AppRun.row;
import static com.solnoro.fragments.AppRun.tap;
import static com.solnoro.fragments.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrera.facades.R;
import com.project.constants.Constants;
import com.solnoro.bean.ArchitectInfo;
import com.solnoro.start.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	MainActivity main;

	@Before
	public void openSearch() throws Exception {
		main = AppRun.start();
		tap(main, R.id.searchbtn);
	}

	SearchFragment search() {
		return (SearchFragment) current(main);
	}

	/** Opens a filter list, taps the rows named (after the given bulk button) and goes back. */
	void pick(int lay, int bulk, String... names) throws Exception {
		// The bulk button runs before any name is tapped, so each call starts from all selected or
		// none selected.
		tap(main, lay);
		tap(main, bulk);
		ListView list = (ListView) main.findViewById(R.id.listView1);
		for (String name : names) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (((ArchitectInfo) list.getAdapter().getItem(i)).getName().equals(name)) {
					View row = row(list, i);
					// Tapping the row's layout switches its check box on. The assertion confirms
					// the tap selected the name and did not clear it.
					tap(row.findViewById(R.id.RelativeLayout1));
					assertTrue(((CheckBox) row.findViewById(R.id.checkBox1)).isChecked());
				}
			}
		}
		tap(main, R.id.back);
		assertTrue(current(main) instanceof SearchFragment);
	}

	static int pin(ListView list, int position) {
		ImageView pin = (ImageView) row(list, position).findViewById(R.id.image);
		// Filter rows draw their pin as the image's background, not as its drawable.
		return shadowOf(pin.getBackground()).getCreatedFromResId();
	}

	@Test
	public void searchShowsTheMatchesOnTheMapAndResetRestoresAll() throws Exception {
		// With everything selected, the architect label says "Show All" and the map has all ten
		// markers.
		assertEquals("10", text(main, R.id.counttxt));
		assertEquals(10, markers(search().mMapFragment).getChildCount());
		assertEquals("Show All", text(main, R.id.archvalue));
		pick(R.id.archlay, R.id.deselectallbtn);
		assertEquals(0, markers(search().mMapFragment).getChildCount());
		// Reset restores every filter label to "Show All", brings the count back to ten and
		// refills the map.
		tap(main, R.id.resetbtn);
		assertEquals("Show All", text(main, R.id.archvalue));
		assertEquals("Show All", text(main, R.id.distxt));
		assertEquals("10", text(main, R.id.counttxt));
		assertEquals(10, markers(search().mMapFragment).getChildCount());
	}

	@Test
	public void architectFilter() throws Exception {
		pick(R.id.archlay, R.id.deselectallbtn);
		// With no architect selected the label says "None Selected" and nothing matches.
		assertEquals("None Selected", text(main, R.id.archvalue));
		assertEquals("0", text(main, R.id.counttxt));
		pick(R.id.archlay, R.id.deselectallbtn, "Thomas Ames");
		// One selected name is shown by itself, and more than one is shown as a count: "2
		// Selected".
		assertEquals("Thomas Ames", text(main, R.id.archvalue));
		assertEquals("2", text(main, R.id.counttxt));
		pick(R.id.archlay, R.id.deselectallbtn, "Thomas Ames", "Iris Gale");
		assertEquals("2 Selected", text(main, R.id.archvalue));
		assertEquals("4", text(main, R.id.counttxt));
		pick(R.id.archlay, R.id.selectallbtn);
		assertEquals("Show All", text(main, R.id.archvalue));
	}

	@Test
	public void functionFilter() throws Exception {
		// An extra function entry is appended directly to the shared list, so it becomes the
		// list's last row.
		ArchitectInfo chapel = new ArchitectInfo();
		chapel.setName("Chapel");
		Constants.FINAL_FUNCTION.add(chapel);
		tap(main, R.id.funclay);
		assertEquals("Function", text(main, R.id.title));
		ListView list = (ListView) main.findViewById(R.id.listView1);
		assertEquals("Academic", ((ArchitectInfo) list.getAdapter().getItem(0)).getName());
		assertEquals(R.drawable.academic_pin, pin(list, 0));
		// A function without a pin of its own, such as the appended "Chapel", gets the fallback
		// redpin.
		assertEquals(R.drawable.redpin, pin(list, list.getAdapter().getCount() - 1));
		tap(main, R.id.back);

		pick(R.id.funclay, R.id.deselectallbtn);
		assertEquals("None Selected", text(main, R.id.funcvalue));
		assertEquals("0", text(main, R.id.counttxt));
		pick(R.id.funclay, R.id.deselectallbtn, "Research");
		assertEquals("Research", text(main, R.id.funcvalue));
		assertEquals("2", text(main, R.id.counttxt));
		// pick deselects everything first, so this count is for Residential alone.
		pick(R.id.funclay, R.id.deselectallbtn, "Residential");
		assertEquals("2", text(main, R.id.counttxt));
	}

	@Test
	public void yearFilterLeavesOutOlderAndUnknownYears() throws Exception {
		tap(main, R.id.yearlay);
		((SeekBar) main.findViewById(R.id.seekBar1)).setProgress(50);
		// The labels fit from = 1707 + 307 × progress / 100 with the fraction dropped: 50 gives
		// 1860.5, so 1860, and 33 gives 1808.31, so 1808.
		assertEquals("1860", text(main, R.id.fromval));
		tap(main, R.id.back);
		assertEquals("1860-2014", text(main, R.id.yearvalue));
		// Landmarks built before 1860, or with no known year, drop out, which leaves six.
		assertEquals("6", text(main, R.id.counttxt));

		tap(main, R.id.yearlay);
		((SeekBar) main.findViewById(R.id.seekBar1)).setProgress(33);
		((SeekBar) main.findViewById(R.id.seekBar2)).setProgress(34);
		tap(main, R.id.back);
		// seekBar2 at 34 sets the end year to 1811. No landmark falls between 1808 and 1811.
		assertEquals("1808-1811", text(main, R.id.yearvalue));
		assertEquals("0", text(main, R.id.counttxt));

		tap(main, R.id.yearlay);
		// Reset on the year screen returns to the default start of 1707, and the label goes back
		// to "Show All".
		tap(main, R.id.resetbtn);
		assertEquals("1707", text(main, R.id.fromval));
		tap(main, R.id.back);
		assertEquals("Show All", text(main, R.id.yearvalue));
		assertEquals("10", text(main, R.id.counttxt));
	}

	@Test
	public void distanceKeepsTheNearLandmarks() throws Exception {
		AppRun.online(41.8320, -71.3960);
		SeekBar distance = (SeekBar) main.findViewById(R.id.disvalue);
		distance.setProgress(10);
		// The filter runs when a drag ends, so the test calls the listener as a finished drag
		// would.
		shadowOf(distance).getOnSeekBarChangeListener().onStopTrackingTouch(distance);
		// Progress 10 gives 500 ft, and only one landmark lies that close to the device.
		assertEquals("500.0 ft", text(main, R.id.distxt));
		assertEquals("1", text(main, R.id.counttxt));
		assertEquals(1, markers(search().mMapFragment).getChildCount());
		distance.setProgress(60);
		shadowOf(distance).getOnSeekBarChangeListener().onStopTrackingTouch(distance);
		// Progress 60 gives one mile, which covers all ten landmarks.
		assertEquals("1.0 mile", text(main, R.id.distxt));
		assertEquals("10", text(main, R.id.counttxt));
		assertEquals(10, markers(search().mMapFragment).getChildCount());
	}

	@Test
	public void matchingResultsFilterAndOpenTheDetailPage() throws Exception {
		pick(R.id.archlay, R.id.deselectallbtn, "Clara Whitby", "Iris Gale");
		// The two selected architects leave six landmarks, and Matching Results lists exactly
		// those.
		tap(main, R.id.searchlay);
		assertEquals("Matching Results", text(main, R.id.title));
		ListView list = (ListView) main.findViewById(R.id.list);
		assertEquals(6, list.getAdapter().getCount());
		EditText query = (EditText) main.findViewById(R.id.searchtext);
		query.setText("observatory");
		assertEquals(1, list.getAdapter().getCount());
		query.setText("walk");
		assertEquals(3, list.getAdapter().getCount());
		query.setText("house");
		// A query with no match leaves the list empty and shows the empty-list text.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.emptylisttxt).getVisibility());
		query.setText("whitby");
		assertEquals(3, list.getAdapter().getCount());
		tap(main, R.id.cancelsearch);
		// Cancelling the query restores the six filtered rows, not all landmarks.
		assertEquals(6, list.getAdapter().getCount());
		tap(row(list, 0).findViewById(R.id.itemblock));
		assertTrue(current(main) instanceof PropertyDetailFragment);
		// Opening a row sets PROPERTY_INFO to that row's landmark. Back returns to Matching
		// Results.
		assertEquals(list.getAdapter().getItem(0), Constants.PROPERTY_INFO);
		AppRun.back(main);
		assertTrue(current(main) instanceof MatchingResultsFrag);
	}
}
