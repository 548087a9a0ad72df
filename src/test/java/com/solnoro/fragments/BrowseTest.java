/*
 * Drives the View All and Bookmarked lists and the landmark detail page through real taps on a
 * started app. Every test first opens View All, so the lists, the detail page and the database all
 * hold the state that AppRun.startController loaded. Bookmarks made on a detail page appear in the
 * list rows and in the Dao. The bookmarked screen's clear button goes through a confirmation
 * dialog before it empties the database. The controller is kept so that one test can run the
 * activity through a pause and resume.
 */
package com.solnoro.fragments;

import static com.solnoro.fragments.AppRun.back;
import static com.solnoro.fragments.AppRun.bookmark;
import static com.solnoro.fragments.AppRun.current;
import static com.solnoro.fragments.AppRun.drawable;
import static com.solnoro.fragments.AppRun.row;
import static com.solnoro.fragments.AppRun.tap;
import static com.solnoro.fragments.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrera.facades.R;
import com.solnoro.db.Dao;
import com.solnoro.start.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void openViewAll() throws Exception {
		// Runs the splash screen and the data load first, so the lists have their rows before any
		// tap.
		controller = AppRun.startController();
		main = controller.get();
		tap(main, R.id.viewallbtn);
	}

	ListView list() {
		return (ListView) main.findViewById(R.id.list);
	}

	/**
	 * Reads the database directly, so a check does not depend on what the screen shows.
	 */
	boolean stored(String number) {
		Dao dao = new Dao(main);
		boolean stored = dao.get(number);
		dao.close();
		return stored;
	}

	@Test
	public void viewAllListsFiltersAndMarksBookmarks() throws Exception {
		// The loaded data gives eleven rows here. A row that is not bookmarked hides its bookmark
		// icon.
		assertEquals(11, list().getAdapter().getCount());
		View first = row(list(), 0);
		assertEquals("Larkin Hall", ((TextView) first.findViewById(R.id.nametxt)).getText());
		assertEquals("10 Prospect Row", ((TextView) first.findViewById(R.id.addresstxt)).getText());
		assertEquals(View.GONE, first.findViewById(R.id.bookmarkimg).getVisibility());

		EditText query = (EditText) main.findViewById(R.id.searchtext);
		// The list filters as the text changes, with no further tap. "walk" matches three rows,
		// and cancelsearch clears the text and restores all eleven.
		query.setText("walk");
		assertEquals(3, list().getAdapter().getCount());
		tap(main, R.id.cancelsearch);
		assertEquals("", query.getText().toString());
		assertEquals(11, list().getAdapter().getCount());

		// bookmark opens row 0, taps its bookmark and goes back, so View All must be on screen
		// again and only row 0 shows the icon.
		bookmark(main, 0);
		assertTrue(current(main) instanceof ViewAllFragment);
		assertEquals(View.VISIBLE, row(list(), 0).findViewById(R.id.bookmarkimg).getVisibility());
		assertEquals(View.GONE, row(list(), 1).findViewById(R.id.bookmarkimg).getVisibility());
	}

	@Test
	public void viewAllRowsShowMilesWhenTheDeviceKnowsWhereItIs() throws Exception {
		// The device is 1/53 degree of longitude east of the first landmark. At latitude 41.83 one
		// degree of longitude is about 69.09 × 0.745 ≈ 51.5 miles, so the distance is about 0.97
		// miles and the row shows "1 miles". The second tap rebuilds the rows with the new
		// location.
		AppRun.online(41.8262, -71.4035 + 1.0 / 53);
		tap(main, R.id.viewallbtn);
		assertEquals("1 miles", ((TextView) row(list(), 0).findViewById(R.id.milestxt)).getText());
	}

	@Test
	public void detailPageShowsTheLandmarkAndItsControlsWork() throws Exception {
		tap(row(list(), 0).findViewById(R.id.itemblock));
		PropertyDetailFragment detail = (PropertyDetailFragment) current(main);
		assertEquals("Larkin Hall", text(main, R.id.nametxt));
		assertEquals("Thomas Ames", text(main, R.id.archtxt));
		// The row's function and the year built are shown together in one label.
		assertEquals("Academic(1770)", text(main, R.id.timetxt));
		assertTrue(text(main, R.id.desctxt).contains("white cupola.\nIts lecture rooms"));

		ViewGroup dots = (ViewGroup) main.findViewById(R.id.load_state_layout);
		// Three pictures give three dots, with the first dot marked as current.
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.add_image_now, drawable(dots.getChildAt(0)));
		detail.pager.setSelection(2);
		// The selection callback is posted to the main looper, so the looper runs before the dots
		// are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(R.drawable.add_image_other, drawable(dots.getChildAt(0)));
		assertEquals(R.drawable.add_image_now, drawable(dots.getChildAt(2)));

		assertEquals(R.drawable.bookmarkgraywithshadow, drawable(main.findViewById(R.id.bookmarkimg)));
		// Each tap switches the bookmark: it is stored and the icon turns red, then it is removed
		// and the icon turns gray.
		tap(main, R.id.bookmarkimg);
		assertTrue(stored("1"));
		assertEquals(R.drawable.bookmarkredwithshadow, drawable(main.findViewById(R.id.bookmarkimg)));
		tap(main, R.id.bookmarkimg);
		assertFalse(stored("1"));
		assertEquals(R.drawable.bookmarkgraywithshadow, drawable(main.findViewById(R.id.bookmarkimg)));

		tap(main, R.id.walkingbutton);
		Intent directions = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// The directions intent asks for the landmark's own coordinates.
		assertTrue(directions.getDataString().endsWith("q=41.8262,-71.4035"));
		// Runs the activity through a stop and restart, as leaving for the directions app would.
		// The speaker checks below then run on a page that has come back.
		controller.pause().stop().restart().resume();

		tap(main, R.id.speakerbutton);
		// The speaker reads the description shown on the page, and the speech engine stays open
		// while it plays.
		assertEquals(text(main, R.id.desctxt), shadowOf(detail.txtSpeech).getLastSpokenText());
		assertFalse(shadowOf(detail.txtSpeech).isShutdown());
		assertEquals(R.drawable.speakerbuttonplaying, drawable(main.findViewById(R.id.speakerbutton).findViewById(R.id.image_speaker)));
		tap(main, R.id.speakerbutton);
		assertTrue(shadowOf(detail.txtSpeech).isStopped());
		assertEquals(R.drawable.speakerbutton, drawable(main.findViewById(R.id.speakerbutton).findViewById(R.id.image_speaker)));

		// Leaving by the back button shuts the speech engine down.
		tap(main, R.id.backbtn);
		assertTrue(current(main) instanceof ViewAllFragment);
		assertTrue(shadowOf(detail.txtSpeech).isShutdown());
	}

	@Test
	public void bookmarkedListsFiltersAndClearsTheBookmarks() throws Exception {
		bookmark(main, 0);
		bookmark(main, 1);
		// Rows 0 and 1 were bookmarked, so the bookmarked list holds exactly those two.
		tap(main, R.id.bookmarkedbtn);
		assertEquals(2, list().getAdapter().getCount());
		assertEquals(View.VISIBLE, row(list(), 0).findViewById(R.id.bookmarkimg).getVisibility());
		EditText query = (EditText) main.findViewById(R.id.searchtext);
		query.setText("corliss");
		assertEquals(1, list().getAdapter().getCount());
		tap(main, R.id.cancelsearch);
		assertEquals(2, list().getAdapter().getCount());

		// Row 1 of the bookmarked list is Corliss Library, and back returns to the bookmarked
		// list, not to View All.
		tap(row(list(), 1).findViewById(R.id.itemblock));
		assertEquals("Corliss Library", text(main, R.id.nametxt));
		back(main);
		assertTrue(current(main) instanceof BookmarkedFragment);

		tap(main, R.id.clearbtn);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Declining the dialog keeps both rows and the stored bookmarks.
		tap(confirm.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(2, list().getAdapter().getCount());
		assertTrue(stored("2"));
		tap(main, R.id.clearbtn);
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		// Confirming empties the database, hides the list and shows the empty layout instead.
		// getFavourity then gives null.
		assertEquals(View.GONE, list().getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.emptylistlay).getVisibility());
		Dao dao = new Dao(main);
		dao.open();
		assertNull(dao.getFavourity());
		dao.close();

		tap(main, R.id.viewallbtn);
		tap(main, R.id.bookmarkedbtn);
		assertEquals(View.VISIBLE, main.findViewById(R.id.emptylistlay).getVisibility());
		// Clearing again when nothing is stored still leaves the empty layout showing.
		tap(main, R.id.clearbtn);
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(View.VISIBLE, main.findViewById(R.id.emptylistlay).getVisibility());
	}
}
