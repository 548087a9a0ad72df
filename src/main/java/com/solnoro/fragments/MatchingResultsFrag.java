/*
 * Lists the search results held in SearchFragment.searchlist and narrows them as the user types,
 * matching the text against each entry's name, address or architect. initData copies the shared
 * list into a local searchlist. The text watcher rebuilds that local list on every change, and
 * displayData binds a fresh MatchingAdapter to it or shows the empty-list text. Each row shows a
 * bookmark flag looked up in the database, a rounded distance and a thumbnail asset, and tapping a
 * row opens that entry's detail page.
 */
package com.solnoro.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrera.facades.R;
import com.solnoro.bean.PropertyInfo;
import com.solnoro.db.Dao;
import com.solnoro.start.MainActivity;
import com.solnoro.util.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.project.constants.Constants;

import java.util.ArrayList;

public class MatchingResultsFrag extends BaseFragment {

	ListView listview;
	TextView emptytext,title;
	MatchingAdapter adapter;
	EditText searchtext;
	Button cancelsearch;
	/**
	 * Local filtered copy; initData sets it to null when the shared list is empty, and the watcher
	 * clears it only when it is non-null.
	 */
	ArrayList<PropertyInfo> searchlist = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View view = inflater.inflate(R.layout.view_all, container, false);

		initView(view);
		initData();
		setListeners();
		return view;

	}

	public void initView(View view) {
		listview = (ListView) view.findViewById(R.id.list);
		searchtext = (EditText) view.findViewById(R.id.searchtext);
		// The text watcher is added later in setListeners, so clearing the field here does not run
		// the filter.
		searchtext.setText("");
		
		emptytext = (TextView) view.findViewById(R.id.emptylisttxt);
		cancelsearch = (Button) view.findViewById(R.id.cancelsearch);
		title = (TextView) view.findViewById(R.id.title);
		title.setText("Matching Results");
		
		searchlist =new ArrayList<PropertyInfo>();
	}
	
	
	/**
	 * The entries are copied rather than referenced, so filtering can clear this list without
	 * touching SearchFragment.searchlist.
	 */
	public void initData() {
		if(SearchFragment.searchlist!=null && SearchFragment.searchlist.size()>0)
			searchlist.addAll(SearchFragment.searchlist);
		else
			searchlist=null;
		displayData();
	}
	
	public void setListeners() {

		cancelsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged. An empty string is found in every field
				// (indexOf gives 0), so the full list comes back.
				searchtext.setText("");
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(searchtext.getWindowToken(), 0);

			}
		});
		searchtext.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
					// The match is a case-insensitive substring test: typing "ST" keeps an entry
					// named "Main Street".
					String searchText = searchtext.getText().toString();
					if(searchlist != null){
						searchlist.clear();
					}
					// Keep entries whose name, address or architect contains the typed text
					if(SearchFragment.searchlist!=null && SearchFragment.searchlist.size()>0){
						for(int i=0;i<SearchFragment.searchlist.size();i++){
							String name = SearchFragment.searchlist.get(i).getName().trim();
							String address = SearchFragment.searchlist.get(i).getAddress().trim();
							String arch = SearchFragment.searchlist.get(i).getArchitect().trim();
							
							// The else-if chain adds an entry at most once, even when several of
							// its fields match.
							if(name != null && name.toLowerCase().indexOf(searchText.toLowerCase()) != -1){
								searchlist.add(SearchFragment.searchlist.get(i));
							}
							else if(address != null && address.toLowerCase().indexOf(searchText.toLowerCase()) != -1){
								searchlist.add(SearchFragment.searchlist.get(i));
							}
							else if(arch != null && arch.toLowerCase().indexOf(searchText.toLowerCase()) != -1){
								searchlist.add(SearchFragment.searchlist.get(i));
							}
						}
					}
					displayData();
				}
		});
	}
	
	/**
	 * A new adapter is built on each call, and it shares the same searchlist object that the
	 * watcher rebuilds.
	 */
	public void displayData() {
		if(searchlist!=null && searchlist.size()>0) {
			listview.setVisibility(View.VISIBLE);
			emptytext.setVisibility(View.GONE);
			adapter=new MatchingAdapter(getActivity(),searchlist);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		else{
			listview.setVisibility(View.GONE);
			emptytext.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Row adapter over the given list, held by reference; item ids are simply positions.
	 */
	class MatchingAdapter extends BaseAdapter {

		ArrayList<PropertyInfo> list;
		Context context;

		public MatchingAdapter(Context context, ArrayList<PropertyInfo> list){
			this.context=context;
			this.list=list;
		}

		@Override
		public int getCount() { return list.size(); }

		@Override
		public Object getItem(int position) { return list.get(position); }

		@Override
		public long getItemId(int position) { return position; }

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Starts as ten null slots. If the entry has no pictures, images[0] stays null, so the
			// trim in the thumbnail block throws, the catch runs, and the row falls back to
			// no_pic.
			String[] images=new String[10];
			if (convertView == null) {
				LayoutInflater inflater=LayoutInflater.from(context);
				convertView=inflater.inflate(R.layout.custom_view_all, null);
			}

			ImageView bookmarkimg=(ImageView)convertView.findViewById(R.id.bookmarkimg);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			RelativeLayout itemBlock=(RelativeLayout)convertView.findViewById(R.id.itemblock);
			TextView name = (TextView) convertView.findViewById(R.id.nametxt);

			TextView address = (TextView) convertView.findViewById(R.id.addresstxt);
			TextView miles = (TextView) convertView.findViewById(R.id.milestxt);
			TextView architect = (TextView) convertView.findViewById(R.id.architecttxt);
			
			// A Dao is opened for each row and closed after one lookup by the entry's trimmed
			// number; its boolean result decides whether the bookmark icon shows.
			Dao dao=new Dao(getActivity());
			dao.open();
			boolean isBooked=dao.get(list.get(position).getNumber().trim());
			if(isBooked){
				bookmarkimg.setVisibility(View.VISIBLE);
			}else{
				bookmarkimg.setVisibility(View.GONE);
			}
			dao.close();
			name.setText(list.get(position).getName().trim());
			address.setText(list.get(position).getAddress().trim());
			architect.setText(list.get(position).getArchitect().trim());
			
			LatLng latlng=list.get(position).getGeolocation();
			// A distance of 0 hides the label; any other value is rounded, so 2.6 shows "3 miles".
			double milesdistance = Utility.distance(context, latlng.latitude, latlng.longitude);
			if(milesdistance != 0){
				miles.setVisibility(View.VISIBLE);
				miles.setText(Math.round(milesdistance)+" miles");
			}
			else{
				miles.setVisibility(View.GONE);
			}
			
			
			if(list.get(position).getPictures() != null && !list.get(position).getPictures().equals(""))
				images=list.get(position).getPictures().split(",");
			
			Bitmap bmp=null;
			Drawable drawable;
			if(images != null && images.length > 0){
				// Thumbnail asset name is "_<first picture name>_t.jpg"
				try {
					// For example, "House.JPG" becomes "house.jpg", then prefix "house", then
					// asset "_house_t.jpg".
					String thImage=images[0].trim().toLowerCase();
					int index = thImage.indexOf(".");
					String actualImg="";
					
					if(index >= 0){
						String prefix = thImage.substring(0, index);
						actualImg = "_"+prefix+"_t.jpg";
					}
					
					bmp = Utility.getBitmapFromAsset(context, actualImg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(bmp!=null)
					image.setImageBitmap(bmp);
				else{
					drawable = getActivity().getResources().getDrawable(getResources().getIdentifier("no_pic", "drawable", getActivity().getPackageName())); 
					image.setImageDrawable(drawable);
				}
			}
			else{
				drawable = getResources().getDrawable(getResources().getIdentifier("no_pic", "drawable", getActivity().getPackageName())); 
				image.setImageDrawable(drawable);
			}
			// Hides the keyboard, then publishes the tapped entry through Constants.PROPERTY_INFO
			// with detail tab 2 and pushes the detail page under the search identifier; position
			// is captured as final for this listener.
			itemBlock.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(searchtext.getWindowToken(), 0);
					if(getActivity() instanceof MainActivity) {
						Constants.PROPERTY_INFO = list.get(position);
						Constants.DETAIL_PAGE_TAB = 2;
						PropertyDetailFragment pdf = new PropertyDetailFragment();
						((MainActivity) getActivity()).pushFragment(Constants.SEARCH_IDENTIFIER, pdf, false, true);
					}
					
				}
			});

			return convertView;
		}
	}
	
}
