// Stand-in for Google's map SDK, which no registry serves: only what this app calls. In place of
// a drawn map its view lists the markers as rows (icon and title) on a plain background, one
// colour a map type; a tapped row shows that marker's info window above the rows, and a tap on
// the info window goes to the OnInfoWindowClickListener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final Context context;
	private final LinearLayout view;
	private final FrameLayout infoWindow;
	private final LinearLayout rows;
	private Marker shown;
	private CameraPosition camera;
	private InfoWindowAdapter adapter;
	private OnInfoWindowClickListener infoWindowClickListener;

	GoogleMap(Context context) {
		this.context = context;
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		infoWindow = new FrameLayout(context);
		infoWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shown != null && infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(shown);
				}
			}
		});
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(rows);
		view.addView(infoWindow);
		view.addView(scroll);
		setMapType(MAP_TYPE_NORMAL);
	}

	View getView() {
		return view;
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker(this, options);
		LinearLayout row = new LinearLayout(context);
		ImageView icon = new ImageView(context);
		icon.setImageResource(marker.getIconResource());
		TextView title = new TextView(context);
		title.setText(marker.getTitle());
		title.setTextColor(Color.BLACK);
		row.addView(icon);
		row.addView(title);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				marker.showInfoWindow();
			}
		});
		rows.addView(row);
		return marker;
	}

	public void clear() {
		rows.removeAllViews();
		showInfoWindow(null);
	}

	/** Shows the marker's info window in place of the one shown; null hides it. */
	public void showInfoWindow(Marker marker) {
		shown = marker;
		infoWindow.removeAllViews();
		if (marker == null) {
			return;
		}
		View content = null;
		if (adapter != null) {
			content = adapter.getInfoWindow(marker);
			if (content == null) {
				content = adapter.getInfoContents(marker);
			}
		}
		if (content == null) {
			TextView text = new TextView(context);
			text.setText(marker.getTitle() + "\n" + marker.getSnippet());
			content = text;
		}
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		infoWindow.addView(content);
	}

	public Marker getShownMarker() {
		return shown;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		camera = update.position;
		if (callback != null) {
			callback.onFinish();
		}
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void setMapType(int type) {
		view.setBackgroundColor(type == MAP_TYPE_SATELLITE ? Color.rgb(0x9d, 0xb8, 0x9a) : Color.rgb(0xe8, 0xe4, 0xd8));
	}

	/** The stand-in draws no location layer. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.adapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}
}
