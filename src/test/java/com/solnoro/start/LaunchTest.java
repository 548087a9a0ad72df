/*
 * Robolectric tests of the app's launch path, driven through AppRun's static helpers. Splash must
 * write the current and expiry dates to the "file" preferences and start MainActivity after two
 * seconds. MainActivity must fill the shared Constants lists, switch tabs and tab colours, and
 * start on the info tab after its process is killed. Further tests cover hiding the tab bar in
 * landscape and the info rows that open pages and return on back.
 */
package com.solnoro.start;

import static com.solnoro.fragments.AppRun.back;
import static com.solnoro.fragments.AppRun.current;
import static com.solnoro.fragments.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrera.facades.R;
import com.project.constants.Constants;
import com.solnoro.bean.ArchitectInfo;
import com.solnoro.fragments.AcknowledgementFragment;
import com.solnoro.fragments.AppInfoFragment;
import com.solnoro.fragments.AppRun;
import com.solnoro.fragments.Authors;
import com.solnoro.fragments.Introduction;
import com.solnoro.fragments.SearchFragment;
import com.solnoro.fragments.ViewAllFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashStoresTheTrialDatesAndOpensMainAfterTwoSeconds() {
		// Taken before the activity is built, so the stored date can be checked to fall between
		// this and the time after setup.
		long before = System.currentTimeMillis();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		SharedPreferences pref = splash.getSharedPreferences("file", Context.MODE_PRIVATE);
		long cur = pref.getLong(Constants.CURRENT_DATE, 0);
		assertTrue(cur >= before && cur <= System.currentTimeMillis());
		// Expiry is ten days later: 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms after the stored
		// current date.
		assertEquals(cur + 10L * 24 * 60 * 60 * 1000, pref.getLong(Constants.EXPIRY_DATE, 0));

		// Idling 1900 ms and then 100 more brackets the delay. Nothing is started at 1900 ms, and
		// MainActivity is started by 2000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainLoadsTheDataAndSwitchesTabs() throws Exception {
		MainActivity main = AppRun.start();
		// The loaded data lands in static Constants lists, so they are checked after start rather
		// than through a view.
		assertEquals(11, Constants.ARRAYLIST.size());
		ArchitectInfo ames = find(Constants.FINAL_ARCH, "Thomas Ames");
		// "Thomas Ames" appears twice in the loaded data and is merged into one checked entry with
		// a count of 2.
		assertEquals(2, ames.getCount());
		assertTrue(ames.isCheck());
		assertEquals(2, find(Constants.FINAL_FUNCTION, "Research").getCount());
		assertTrue(current(main) instanceof AppInfoFragment);
		assertEquals(Color.parseColor("#0174DF"), ((TextView) main.findViewById(R.id.infotxt)).getCurrentTextColor());

		tap(main, R.id.viewallbtn);
		assertTrue(current(main) instanceof ViewAllFragment);
		assertEquals(Color.parseColor("#0174DF"), ((TextView) main.findViewById(R.id.viewalltxt)).getCurrentTextColor());
		// Switching tabs highlights the new tab in #0174DF and turns the previous one gray.
		assertEquals(Color.GRAY, ((TextView) main.findViewById(R.id.infotxt)).getCurrentTextColor());

		tap(main, R.id.searchbtn);
		assertTrue(current(main) instanceof SearchFragment);
		tap(main, R.id.infobtn);
		tap(main, R.id.introductionlay);
		// The first back leaves Introduction. The second back still leaves AppInfoFragment on
		// screen.
		back(main);
		assertTrue(current(main) instanceof AppInfoFragment);
		back(main);
		assertTrue(current(main) instanceof AppInfoFragment);
	}

	@Test
	public void mainStartsAfreshWhenItsProcessWasKilled() throws Exception {
		ActivityController<MainActivity> before = AppRun.startController();
		tap(before.get(), R.id.viewallbtn);
		Bundle saved = new Bundle();
		before.saveInstanceState(saved);
		// The saved state was taken while ViewAll was shown, yet the activity rebuilt from it must
		// open on AppInfoFragment.
		AppRun.freshProcess();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
		AppRun.settle();
		assertTrue(current(main) instanceof AppInfoFragment);
		tap(main, R.id.viewallbtn);
		// The list shows all 11 loaded entries after the process restart.
		assertEquals(11, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void landscapeHidesTheTabBar() throws Exception {
		ActivityController<MainActivity> controller = AppRun.startController();
		// The view is looked up once, so the checks pass only if that same view is hidden in
		// landscape and shown again in portrait.
		View tab = controller.get().findViewById(R.id.tab);
		Configuration config = new Configuration(controller.get().getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		assertEquals(View.GONE, tab.getVisibility());
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config);
		assertEquals(View.VISIBLE, tab.getVisibility());
	}

	@Test
	public void infoRowsOpenTheirPagesAndBackReturns() throws Exception {
		MainActivity main = AppRun.start();
		// Parallel arrays: row i must open pages[i], whose view contains texts[i].
		int[] rows = { R.id.introductionlay, R.id.seclay, R.id.thirdlay };
		Class<?>[] pages = { Introduction.class, AcknowledgementFragment.class, Authors.class };
		String[] texts = { "landmark buildings", "campus archives", "campus guide team" };
		for (int i = 0; i < rows.length; i++) {
			tap(main, rows[i]);
			assertEquals(pages[i], current(main).getClass());
			assertTrue(AppRun.texts(current(main).getView()).contains(texts[i]));
			back(main);
			assertTrue(current(main) instanceof AppInfoFragment);
		}
	}

	/**
	 * Returns the first entry with the exact name, or fails the test with an AssertionError
	 * carrying the missing name.
	 */
	static ArchitectInfo find(java.util.List<ArchitectInfo> list, String name) {
		for (ArchitectInfo info : list) {
			if (info.getName().equals(name)) {
				return info;
			}
		}
		throw new AssertionError(name);
	}
}
