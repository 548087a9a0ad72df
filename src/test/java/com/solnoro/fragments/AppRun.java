package com.solnoro.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrera.facades.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.project.constants.Constants;
import com.solnoro.start.MainActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the app as Android does and drives its screens the way a person taps them. */
public class AppRun {

	/** Launches the manifest's launcher activity, lets the splash pass and waits out the data load. */
	public static MainActivity start() throws Exception {
		freshProcess();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.belrera.facades");
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = (MainActivity) Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		settle();
		return main;
	}

	/** Static state starts over, as in a new process. */
	static void freshProcess() {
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

	/** Runs the main looper until no "Please wait" dialog shows: background loads have finished. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			if (d == null || !d.isShowing() || !(d instanceof android.app.ProgressDialog)) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("still loading");
	}

	public static void tap(Activity activity, int id) throws InterruptedException {
		tap(activity.findViewById(id));
	}

	public static void tap(View view) throws InterruptedException {
		if (!view.performClick()) {
			throw new AssertionError("nothing handles a tap on " + view);
		}
		settle();
	}

	public static void back(MainActivity activity) throws InterruptedException {
		activity.onBackPressed();
		settle();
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
