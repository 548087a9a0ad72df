/*
 * Runs Dao against the Robolectric application's database. Each test opens a new Dao before it
 * runs. One test stores a landmark with padded values and checks that each field comes back
 * trimmed. The other test goes through the lookup, the single delete and the full delete.
 */
package com.solnoro.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.solnoro.bean.PropertyInfo;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	Dao dao;

	@Before
	public void open() {
		dao = new Dao(RuntimeEnvironment.getApplication());
		dao.open();
	}

	static PropertyInfo landmark(String number) {
		PropertyInfo info = new PropertyInfo();
		// The surrounding spaces check trimming: the stored number is "7", so later lookups use
		// the bare number.
		info.setNumber(" " + number + " ");
		info.setName(" Hall " + number);
		info.setAuthor("Guide ");
		info.setArchitect(" Ames; Whitby");
		info.setAddress("1 Row ");
		info.setGeolocation(new LatLng(41.8262, -71.4035));
		info.setFunction("Library, Research ");
		info.setDateBuilt(" 1891, 1903");
		// A literal backslash and n, not a newline character; it must survive the round trip
		// unchanged.
		info.setText("One.\\nTwo.");
		info.setPictures("a.jpg, b.jpg ");
		info.setCaptions(" A, B");
		return info;
	}

	@Test
	public void storesEveryFieldTrimmedAndReadsItBack() {
		dao.newItem(landmark("7"));
		ArrayList<PropertyInfo> items = dao.getFavourity();
		assertEquals(1, items.size());
		PropertyInfo back = items.get(0);
		assertEquals("7", back.getNumber());
		assertEquals("Hall 7", back.getName());
		assertEquals("Guide", back.getAuthor());
		assertEquals("Ames; Whitby", back.getArchitect());
		assertEquals("1 Row", back.getAddress());
		assertEquals(41.8262, back.getGeolocation().latitude, 0);
		assertEquals(-71.4035, back.getGeolocation().longitude, 0);
		assertEquals("Library, Research", back.getFunction());
		assertEquals("1891, 1903", back.getDateBuilt());
		assertEquals("One.\\nTwo.", back.getText());
		assertEquals("a.jpg, b.jpg", back.getPictures());
		assertEquals("A, B", back.getCaptions());
	}

	@Test
	public void getRemoveAndRemoveAll() {
		// An empty store gives null, not an empty list. So callers must check for null before they
		// use the size.
		assertNull(dao.getFavourity());
		dao.newItem(landmark("1"));
		dao.newItem(landmark("2"));
		// get answers only whether a bookmark with that number exists.
		assertTrue(dao.get("1"));
		assertFalse(dao.get("3"));
		// remove deletes by number and leaves landmark 2 stored, so one row is left.
		dao.remove("1");
		assertFalse(dao.get("1"));
		assertEquals(1, dao.getFavourity().size());
		dao.removeAll();
		assertNull(dao.getFavourity());
		dao.close();
	}
}
