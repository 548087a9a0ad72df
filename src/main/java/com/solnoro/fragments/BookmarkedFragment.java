/*
 * Shows the user's bookmarked properties as a searchable list. When the view is created it binds
 * the widgets, then starts a background task that reads the bookmarked rows from the Dao into
 * arraylist and copies them into bookmarklist, which the adapter shows. Each keystroke in the
 * search box rebuilds bookmarklist from arraylist. The clear button deletes every row through the
 * Dao after the user confirms. Tapping a row stores that property in Constants and pushes a detail
 * fragment onto MainActivity. arraylist keeps the full loaded set and bookmarklist holds the
 * subset currently shown; because bookmarklist is static, every instance of this fragment shares
 * it.
 */
package com.solnoro.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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

public class BookmarkedFragment extends Fragment {
	ListView listview;
	BookmarkedAdapter adapter;
	Button cancelsearch;
	private TextView emptyText;
	Button clearbtn;
	EditText  searchtext;
	/**
	 * The rows currently shown. initView replaces it with a new empty list, and onPostExecute sets
	 * it to null when the load returned null.
	 */
	public   static ArrayList<PropertyInfo>bookmarklist=null;
	/**
	 * The full set from Dao.getFavourity. Filtering reads it but never changes it, so deleting
	 * characters from the search can bring rows back.
	 */
	ArrayList<PropertyInfo> arraylist = null;
	RelativeLayout emptylistlay;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View view = inflater.inflate(R.layout.bookmarked, container, false);
		// initView must run first, because both the listeners and onPostExecute use the views and
		// lists it creates.
		initView(view);
		initData();
		setListeners();
		return view;
	}

	public void initView(View view) {
		cancelsearch = (Button) view.findViewById(R.id.cancelsearch);
		emptyText = (TextView) view.findViewById(R.id.text1);
		clearbtn = (Button) view.findViewById(R.id.clearbtn);
		emptylistlay=(RelativeLayout) view.findViewById(R.id.emptylistlay);
        listview = (ListView) view.findViewById(R.id.list);
        searchtext = (EditText) view.findViewById(R.id.searchtext);
        searchtext.setText("");
        // Fresh lists on every view creation, so rows from an earlier view of this fragment are
        // not shown again.
        bookmarklist=new ArrayList<PropertyInfo>();
        arraylist = new ArrayList<PropertyInfo>();
        
        
	}

	public void initData() {
		 // The load runs off the UI thread, and the list only appears when onPostExecute calls
		 // displayData.
		 new FetchCompletedList().execute();

		
	}

	// For showing the confirmation message
		public void showConfirmationMessage(Context context, String title,
				String msg) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(title);
			dialog.setMessage(msg);
			dialog.setIcon(android.R.drawable.ic_dialog_info);
			dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, int which) {

					// After the rows are removed, both lists are cleared so that a later search
					// cannot bring deleted rows back, and displayData then shows the empty layout.
					Dao   dao=new Dao(getActivity());
						 	dao.open();
						 	  try {
						 	    dao.removeAll();
						 		
							} catch (Exception e) {
								e.printStackTrace();
								
							} finally {
								// Closed in finally, so the database is released even when
								// removeAll throws.
								dao.close();
							}
						 	 // Both lists are null when the table was empty as the tab opened.
						 	 if(bookmarklist!=null) bookmarklist.clear();
						 	 if(arraylist!=null) arraylist.clear();
						 	displayData();
				} 

			});

			dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			

			dialog.show();
		}
	public void setListeners() {
		cancelsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text fires onTextChanged with "", which every row matches, so the
				// full list comes back.
				searchtext.setText("");
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchtext.getWindowToken(), 0);

			}

		});
		clearbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchtext.getWindowToken(), 0);

				showConfirmationMessage(getActivity(), "", "Clear All?");
			}

		});
		searchtext.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void  beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Example: typing "oak" keeps a row named "Oakwood" and a row at "12 Oak St",
				// because both lowercase to text containing "oak". The else-if chain adds each row
				// at most once, even when several fields match.
				String searchText = searchtext.getText().toString();
				if(bookmarklist!=null)
			   bookmarklist.clear();
			if(arraylist!=null&&arraylist.size()>0){
				for (int i = 0; i < arraylist.size(); i++) {
					// Match the entered text against name, address or architect.
					String name = arraylist.get(i).getName().trim();
					String address = arraylist.get(i).getAddress().trim();
					String arch = arraylist.get(i).getArchitect().trim();
					if (name != null
							&& name.toLowerCase().indexOf(
									searchText.toLowerCase()) != -1) {
						bookmarklist.add(arraylist.get(i));
					} else if (address != null
							&& address.toLowerCase().indexOf(
									searchText.toLowerCase()) != -1) {
						bookmarklist.add(arraylist.get(i));
					}else if (arch != null
							&& arch.toLowerCase().indexOf(
									searchText.toLowerCase()) != -1) {
						bookmarklist.add(arraylist.get(i));
					}
				}
			}
			displayData();
			}

		});

	}
	/**
	 * Builds a new adapter over the same bookmarklist object each time. A null or empty list hides
	 * the ListView and shows emptylistlay instead.
	 */
	public void displayData(){
		if(bookmarklist!=null&&bookmarklist.size()>0){
			listview.setVisibility(View.VISIBLE);
			emptylistlay.setVisibility(View.GONE);
			adapter = new BookmarkedAdapter(getActivity(),bookmarklist);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else
		{
			listview.setVisibility(View.GONE);
			emptylistlay.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Holds the list by reference, so clear and addAll on bookmarklist change what it shows.
	 */
	class BookmarkedAdapter extends BaseAdapter{
        Context context;
        ArrayList<PropertyInfo> list;

		public BookmarkedAdapter(Context context,
				ArrayList<PropertyInfo> list) {
			this.context = context;
			this.list = list;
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
		public View getView(final int position, View convertView,final ViewGroup parent) {
			// When a row has no pictures, this array keeps its ten null entries, so the
			// first-image branch below ends in the catch and then falls back to the no_pic
			// drawable.
			String[] images=new String[10];
             
				if (convertView == null) {
					LayoutInflater inflater = LayoutInflater.from(context);
					convertView = inflater.inflate(R.layout.custom_view_all, null);
				}
				ImageView bookmarkimg=(ImageView)convertView.findViewById(R.id.bookmarkimg);
				ImageView image=(ImageView)convertView.findViewById(R.id.image);
				RelativeLayout itemBlock=(RelativeLayout)convertView.findViewById(R.id.itemblock);
				TextView name=(TextView)convertView.findViewById(R.id.nametxt);
				TextView address=(TextView)convertView.findViewById(R.id.addresstxt);
				TextView miles=(TextView)convertView.findViewById(R.id.milestxt);
				TextView architect=(TextView)convertView.findViewById(R.id.architecttxt);
				
				// Opens a Dao for each row drawn, to check whether the property's number is still
				// bookmarked. The marker image is shown only when it is.
				Dao dao=new Dao(getActivity());
				 dao.open();
				
			 	  boolean isBooked=dao.get(list.get(position).getNumber().trim());
			 	  if(isBooked)
			 		  bookmarkimg.setVisibility(View.VISIBLE);
			 	  else
			 		 bookmarkimg.setVisibility(View.GONE); 
			 	 dao.close();
			   	name.setText(list.get(position).getName());
				address.setText(list.get(position).getAddress());
				architect.setText(list.get(position).getArchitect());
				LatLng latlng=list.get(position).getGeolocation();
				// A distance of exactly 0.0 hides the label. Otherwise the value is rounded, so
				// 3.6 is shown as "4 miles".
				double milesdistance =Utility.distance(context, latlng.latitude,latlng.longitude);
				if(milesdistance!=0.0){
				miles.setVisibility(View.VISIBLE);
				miles.setText(Math.round(milesdistance)+" miles");
			     }
				else
					miles.setVisibility(View.GONE);
				if(list.get(position).getPictures()!=null&&!list.get(position).getPictures().equals("")){
				  images = list.get(position).getPictures().split(",");
                  }
				Drawable draw=null;
				Bitmap bmp=null;
				if(images!=null&&images.length>0){
					 try {
		        		  // The thumbnail name comes from the first picture: it is lowercased, cut
		        		  // at the first dot and wrapped. For example, "Front.JPG" becomes
		        		  // "_front_t.jpg". A name with no dot builds no thumbnail name.
		        		  String thImage=images[0].trim().toLowerCase();
                           int index=thImage.indexOf(".");
                           String actualImg ="";
                           if (index >= 0) {
                             actualImg = "_" + thImage.substring(0,index) + "_t.jpg";
                            }
		        	   	  bmp=Utility.getBitmapFromAsset(context, actualImg);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A thumbnail that is missing or fails to load leaves bmp null, and the no_pic
					// drawable is shown in its place.
					if(bmp!=null)
					image.setImageBitmap(bmp);
					
					else{
					draw =getActivity().getResources().getDrawable(getResources().
		    				 getIdentifier("no_pic","drawable", getActivity().getPackageName()));
					image.setImageDrawable(draw);
				}
				}
				else
			   {
				draw =getResources().getDrawable(getResources().
		    				 getIdentifier("no_pic","drawable",getActivity().getPackageName()));
				image.setImageDrawable(draw);
			   }
				// On tap, hides the keyboard, then passes the property and tab index 4 through
				// Constants for the detail fragment to read. The fragment is pushed under the
				// bookmarked tab only when the host is MainActivity.
				itemBlock.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchtext.getWindowToken(), 0);
						if(getActivity() instanceof MainActivity){
							Constants.PROPERTY_INFO=list.get(position);
							Constants.DETAIL_PAGE_TAB=4;
							PropertyDetailFragment  pdf=new PropertyDetailFragment();
							((MainActivity) getActivity()).pushFragment(Constants.BOOKMARKED_IDENTIFIER, pdf, false, true);
						}
					}
				});
				return convertView;
			
	 
		}
	}
	 
	/**
	 * The data this task loads travels through arraylist, written in doInBackground and read in
	 * onPostExecute. The String result is never assigned here.
	 */
	class FetchCompletedList extends AsyncTask<Void, Void, String> {
		private ProgressDialog progressDialog = null;
		String result;

		@Override
		protected String doInBackground(Void... arg0) {

			Dao dao = new Dao(getActivity());
			try {

				dao.open();
				 // If this throws, arraylist keeps the empty list set in initView, and the screen
				 // shows the empty layout.
				 arraylist=dao.getFavourity();
		

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				dao.close();
			}
			return result;

		}

		protected void onPreExecute() {
			super.onPreExecute();

			// A modal "Please wait" dialog covers the load; touching outside it does not close it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Rows are handed to the list even when back has already dismissed the dialog.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// handle data on ui
				if(arraylist!=null)
					bookmarklist.addAll(arraylist);
					else bookmarklist=null;
				// Runs inside the try, so an exception while copying rows is printed and the
				// dialog reference is still cleared in finally.
				displayData();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				progressDialog = null;
			}

		}

	}

}
