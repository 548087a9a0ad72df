/*
 * Shows every property from the shared Constants.ARRAYLIST in a list, with a search box that
 * filters it by name, address or architect. onCreateView runs initView, then initData, then
 * setListeners; initData copies the shared list into searchlist and displayData shows either the
 * list or an empty-state text. Each text change rebuilds searchlist from the shared list and calls
 * displayData again. Each row shows a bookmark mark looked up through Dao, a distance and a
 * thumbnail from the assets. Tapping a row stores the property in Constants.PROPERTY_INFO and
 * pushes a PropertyDetailFragment onto MainActivity's view-all stack.
 */
package com.solnoro.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class ViewAllFragment extends Fragment{
	ListView listview;
	TextView emptytext;
	
	EditText searchtext;
	Button cancelsearch;
	ViewAllAdapter adapter;
	/**
	 * Rows currently shown. displayData treats null and empty alike and shows the empty text for
	 * both.
	 */
	ArrayList<PropertyInfo> searchlist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Locks this screen to portrait each time its view is created.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View view = inflater.inflate(R.layout.view_all, container, false);
		// initView must run first, because initData and displayData use searchlist and the views
		// it binds.
		initView(view);
		initData();
		setListeners();
		return view;
	}

	public void initView(View view){
		listview=(ListView)view.findViewById(R.id.list);
		searchtext = (EditText)view.findViewById(R.id.searchtext);
		searchtext.setText("");
		emptytext = (TextView)view.findViewById(R.id.emptylisttxt);
		cancelsearch = (Button)view.findViewById(R.id.cancelsearch);
		searchlist = new ArrayList<PropertyInfo>();
	}

	public void initData(){
		if(Constants.ARRAYLIST!=null && Constants.ARRAYLIST.size()>0){
			// Copies the items rather than keeping a reference, because onTextChanged clears
			// searchlist in place and would otherwise empty the shared Constants.ARRAYLIST.
			searchlist.addAll(Constants.ARRAYLIST);
		}else{
			searchlist=null;
		}	
		displayData();
	}
	
	public void setListeners(){
		cancelsearch.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged, which refills searchlist with every item,
				// because indexOf("") returns 0 for any string.
				searchtext.setText("");	
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchtext.getWindowToken(), 0);
			}
		});
		
		searchtext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String searchText = searchtext.getText().toString();
				// the list is null when no data was available at startup
				if(searchlist==null){
					searchlist = new ArrayList<PropertyInfo>();
				}
				searchlist.clear();
				// The null check sits in the loop condition, so a null shared list leaves
				// searchlist empty and displayData shows the empty text.
				for(int i=0;Constants.ARRAYLIST!=null && i<Constants.ARRAYLIST.size();i++){
					String name = Constants.ARRAYLIST.get(i).getName().trim();
					String address = Constants.ARRAYLIST.get(i).getAddress().trim();
					String arch = Constants.ARRAYLIST.get(i).getArchitect().trim();
					// Case-insensitive substring match tried on name, then address, then
					// architect; the else chain adds each property at most once. For example, the
					// query "ave" matches the address "12 Oak Ave" and the item is added once even
					// if its architect also matches.
					if(name!=null && name.toLowerCase().indexOf(searchText.toLowerCase())!=-1){
						searchlist.add(Constants.ARRAYLIST.get(i));
					}else{
						if(address!=null && address.toLowerCase().indexOf(searchText.toLowerCase())!=-1){
							searchlist.add(Constants.ARRAYLIST.get(i));
						}else{
							if(arch!=null && arch.toLowerCase().indexOf(searchText.toLowerCase())!=-1){
								searchlist.add(Constants.ARRAYLIST.get(i));
							}
						}
					}
				}
				displayData();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

	}
	
	/**
	 * Builds a new adapter on each call, and that adapter holds searchlist itself, so the rows
	 * follow the list that onTextChanged refills in place.
	 */
	public void displayData(){
		if(searchlist!=null && searchlist.size()>0){
			listview.setVisibility(View.VISIBLE);
			emptytext.setVisibility(View.GONE);
			adapter=new ViewAllAdapter(getActivity(), searchlist);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else{
			listview.setVisibility(View.GONE);
			emptytext.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Row adapter over a list of PropertyInfo; the item id is simply the position.
	 */
	class ViewAllAdapter extends BaseAdapter{
		Context context;
		ArrayList<PropertyInfo> list = null;

		public ViewAllAdapter(Context context, ArrayList<PropertyInfo> list) {
			this.context=context;
			this.list=list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// When the property has no pictures, this array of ten nulls is kept, images[0].trim()
			// throws inside the try, bmp stays null and the no_pic drawable is shown.
			String[] images = new String[10];

			// Reuses a recycled row view and inflates a new one only when none is given.
			if(convertView==null) {
				LayoutInflater inflater=LayoutInflater.from(context);
				convertView=inflater.inflate(R.layout.custom_view_all, null);
			}

			ImageView bookmarkimg = (ImageView) convertView.findViewById(R.id.bookmarkimg);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			RelativeLayout itemBlock = (RelativeLayout) convertView.findViewById(R.id.itemblock);
			TextView name=(TextView)convertView.findViewById(R.id.nametxt);
			TextView address=(TextView)convertView.findViewById(R.id.addresstxt);
			TextView miles=(TextView)convertView.findViewById(R.id.milestxt);
			TextView architect=(TextView)convertView.findViewById(R.id.architecttxt);

			// Opens a Dao for each row to test whether the trimmed property number is bookmarked,
			// and closes it before the row is filled in.
			Dao dao = new Dao(getActivity());
			dao.open();
			name.getPaint().setAntiAlias(true);
			if(dao.get(list.get(position).getNumber().trim())) {
				bookmarkimg.setVisibility(View.VISIBLE);
			} else {
				bookmarkimg.setVisibility(View.GONE);
			}
			dao.close();

			name.setText(list.get(position).getName().trim());
			address.setText(list.get(position).getAddress().trim());
			architect.setText(list.get(position).getArchitect().trim());

			LatLng latlng = list.get(position).getGeolocation();

			double milesdistance = Utility.distance(context, latlng.latitude, latlng.longitude);
			// A distance of exactly 0 hides the label; otherwise it is rounded to whole miles, for
			// example 2.6 gives "3 miles".
			if (milesdistance != 0) {
				miles.setVisibility(View.VISIBLE);
				miles.setText(Math.round(milesdistance) + " miles");				
			} else {
				miles.setVisibility(View.GONE);
			}
			if(list.get(position).getPictures()!=null && !list.get(position).getPictures().equals(""))
				images = list.get(position).getPictures().split(",");

			Bitmap bmp = null;
			Drawable drawable;
			if(images != null && images.length>0){
				try {
					// The thumbnail asset name comes from the first picture entry: "IMG12.JPG"
					// becomes "img12.jpg", the part before the first dot is "img12", and the asset
					// looked up is "_img12_t.jpg".
					String thImage = images[0].trim().toLowerCase();
					int index = thImage.indexOf(".");
					String actualImg = "";
					if (index >= 0) {
						String id = thImage.substring(0, index);
						actualImg = "_"+id+"_t.jpg";
					}
					bmp = Utility.getBitmapFromAsset(context,actualImg);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if(bmp!=null)image.setImageBitmap(bmp);
				else {
					drawable = getActivity().getResources().getDrawable(getResources().getIdentifier("no_pic", "drawable", getActivity().getPackageName()));
					image.setImageDrawable(drawable);
				}
			} else{
				drawable = getResources().getDrawable(getResources().getIdentifier("no_pic", "drawable", getActivity().getPackageName()));
				image.setImageDrawable(drawable);
			}

			// The listener is set again on each getView so that a recycled row captures the
			// current position.
			itemBlock.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchtext.getWindowToken(), 0);
					// Hides the keyboard first, then navigates only when the host is MainActivity.
					if (getActivity() instanceof MainActivity) {
						Constants.PROPERTY_INFO = list.get(position);
						// The selected property is handed over through the static
						// Constants.PROPERTY_INFO. DETAIL_PAGE_TAB 3 lets MainActivity.onCreate
						// highlight the view-all tab again when the activity is recreated.
						Constants.DETAIL_PAGE_TAB = 3;
						Fragment pdf = new PropertyDetailFragment();
						((MainActivity) getActivity()).pushFragment(Constants.VIEW_ALL_IDENTIFIER,pdf,false,true); 
					}
				}
			});
			return convertView;
		}
	}

}
