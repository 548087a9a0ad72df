/*
 * Shows a map search screen that filters the property list in Constants.ARRAYLIST by distance,
 * construction year, architect and function, then plots the matches as pins with a count. The
 * filter choices live in static Constants fields, which the sub-screens opened from here edit.
 * setParameters turns those fields into labels, seek bar position and name lists, and
 * searchCriteria applies them. The map arrives asynchronously: initData only fetches it, and
 * onMapReady, the seek bar or reset later run searchCriteria followed by displayData. Results go
 * into the public static searchlist, which is set to null when nothing matches.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrera.facades.R;
import com.solnoro.bean.ArchitectInfo;
import com.solnoro.bean.PropertyInfo;
import com.solnoro.map.CustomMapFragment;
import com.solnoro.start.MainActivity;
import com.solnoro.util.Utility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.project.constants.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SearchFragment extends Fragment implements CustomMapFragment.OnMapReadyListener{

	TextView archvalue;
	TextView yearvalue;
	TextView distxt,funcvalue;
	RelativeLayout searchlay;
	RelativeLayout funclay;
	RelativeLayout archlay;
	RelativeLayout yearlay;
	Button resetbtn;
	TextView counttxt;
	/**
	 * Unfiltered source list; it points at Constants.ARRAYLIST once the map is ready, and every
	 * re-filter reads it.
	 */
	ArrayList<PropertyInfo> arraylist =null;
	ArrayList<ArchitectInfo> archNames = null;
	ArrayList<ArchitectInfo> funcNames = null;
	/**
	 * Filter output, kept static so other classes can read it; searchCriteria leaves it null
	 * rather than empty when no property passes.
	 */
	public static ArrayList<PropertyInfo> searchlist =null;
	/**
	 * Coordinates actually plotted, so its size can be lower than searchlist's when entries at 0,0
	 * are skipped.
	 */
	ArrayList<LatLng> latlnglist = null;
	CustomMapFragment mMapFragment = null;
	private SupportMapFragment fragment;
	GoogleMap map;
	/**
	 * Ends up holding the last checked architect name, which is shown only when exactly one is
	 * checked; a count of zero for either architects or functions blocks all results.
	 */
	String architect_name = "";
	int architect_count = 0;
	String function_name ="";
	int function_count = 0;
	SeekBar distanceSeek;
	
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=null;
		// Order matters: initView binds views and creates the map child before initData reads them
		// and setListeners attaches handlers; setRetainInstance keeps this instance across
		// configuration changes.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			view= inflater.inflate(R.layout.search, container, false);
			setRetainInstance(true);
			initView(view);
			initData();
			setListeners();
			
		return view;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Drop the child fragment manager so a reattached fragment does not reuse a stale one
		  try {
		        // Looks the private field up by name on the support Fragment class; if it is
		        // absent, the exception is rethrown unchecked and detaching crashes.
		        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
		        childFragmentManager.setAccessible(true);
		        childFragmentManager.set(this, null);

		    } catch (NoSuchFieldException e) {
		        throw new RuntimeException(e);
		    } catch (IllegalAccessException e) {
		        throw new RuntimeException(e);
		    }
	}
	
	@SuppressLint("NewApi")
	public void initView(View view)
	{
		try
		{
			// A creation failure is only logged; mMapFragment then stays null and no map child is
			// added.
			mMapFragment = CustomMapFragment.newInstance();
		}catch(Exception e)
		{
			e.printStackTrace();
			Log.e("Errorrrr", e.getMessage());
		}
		if (mMapFragment != null) {
			// Places the map into R.id.mapView through the activity's fragment manager, with this
			// fragment set as its target under request code 101.
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			mMapFragment.setTargetFragment(this, 101);
			fragmentTransaction.replace(R.id.mapView, mMapFragment);
			fragmentTransaction.commit();
		}
		funcvalue= (TextView) view.findViewById(R.id.funcvalue);
		archvalue= (TextView) view.findViewById(R.id.archvalue);
		yearvalue= (TextView) view.findViewById(R.id.yearvalue);
		distxt= (TextView) view.findViewById(R.id.distxt);
		searchlay= (RelativeLayout) view.findViewById(R.id.searchlay);
		funclay= (RelativeLayout) view.findViewById(R.id.funclay);
		archlay= (RelativeLayout) view.findViewById(R.id.archlay);
		yearlay= (RelativeLayout) view.findViewById(R.id.yearlay);
		resetbtn= (Button) view.findViewById(R.id.resetbtn);
		counttxt= (TextView) view.findViewById(R.id.counttxt);
		// Fresh lists on each view creation, so earlier results are dropped until the filter runs
		// again.
		searchlist = new ArrayList<PropertyInfo>();
		arraylist = new ArrayList<PropertyInfo>();
		latlnglist = new ArrayList<LatLng>();
		distanceSeek= (SeekBar) view.findViewById(R.id.disvalue);
		
	}
	
	public void initData()
	{
		// Labels and name lists are rebuilt first because searchCriteria depends on the counts and
		// lists that setParameters fills.
		setParameters();
		if(map!=null)
		{
			
			map.clear();
			arraylist = Constants.ARRAYLIST;
			searchCriteria(arraylist);
			displayData();
		}else {
			// The map may not be ready yet; in that case filtering waits for onMapReady.
			map = mMapFragment.getMap();
		}
	}
	
	public void setParameters()
	{
		// A distance of 1 or more is whole miles, mapped to seek positions 60, 70, 80 and 90, with
		// 5 at 100 meaning Show All in a black label.
		if(Constants.DISTANCE >=1.0)
		{
			if(Constants.DISTANCE==5)
			{
				distanceSeek.setProgress(100);
				distxt.setTextColor(Color.BLACK);
			}
			else if(Constants.DISTANCE==1)
			{
				distanceSeek.setProgress(60);
				distxt.setText(Constants.DISTANCE+" mile");
				distxt.setTextColor(Color.parseColor("#8A0808"));
			}
			else if(Constants.DISTANCE==2)
			{
				distanceSeek.setProgress(70);
				distxt.setText(Constants.DISTANCE+" mile");
				distxt.setTextColor(Color.parseColor("#8A0808"));
			}
			else if(Constants.DISTANCE==3)
			{
				distanceSeek.setProgress(80);
				distxt.setText(Constants.DISTANCE+" mile");
				distxt.setTextColor(Color.parseColor("#8A0808"));
			}
			else if(Constants.DISTANCE==4)
			{
				distanceSeek.setProgress(90);
				distxt.setText(Constants.DISTANCE+" mile");
				distxt.setTextColor(Color.parseColor("#8A0808"));
			}
			else
			{
				// A fractional mile value such as 2.4 is rounded to 2.0, and the method re-runs so
				// a branch above handles it.
				Constants.DISTANCE = Math.round(Constants.DISTANCE);
				setParameters();
			}
		}else 
		{
			// Below one mile the bar works in 50 ft steps: 0.1 mile gives 528/50 = 10.56, progress
			// 11, and a label of round(10.56*50) = 528 ft.
			double val = (Constants.DISTANCE*5280)/50;
			
			long value =  Math.round(val);
			distanceSeek.setProgress((int)value);
			distxt.setText(Math.round(val*50)+" ft");
			distxt.setTextColor(Color.parseColor("#8A0808"));
		}
		// 1707 to 2014 is the pair that reset writes, so exactly that range is labelled Show All.
		if(Constants.FROM_DATE.equalsIgnoreCase("1707") && Constants.TO_DATE.equalsIgnoreCase("2014"))	
		{
			yearvalue.setText("Show All");
			yearvalue.setTextColor(Color.BLACK);
		}
		else
		{
			yearvalue.setText(Constants.FROM_DATE+"-"+Constants.TO_DATE);
			yearvalue.setTextColor(Color.parseColor("#8A0808"));
		}

		// Rebuilds archNames from every checked architect and counts them for the label below.
		architect_count = 0;
		archNames = new ArrayList<ArchitectInfo>();
		for(int i=0;i<Constants.FINAL_ARCH.size();i++)
		{
			if(Constants.FINAL_ARCH.get(i).isCheck())
			{
				archNames.add(Constants.FINAL_ARCH.get(i));
				architect_name = Constants.FINAL_ARCH.get(i).getName();
				architect_count++;
			}
		}
		// Label order: none, then all (tested before one, so a single-entry list reads Show All),
		// then the single name, 2 to 9 as a count, and 10 or more as Multiple Selected.
		if(architect_count==0)
		{
			archvalue.setText("None Selected");
			archvalue.setTextColor(Color.parseColor("#8A0808"));
		}
		else if(architect_count==Constants.FINAL_ARCH.size())
		{
			archvalue.setTextColor(Color.BLACK);
			archvalue.setText("Show All");	
		}
		else if(architect_count==1)
		{
			archvalue.setTextColor(Color.parseColor("#8A0808"));
			archvalue.setText(architect_name);
		}
		else if(architect_count>1 && architect_count<10)
		{
			archvalue.setTextColor(Color.parseColor("#8A0808"));
			archvalue.setText(architect_count+" Selected");
		}
		else
		{
			archvalue.setTextColor(Color.parseColor("#8A0808"));
			archvalue.setText("Multiple Selected");
		}
		
		// Same counting and labelling as for architects, applied to the function list.
		funcNames = new ArrayList<ArchitectInfo>();
		function_count =0;
		for(int i=0;i<Constants.FINAL_FUNCTION.size();i++)
		{
			if(Constants.FINAL_FUNCTION.get(i).isCheck())
			{
				funcNames.add(Constants.FINAL_FUNCTION.get(i));
				function_name = Constants.FINAL_FUNCTION.get(i).getName();
				function_count++;
			}
		}
		if(function_count==0)
		{
			funcvalue.setTextColor(Color.parseColor("#8A0808"));
			funcvalue.setText("None Selected");
		}
		else if(function_count==Constants.FINAL_FUNCTION.size())
		{
			funcvalue.setTextColor(Color.BLACK);
			funcvalue.setText("Show All");	
		}
		else if(function_count==1)
		{
			funcvalue.setTextColor(Color.parseColor("#8A0808"));
			funcvalue.setText(function_name);
		}
		else if(function_count>1 && function_count<10)
		{
			funcvalue.setTextColor(Color.parseColor("#8A0808"));
			funcvalue.setText(function_count+" Selected");
		}
		else
		{
			funcvalue.setTextColor(Color.parseColor("#8A0808"));
			funcvalue.setText("Multiple Selected");
		}
	}
	public void setListeners()
	{
		searchlay.setOnClickListener(mclick);
		funclay.setOnClickListener(mclick);
		archlay.setOnClickListener(mclick);
		yearlay.setOnClickListener(mclick);
		resetbtn.setOnClickListener(mclick);
		// Dragging only updates Constants.DISTANCE and the label; the map is re-filtered once the
		// finger lifts.
		distanceSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				map.clear();
				searchCriteria(arraylist);
				displayData();
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Positions 0 to 50 are feet in 50 ft steps, with 0 raised to 1 so the radius is
				// never zero: progress 20 gives 1000 ft, stored as 1000/5280, about 0.19 miles.
				if(progress<=50)
				{
					
					if(progress==0)
					{
						progress=1;
					}
					double val= progress*50;
					Constants.DISTANCE = val/5280;
					distxt.setText(val+" ft");
					distxt.setTextColor(Color.parseColor("#8A0808"));
				}else if(progress>50 && progress<=60)
				{
					double val=1.0;
					distxt.setText(val+" mile");
					distxt.setTextColor(Color.parseColor("#8A0808"));
					Constants.DISTANCE = val;
				}
				else if(progress>60 && progress<=70)
				{
					double val=2.0;
					distxt.setText(val+" miles");
					distxt.setTextColor(Color.parseColor("#8A0808"));
					Constants.DISTANCE = val;
				}else if(progress>70 && progress<=80)
				{
					double val=3.0;
					distxt.setText(val+" miles");
					distxt.setTextColor(Color.parseColor("#8A0808"));
					Constants.DISTANCE = val;
				}else if(progress>80 && progress<=95)
				{
					double val=4.0;
					distxt.setText(val+" miles");
					distxt.setTextColor(Color.parseColor("#8A0808"));
					Constants.DISTANCE = val;
				}
				else if(progress>95)
				{
					double val=5.0;
					distxt.setText("Show All");
					Constants.DISTANCE = val;
					distxt.setTextColor(Color.BLACK);
				}
			}
		});
	}
	
	View.OnClickListener mclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.searchlay:
				if (getActivity() instanceof MainActivity) {
					MatchingResultsFrag mr = new MatchingResultsFrag();
					((MainActivity) getActivity()).pushFragment(Constants.SEARCH_IDENTIFIER, mr, false,true);
				}
				break;
			case R.id.resetbtn:
				// Restores the Show All defaults; setProgress(100) also fires the seek listener,
				// which writes 5.0 again, and initData then redraws the labels and, if the map
				// exists, the results.
				Constants.FROM_DATE = "1707";
				Constants.TO_DATE = "2014";
				Constants.DISTANCE= 5.0;
				distanceSeek.setProgress(100);
				Utility.resetFunction();
				initData();
				break;
			case R.id.archlay:
				if (getActivity() instanceof MainActivity) {
					ArchitectFragment pf = new ArchitectFragment();
					((MainActivity) getActivity())
							.pushFragment(Constants.SEARCH_IDENTIFIER, pf, false,true);
				}
				break;
			case R.id.funclay:
				if (getActivity() instanceof MainActivity) {
					FunctionFragment pf = new FunctionFragment();
					((MainActivity) getActivity())
							.pushFragment(Constants.SEARCH_IDENTIFIER, pf, false,true);
				}
				break;
			case R.id.yearlay:
				if (getActivity() instanceof MainActivity) {
					TimeBuiltFragment pf = new TimeBuiltFragment();
					((MainActivity) getActivity())
							.pushFragment(Constants.SEARCH_IDENTIFIER, pf, false,true);
				}
				break;
			default:
				break;
			}			
		}
	};
	
	public void displayData()
	{
		// Emptied before setMap refills it, so the count reflects only this run.
		latlnglist.clear();
		if(searchlist!=null && searchlist.size()>0)
		{
			setMap();
			setCount();
		}else
		{
			// With no matches, pins are removed and the count shows 0.
			if(map!=null)
			{
				map.clear();
			}
			counttxt.setText("0");
		}
	}
	
	public void setCount()
	{
		// Counts plotted pins, not searchlist entries.
		if(latlnglist!=null && latlnglist.size()>0)
		{
			counttxt.setText(""+(latlnglist.size()));
		}else
		{
			counttxt.setText("0");
		}
	}
	
	public void setMap()
	{
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		for(int i=0;i<searchlist.size();i++)
		{
			PropertyInfo info = searchlist.get(i);
			LatLng latlng = info.getGeolocation();
			// A location of exactly 0,0 is treated as missing and gets neither a pin nor a count.
			if(latlng.latitude==0.0d && latlng.longitude==0.0d)
			{
				continue;
			}
			latlnglist.add(latlng);
			map.addMarker(new MarkerOptions()
			.position(latlng)
			.title("")
			.snippet("")
			.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.redpin)));
			boundsBuilder.include(latlng);
		}
		// The camera frames this fixed box at 400 by 300 pixels, jumping there first and then
		// animating over 1000 ms with 1 pixel of padding.
		LatLng sw = new LatLng(41.818248, -71.410103);
		LatLng ne = new LatLng(41.837435, -71.393280);
		LatLngBounds preferredbounds = new LatLngBounds(sw, ne);
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(preferredbounds, 400, 300, 0));
		map.animateCamera(CameraUpdateFactory.newLatLngBounds(preferredbounds, 400, 300, 1), 1000, null);	
	}
	
	public void searchCriteria(ArrayList<PropertyInfo> arraylist)
	{
		// A property passes when it meets the date and distance test, its architect text contains
		// any checked architect name, and its function text contains any checked function name,
		// all compared trimmed and in lower case.
		ArrayList<PropertyInfo> result = new ArrayList<PropertyInfo>();
		
		double distance=Constants.DISTANCE;
		
		for(int i=0;i<arraylist.size();i++)
		{
			// If either list has nothing checked, result becomes null and searchlist ends up null;
			// an empty input list also leaves searchlist null, because result stays empty.
			if(architect_count==0 || function_count == 0)
			{
				result = null;
				break;
			}
			PropertyInfo info = arraylist.get(i);
			
			int from = Integer.parseInt(Constants.FROM_DATE);
			int to = Integer.parseInt(Constants.TO_DATE);
			int valdate=0;
						
			// The build date's first number counts: "1850, 1900" or "1850; 1900" gives 1850, while
			// "Unknown" or unparseable text gives 0, which fits no year range except the Show All
			// pair.
			String time = info.getDateBuilt().trim();
			try
			{
				if(time.equalsIgnoreCase("Unknown"))
				{
					
				}
				else if(time.indexOf(",")>=0)
				{
					valdate=Integer.parseInt(time.split(",")[0].trim());
					
				}else if(time.indexOf(";")>=0)
				{
					valdate=Integer.parseInt(time.split(";")[0].trim());
					
				}else
				{
					valdate=Integer.parseInt(time);
				}
			}catch(NumberFormatException e)
			{
				e.printStackTrace();
				valdate=0;
			}
			boolean distanceflag= false;
			if(distance!=5.0) // show all checking for distance
			{
				// With a limit set, the value Utility.distance returns for the property's
				// coordinates must not exceed the limit before dates are even checked.
				LatLng latlng = info.getGeolocation();
				double milesdistance = Utility.distance(getActivity(), latlng.latitude, latlng.longitude);
				if(distance >= milesdistance)
				{
					if((from==1707 && to==2014) || (from<=valdate && to>=valdate)) // date checking
					{
						distanceflag = true;
					}
				}
			}else if(from==1707 && to==2014)
			{
				distanceflag = true;
			}
			else
			{
				if(from<=valdate && to>=valdate) // date checking
				{
					distanceflag = true;
				}
			}
			
			if(distanceflag) 	// date and distance checking
			{
				boolean checking = false;
				// A single substring match is enough, so the loop stops at the first one.
				for(int c=0;c<archNames.size();c++)
				{
					if(info.getArchitect().toLowerCase().trim().indexOf(archNames.get(c).getName().trim().toLowerCase())!=-1)
					{
						checking = true;
						break;
					}
				}
				if(checking)		// architect checking
				{
					for(int c=0;c<funcNames.size();c++)
					{
						if(info.getFunction().toLowerCase().trim().indexOf(funcNames.get(c).getName().trim().toLowerCase())!=-1) //function checking
						{
							result.add(info);
							break;
						}
						
					}
				}
			}	
		}
		
		// searchlist may be null after an earlier empty run, so it is recreated before being
		// refilled, then set back to null if nothing passed.
		if(SearchFragment.searchlist!=null)
		{
			SearchFragment.searchlist.clear();
		}else
		{
			SearchFragment.searchlist = new ArrayList<PropertyInfo>();
		}
		
		if(result!=null && result.size()>0)
		{
			SearchFragment.searchlist.addAll(result);
		}else
		{
			SearchFragment.searchlist=null;
		}
	}
	@Override
	public void onMapReady() {
		if(mMapFragment!=null)
		{
			map = mMapFragment.getMap();
			map.clear();
			arraylist = Constants.ARRAYLIST;
			searchCriteria(arraylist);
			displayData();
		}
	}
	
	/**
	 * Background task that parses the providence.xml asset with Utility.parseXML into arraylist
	 * behind a progress dialog; errors are logged and leave arraylist as it was, and on completion
	 * searchlist is left empty.
	 */
	class FetchCompletedList extends AsyncTask<Void, Void, String>
	{
		String result;
		ProgressDialog progressDialog = null;
		@Override
		protected String doInBackground(Void... params) {
			try
			{
				XmlPullParserFactory pullParserFactory;
				pullParserFactory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = pullParserFactory.newPullParser();
				InputStream in_s = getActivity().getAssets().open("providence.xml");
				// Namespace processing is off, so the parser reports tags by their plain names.
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				parser.setInput(in_s, null);
				arraylist = Utility.parseXML(parser);
				in_s.close();
			}
			
			catch (XmlPullParserException e) {
				Log.e("Errorrrr", e.getMessage());
				e.printStackTrace();
			} 
			catch (IOException e) {
								e.printStackTrace();
				Log.e("Errorrrr", e.getMessage());
			}catch(Exception e)
			{
				e.printStackTrace();
				Log.e("Errorrrr", e.getMessage());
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
			if(progressDialog!=null)
			{
				progressDialog.dismiss();
				if(SearchFragment.searchlist==null)
				{
					SearchFragment.searchlist =new ArrayList<PropertyInfo>();
				}else
				{
					SearchFragment.searchlist.clear();
				}
			}
		}
	}
}
