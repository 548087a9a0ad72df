/*
 * Checks the static helpers in Utility: XML rows become PropertyInfo objects and fill the shared
 * Constants lists. getArchitects then builds the counted filter entries in FINAL_ARCH, and
 * resetFunction checks entries again. It also checks how coordinate text becomes numbers and how
 * distance depends on a network and a known location. The lists live in static fields, so each
 * assertion depends on the parse call made earlier in the same test.
 */
package com.solnoro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.project.constants.Constants;
import com.solnoro.bean.PropertyInfo;
import com.solnoro.fragments.AppRun;
import com.solnoro.util.Utility;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	static ArrayList<PropertyInfo> parse(String rows) throws Exception {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		// The rows are wrapped in one root element so that several row elements form a single
		// document for the parser.
		parser.setInput(new StringReader("<rows>" + rows + "</rows>"));
		return Utility.parseXML(parser);
	}

	@Test
	public void parseXmlSplitsArchitectsAndFunctionsAndCountsThem() throws Exception {
		ArrayList<PropertyInfo> rows = parse(
				"<row><number>1</number><name>A</name><architect>Bo Lin; ann Ray</architect>"
						+ "<geolocation>41.5,-71.25</geolocation><function>Library, Sports; Memorial</function></row>"
						+ "<row><number>2</number><architect>;Ann Ray</architect><function>Sports, Library</function></row>"
						+ "<row><architect>Bo Lin</architect><function>;Sports</function></row>");
		assertEquals(3, rows.size());
		assertEquals("1", rows.get(0).getNumber());
		assertEquals(41.5, rows.get(0).getGeolocation().latitude, 0);
		assertEquals(-71.25, rows.get(0).getGeolocation().longitude, 0);
		// Names keep their order of appearance and their duplicates. Only "; " splits a name, so
		// ";Ann Ray" stays whole.
		assertEquals(Arrays.asList("Bo Lin", "ann Ray", ";Ann Ray", "Bo Lin"), Constants.ARCHITECT);
		assertEquals(Arrays.asList("Library, Sports", "Memorial", "Sports", "Library", ";Sports"), Constants.FUNCTION);

		Utility.getArchitects(false);
		// Duplicates merge into one entry, and names sort without regard to case: ";" comes before
		// "a", which comes before "b". "Bo Lin" occurs twice, so its count is 2.
		assertEquals(3, Constants.FINAL_ARCH.size());
		assertEquals(";Ann Ray", Constants.FINAL_ARCH.get(0).getName());
		assertEquals("ann Ray", Constants.FINAL_ARCH.get(1).getName());
		assertEquals("Bo Lin", Constants.FINAL_ARCH.get(2).getName());
		assertEquals(2, Constants.FINAL_ARCH.get(2).getCount());
		assertEquals(false, Constants.FINAL_ARCH.get(2).isCheck());
		Utility.getFunctions(false);
		// After getArchitects(false) and getFunctions(false) left the entries unchecked,
		// resetFunction marks the first entry of both lists as checked.
		Utility.resetFunction();
		assertEquals(true, Constants.FINAL_ARCH.get(0).isCheck());
		assertEquals(true, Constants.FINAL_FUNCTION.get(0).isCheck());
	}

	@Test
	public void getLatLngReadsTwoNumbersAndLeavesBadPartsZero() {
		assertArrayEquals(new double[] { 52.37, 4.89 }, Utility.getLatLng("52.37,4.89"), 0);
		// A part that is missing or is not a number stays 0, and the other part is still read.
		assertArrayEquals(new double[] { 0, 5 }, Utility.getLatLng(",5"), 0);
		assertArrayEquals(new double[] { 0, 1 }, Utility.getLatLng("north,1"), 0);
		assertArrayEquals(new double[] { 0, 0 }, Utility.getLatLng(""), 0);
	}

	@Test
	public void distanceNeedsANetworkAndALocation() {
		// With no active network the result is 0, even for a far point.
		assertEquals(0, Utility.distance(RuntimeEnvironment.getApplication(), 42.8262, -71.4035), 0);
		AppRun.online(41.8262, -71.4035);
		// The device is one degree of latitude south of the target, which gives about 69.09 miles.
		assertEquals(69.09, Utility.distance(RuntimeEnvironment.getApplication(), 42.8262, -71.4035), 0.01);
		assertEquals(0, Utility.distance(RuntimeEnvironment.getApplication(), 41.8262, -71.4035), 1e-6);
	}
}
