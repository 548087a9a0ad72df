/*
 * Plots landmark markers on a Google map hosted in a child CustomMapFragment, with three tabs
 * (search results, all landmarks, bookmarks) that choose which list is drawn, plus a toggle
 * between satellite and normal map types. tabValue restyles the tab buttons and refills arraylist
 * from the shared static list for the chosen tab. displayData then clears the map and passes that
 * list to setMap, which places one marker per located entry and positions the camera. The map is
 * only set once onMapReady fires, so every drawing path first checks map for null. The chosen tab
 * persists in Constants.MAP_TAB and the camera in the static savedCameraPosition, and tapping a
 * marker's info window opens the matching entry's detail page.
 */
package com.solnoro.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrera.facades.R;
import com.solnoro.bean.PropertyInfo;
import com.solnoro.map.CustomMapFragment;
import com.solnoro.start.MainActivity;
import com.solnoro.util.CustomInfoWindowAdapter;
import com.solnoro.util.Utility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.project.constants.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MapFrag extends Fragment implements CustomMapFragment.OnMapReadyListener {

	RelativeLayout searchbtn, allbtn, zoombtn, searchlay, bookmrkbtn;
	TextView label;
	/**
	 * Entries for the current tab. tabValue appends into it, and sets it to null when the tab's
	 * source list is empty, so code that refills it must first replace a null with a new list, as
	 * mclick and onMapReady do.
	 */
	ArrayList<PropertyInfo> arraylist = null;
	/**
	 * Positions of the markers placed by the latest setMap; displayData empties it before each
	 * redraw.
	 */
	ArrayList<LatLng> latlnglist = null;
	ImageView bookimage,allimage,searchimage;
	GoogleMap map;
	CustomMapFragment mMapFragment=null;
	Marker marker=null;
	CustomInfoWindowAdapter infoWindowAdapter=null;
	/**
	 * False means the normal map type; each tap on threeDImage flips this flag and the map type
	 * together.
	 */
	boolean isSatelite;
	/**
	 * Background ids for threeDImage: the icon shown is the type the next tap switches to, so
	 * satellite mode shows mapview.
	 */
	int	satelite=R.drawable.sateliteview;
	int mapview=R.drawable.mapview;

	private ImageView threeDImage;
	/**
	 * Static, so it outlives this fragment instance; returning from the detail page reuses it
	 * instead of refitting the preferred bounds.
	 */
	static CameraPosition savedCameraPosition = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View view = inflater.inflate(R.layout.map_frag, null);

		// initData and setListeners use the views and list created by initView, so this order is
		// required; initData only draws if map is already set, otherwise drawing waits for
		// onMapReady.
		initView(view);
		initData();
		setListeners();
		return view;
	}

	@SuppressLint("NewApi")
	public void initView(View view) {
		try {
			// A failure here leaves mMapFragment null, which skips the child transaction below and
			// makes onMapReady do nothing.
			mMapFragment = CustomMapFragment.newInstance();

		} catch (Exception e) {
			Log.e("Errorrrr",e.getMessage());
			e.printStackTrace();
		}
		if(mMapFragment!=null){	
			FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
			// Registers this fragment as the map child's target with request code 101, the only
			// link shown between the two.
			mMapFragment.setTargetFragment(this, 101);
			fragmentTransaction.replace(R.id.mapView, mMapFragment);
            // commit is asynchronous, so the map is not usable when initView returns.
            fragmentTransaction.commit();
		}

		threeDImage=(ImageView)view.findViewById(R.id.three_d_img);

		label = (TextView) view.findViewById(R.id.label);
		label.setTextColor(Color.WHITE);
		searchlay = (RelativeLayout) view.findViewById(R.id.searchlay);
		searchlay.setAlpha(0.7f);
		zoombtn = (RelativeLayout) view.findViewById(R.id.zoombtn);
		bookmrkbtn = (RelativeLayout) view.findViewById(R.id.bookmarkbtn);
		searchbtn = (RelativeLayout) view.findViewById(R.id.searchbtn);
		allbtn = (RelativeLayout) view.findViewById(R.id.allbtn);


		bookimage=(ImageView)view.findViewById(R.id.bookimage);
		searchimage=(ImageView)view.findViewById(R.id.searchimage);
		allimage=(ImageView)view.findViewById(R.id.allimage);
		arraylist = new ArrayList<PropertyInfo>();

		latlnglist = new ArrayList<LatLng>();
	}

	public void initData() {

		// MAP_TAB is static, so a recreated fragment reopens on the last selected tab.
		tabValue(Constants.MAP_TAB);

		if (map != null) {

			map.clear();
			displayData(false);
		}

	}

	public void setListeners() {
		// Redraws with reset true, which forces the camera back to the preferred bounds instead of
		// the saved position.
		zoombtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (map != null) {
					displayData(true);
				}

			}
		});
		bookmrkbtn.setOnClickListener(mclick);
		allbtn.setOnClickListener(mclick);
		searchbtn.setOnClickListener(mclick);
		
		threeDImage.setOnClickListener(mclick);
	}
	/**
	 * Shared handler for the tabs and the map-type toggle. It clears arraylist first because
	 * tabValue appends rather than replaces.
	 */
	View.OnClickListener mclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (arraylist != null){
				arraylist.clear();
			}
			else{
				arraylist = new ArrayList<PropertyInfo>();
			}
			switch (v.getId()) {
			case R.id.searchbtn:
				tabValue(1);
				Constants.MAP_TAB = 1;
				if (map != null) {
					displayData(false);
				}
				break;
			// tabValue runs only to refill the list cleared above; the map is not redrawn, so the
			// existing markers stay and only the map type changes.
			case R.id.three_d_img:
				tabValue(Constants.MAP_TAB);
				if(map!=null){
					if(!isSatelite){
						isSatelite=true;
						map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

						threeDImage.setBackgroundResource(mapview);

					}else{
						isSatelite=false;
						map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						threeDImage.setBackgroundResource(satelite);
					}
				}
				break;
			case R.id.allbtn:
				tabValue(2);
				Constants.MAP_TAB = 2;
				if (map != null) {
					displayData(false);
				}
				break;
			case R.id.bookmarkbtn:
				tabValue(3);
				Constants.MAP_TAB = 3;
				if (map != null) {
					displayData(false);
				}
				break;
			default:
				break;
			}
		}

	};


	/**
	 * Every icon is reset to white, and only the case for val then turns one red and swaps the
	 * button backgrounds. A value other than 1, 2 or 3 leaves the list untouched. When the source
	 * list has entries, arraylist must be non-null because they are appended with addAll.
	 */
	public void tabValue(int val) {
		
		bookimage.setImageDrawable(getResources().getDrawable(R.drawable.bookmarkedwhite));
		allimage.setImageDrawable(getResources().getDrawable(R.drawable.taballwhite));
		searchimage.setImageDrawable(getResources().getDrawable(R.drawable.tabsearchwhite));
		
		
		switch (val) {

		case 1:
			allbtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.centerbtn));
			searchbtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.leftbtn_sel));
			bookmrkbtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.right));
			searchimage.setImageDrawable(getResources().getDrawable(R.drawable.tabsearchred));
			if (SearchFragment.searchlist != null
					&& SearchFragment.searchlist.size() > 0) {
				arraylist.addAll(SearchFragment.searchlist);
			} else
				arraylist = null;
			label.setText("Search Results");

			break;
		case 2:
			allbtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.center_sel));
			searchbtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.leftbtn));
			bookmrkbtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.right));
			allimage.setImageDrawable(getResources().getDrawable(R.drawable.taballred));
			if (Constants.ARRAYLIST != null && Constants.ARRAYLIST.size() > 0) {
				arraylist.addAll(Constants.ARRAYLIST);
			} else
				arraylist = null;
			label.setText("All Landmarks");

			break;
		case 3:
			bookimage.setImageDrawable(getResources().getDrawable(R.drawable.bookmarkedred));
			allbtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.centerbtn));
			searchbtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.leftbtn));
			bookmrkbtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.right_sel));
			
			if (BookmarkedFragment.bookmarklist != null
					&& BookmarkedFragment.bookmarklist.size() > 0) {
				arraylist.addAll(BookmarkedFragment.bookmarklist);
			} else
				arraylist = null;
			label.setText("Bookmarked");

			break;

		}
	}
	/**
	 * The info window listener is reattached on each redraw. setMap runs only for a non-empty
	 * list, so an empty or null list leaves a cleared map.
	 */
	public void displayData(boolean reset) {
		map.setOnInfoWindowClickListener(mapclick);
		map.clear();
		latlnglist.clear();
		if (arraylist != null && arraylist.size() > 0) {
			setMap(reset);
		}
		else{
			map.clear();
		}
	}
	/**
	 * Adds one marker per entry whose location is not exactly (0,0); entries at (0,0) count as
	 * having no location.
	 */
	public void setMap(boolean reset) {

		infoWindowAdapter=new CustomInfoWindowAdapter(getActivity(),marker);

		map.setInfoWindowAdapter(infoWindowAdapter);

		LatLngBounds.Builder b = new LatLngBounds.Builder();
		for (int i = 0; i < arraylist.size(); i++) {

			PropertyInfo info=arraylist.get(i);
			LatLng latlng = info.getGeolocation();
			if (latlng.latitude != 0.0 || latlng.longitude != 0.0) {
				String val=info.getFunction();
				// The function is split on ";" if one appears after index 0, otherwise on ",".
				// With no separator, valar keeps its five null slots apart from index 0, so
				// valar[1] is null.
				String[] valar=new String[5];
				if(val.indexOf(";")>0)
					valar=val.split(";");
				else if(val.indexOf(",")>0)
					valar=val.split(",");
				else 
					valar[0]=val;

				// Pin drawable name is derived from the function, e.g. "<function>_pin"
				String iconstr;
				// Spaces are removed and the text is lowercased: "Church; Museum" gives
				// "church_pin", and "Ghost Building,Mill" gives "ghostbuilding_mill_pin".
				if (!valar[0].replace(" ", "").toLowerCase().trim().equalsIgnoreCase("ghostbuilding")) {
					iconstr=valar[0].replace(" ", "").toLowerCase().trim()+"_pin";
				}else{
					if (valar[1] != null) {
						iconstr=valar[0].replace(" ", "").toLowerCase().trim()+"_"+valar[1].replace(" ", "").toLowerCase().trim()+"_pin";
					}else{
						iconstr=valar[0].replace(" ", "").toLowerCase().trim()+"_pin";
					}
				}	
				BitmapDescriptor icon = null;
				try{
					// getIdentifier returns 0 when no drawable has that name.
					int pin = getResources().getIdentifier(iconstr, "drawable", getActivity().getPackageName());
					if (pin != 0)
						icon = BitmapDescriptorFactory.fromResource(pin);
				}catch (Exception e) {
					e.printStackTrace();
				}
				// A name with no drawable, or any exception in the lookup, falls back to the red pin.
				if(icon==null)
					icon=BitmapDescriptorFactory.fromResource(R.drawable.redpin);

				latlnglist.add(latlng);
				String title = info.getName();
				String snipet = info.getArchitect();

				// The title is the entry's name; mapclick maps a marker back to its entry by
				// comparing this title.
				map.addMarker(new MarkerOptions().position(latlng)
						.title(title).snippet(snipet).icon(icon));
				b.include(latlng);

			}
		}
		// Fixed preferred bounds used for the camera, independent of where the markers are.
		LatLng sw = new LatLng(41.818248, -71.410103);
		LatLng ne = new LatLng(41.837435, -71.393280);

		LatLngBounds preferredbounds = new LatLngBounds(sw, ne);
		// The camera moves at once to the bounds at 600x1200 px with padding 0, then animates over
		// 1000 ms with padding 1, and the resulting position is saved.
		if(savedCameraPosition==null || reset){
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(preferredbounds, 600,1200, 0));
			map.animateCamera(CameraUpdateFactory.newLatLngBounds(preferredbounds, 600,1200, 1),1000, null);
			savedCameraPosition = map.getCameraPosition();
		}
		else{
			map.moveCamera(CameraUpdateFactory.newCameraPosition(savedCameraPosition));
		}

		// Turns on the device-location layer, which requires the app to hold location permission.
		map.setMyLocationEnabled(true);

	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the support library's child fragment manager so the fragment can be reattached
		try {
			// A missing field or a denied access is rethrown unchecked, so detach fails at once
			// rather than keeping the old manager.
			Field childFragmentManager =
			Fragment.class.getDeclaredField("mChildFragmentManager");
		    childFragmentManager.setAccessible(true);
		    childFragmentManager.set(this, null);
		    } catch (NoSuchFieldException e) {
		        throw new RuntimeException(e);
		    } catch (IllegalAccessException e) {
		        throw new RuntimeException(e);
		    }
	}
	
	/**
	 * Parses the bundled XML asset off the UI thread through Utility.parseXML into myarray;
	 * onPreExecute shows a progress dialog and onPostExecute dismisses it.
	 */
	class FetchCompletedList extends AsyncTask<Void, Void, String> {
		String result;
		ProgressDialog progressDialog = null;
		ArrayList<PropertyInfo> myarray = new ArrayList<PropertyInfo>();

		@Override
		protected String doInBackground(Void... urls) {
			try {
				XmlPullParserFactory pullParserFactory = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = pullParserFactory.newPullParser();

				InputStream in_s = getActivity().getAssets().open("providence.xml");
				// Namespace processing is off, so the parser reports element names exactly as
				// written.
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,
						false);
				parser.setInput(in_s, null);

				myarray = Utility.parseXML(parser);
				in_s.close();

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());

			progressDialog.setMessage("Please wait");
			progressDialog.setCanceledOnTouchOutside(false);

			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Any exception from dismiss is swallowed, and finally drops the dialog reference on
			// every path.
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				return;
			} catch (Exception e) {
				return;
			} finally {
				progressDialog = null;
			}
		}
	}
	
	/**
	 * Finds the first entry whose trimmed name equals the marker title, publishes it through
	 * Constants.PROPERTY_INFO with detail tab 5, saves the camera and pushes the detail page.
	 * Nothing happens if no name matches, and the loop stops at the first match even when the host
	 * is not MainActivity.
	 */
	GoogleMap.OnInfoWindowClickListener mapclick = new GoogleMap.OnInfoWindowClickListener() {
		@Override
		public void onInfoWindowClick(Marker marker) {
			String name=marker.getTitle();
			for(int i=0;i<arraylist.size();i++){
				String namelist=arraylist.get(i).getName();
				if(namelist.trim().equals(name.trim())){
					if(getActivity() instanceof MainActivity) {
						Constants.PROPERTY_INFO = arraylist.get(i);
						Constants.DETAIL_PAGE_TAB = 5;
						Fragment pdf = new PropertyDetailFragment();
                        savedCameraPosition = map.getCameraPosition();
						((MainActivity) getActivity()).pushFragment(Constants.MAP_IDENTIFIER, pdf, false, true);
					}
					break;
				}
			}
		}
	};

	@Override
	public void onMapReady() {
		if(mMapFragment != null) {
			map = mMapFragment.getMap();
			arraylist = new ArrayList<PropertyInfo>();
			tabValue(Constants.MAP_TAB);
			if (map != null) {
				map.clear();
				displayData(false);
			}
		}
	}
}
