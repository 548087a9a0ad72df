package com.solnoro.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrera.facades.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.project.constants.Constants;
import com.solnoro.start.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as Android does and drives its screens the way a person taps them. */
public class AppRun {

	/** Background work of AsyncTasks, run by settle() once the main thread is idle. */
	static final ArrayDeque<Runnable> background = new ArrayDeque<Runnable>();

	public static MainActivity start() throws Exception {
		return startController().get();
	}

	/** Launches the manifest's launcher activity, lets the splash pass and waits out the data load. */
	public static ActivityController<MainActivity> startController() throws Exception {
		freshProcess();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.belrera.facades");
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Class<? extends MainActivity> opened = Class.forName(next.getComponent().getClassName()).asSubclass(MainActivity.class);
		ActivityController<MainActivity> main = Robolectric.buildActivity((Class<MainActivity>) opened, next).setup();
		settle();
		return main;
	}

	/** Static state starts over, as in a new process. */
	public static void freshProcess() throws Exception {
		Field stacks = MainActivity.class.getDeclaredField("mStack");
		stacks.setAccessible(true);
		stacks.set(null, null);
		background.clear();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Constants.ARRAYLIST = null;
		Constants.FROM_DATE = "1707";
		Constants.TO_DATE = "2014";
		Constants.DISTANCE = 5.0;
		Constants.DETAIL_PAGE_TAB = 0;
		Constants.MAP_TAB = 1;
		Constants.PROPERTY_INFO = null;
		SearchFragment.searchlist = null;
		BookmarkedFragment.bookmarklist = null;
		MapFrag.savedCameraPosition = null;
	}

	/** Runs the main looper, and the background work it starts, until both are idle. */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		for (Runnable work = background.poll(); work != null; work = background.poll()) {
			work.run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	public static void tap(View view) {
		if (!view.performClick()) {
			throw new AssertionError("nothing handles a tap on " + view);
		}
		settle();
	}

	public static void back(MainActivity activity) {
		activity.onBackPressed();
		settle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of the shown TextViews under view, one a line. */
	public static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	/** The row that the list's adapter shows at position, as the list would bind it. */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Opens the landmark at position of the shown list and taps its bookmark. */
	public static void bookmark(MainActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		tap(row(list, position).findViewById(R.id.itemblock));
		tap(activity, R.id.bookmarkimg);
		back(activity);
	}

	/** The drawable resource that the ImageView shows. */
	public static int drawable(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	/** The stand-in map's marker rows. */
	public static ViewGroup markers(SupportMapFragment map) {
		return (ViewGroup) ((ViewGroup) ((ViewGroup) map.getView()).getChildAt(1)).getChildAt(0);
	}

	/** A network is up and the device is at the given place. */
	public static void online(double latitude, double longitude) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
	}

	public static Fragment current(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}
}
