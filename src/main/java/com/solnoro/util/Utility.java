/*
 * Static helpers for the property data and its display. parseXML turns a pull-parsed document of
 * row elements into PropertyInfo objects and, as it goes, fills the shared Constants.ARCHITECT and
 * Constants.FUNCTION lists with every individual name. getArchitects and getFunctions must run
 * after it to fold those lists into counted, sorted ArchitectInfo entries, and resetFunction then
 * marks all entries checked. The remaining methods compute a distance in miles from the device's
 * last known location, check connectivity, show a dialog and load asset bitmaps.
 */
package com.solnoro.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solnoro.bean.ArchitectInfo;
import com.solnoro.bean.PropertyInfo;
import com.google.android.gms.maps.model.LatLng;
import com.project.constants.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Utility {
	

	/**
	 * Provides the entry point to the XML Parsing
	 * 
	 * @param parser
	 *            object for which the parsing starts
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static ArrayList<PropertyInfo> parseXML(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		/* Variable used for retrieving the event type */
		int eventType;
		/* Variable used for Data set of Property */
		ArrayList<PropertyInfo> properties =  null;
		/* Instance of Property Bean */
		PropertyInfo currentProperty = null;
		
		// Reset on every parse so names from an earlier document are not counted again.
		Constants.ARCHITECT = new ArrayList<String>();
		Constants.FUNCTION = new ArrayList<String>();
		/* Starting event */
		eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The list is created only here, so the parser must start at START_DOCUMENT, as a
				// fresh parser does, or the first finished row has no list to join.
				properties = new ArrayList<PropertyInfo>();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();

				// Each row starts a new property; child tags that appear before the first row are
				// ignored.
				if (name.equalsIgnoreCase("row")) {
					currentProperty = new PropertyInfo();
				} else if (currentProperty != null) {
					if (name.equalsIgnoreCase("number")) {
						// nextText reads the element text and leaves the parser on that element's
						// END_TAG, so next() below steps past field end tags without them reaching
						// the END_TAG case.
						currentProperty.setNumber(parser.nextText());
					} else if (name.equalsIgnoreCase("name")) {
						currentProperty.setName(parser.nextText());
					} else if (name.equalsIgnoreCase("author")) {
						currentProperty.setAuthor(parser.nextText());
					} else if (name.equalsIgnoreCase("architect")) {
						currentProperty.setArchitect(parser.nextText());
						String val = currentProperty.getArchitect();
						String[] values=new String[5];
						// Splits only when a semicolon appears after the first character: "Smith;
						// Jones" adds "Smith" and "Jones", while a plain "Smith" or ";Smith" is
						// added whole.
						if(val.indexOf(";")>0){
							
							values = val.split(";");
							for (int i = 0; i < values.length; i++){
								Constants.ARCHITECT.add(values[i].trim());
							}
						} else {
							values[0]=val;
							Constants.ARCHITECT.add(values[0].trim());
						}
					} else if (name.equalsIgnoreCase("address")) {
						currentProperty.setAddress(parser.nextText());
					} else if (name.equalsIgnoreCase("geolocation")) {
						String location = parser.nextText();
						double[] loc = getLatLng(location);
						if(loc!=null && loc.length>1)
							currentProperty.setGeolocation(new LatLng(loc[0],loc[1]));
					} else if (name.equalsIgnoreCase("function")) {
						currentProperty.setFunction(parser.nextText());
						String val = currentProperty.getFunction();
						String[] values=new String[5];
						// Semicolons take priority over commas: "Office, Retail" adds two names,
						// but "Office; Retail, Shop" adds "Office" and "Retail, Shop".
						if(val.indexOf(";")>0) {		
							values = val.split(";");			
							for (int i = 0; i < values.length; i++) {
								Constants.FUNCTION.add(values[i].trim());
							}					
						}else if(val.indexOf(",")>0) {		
							values = val.split(",");			
							for (int i = 0; i < values.length; i++) {
								Constants.FUNCTION.add(values[i].trim());
							}					
						} else {
							values[0]=val;
							Constants.FUNCTION.add(values[0].trim());
						}						
					} else if (name.equalsIgnoreCase("datebuilt")) {
						currentProperty.setDateBuilt(parser.nextText());
					} else if (name.equalsIgnoreCase("text")) {
						currentProperty.setText(parser.nextText());
					} else if (name.equalsIgnoreCase("pictures")) {
						currentProperty.setPictures(parser.nextText());
					} else if (name.equalsIgnoreCase("captions")) {
						currentProperty.setCaptions(parser.nextText());
					}	
				}
				break;

			case XmlPullParser.END_TAG:
				// A row is stored only when its end tag arrives, after all its fields have been
				// set.
				if (parser.getName().equalsIgnoreCase("row")
						&& currentProperty != null) {
					properties.add(currentProperty);
				}
				break;
			}
			eventType = parser.next();
		}

		return properties;

	}
	
	/**
	 * getLatLng
	 * @param locString
	 * @return location
	 */
	
	public static double[] getLatLng(String locString){
		
		// "52.37,4.89" gives {52.37, 4.89}; an empty part becomes 0 and a part that fails to parse
		// keeps the array's default 0.0, so one- or two-part input always yields two values.
		String[] geoloc = locString.split(",");
		double[] loc=new double[2];
		for(int i=0; i<geoloc.length; i++){			
			String value = geoloc[i];
			if(value==null || value.equals("")) value="0";
			
			try {
				loc[i] = Double.parseDouble(value);
			}catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}		
		
		
		return loc;
	}
	
	/**
	 * distance
	 * @param context
	 * @param lat2
	 * @param lon2
	 * @return double distance
	 */
	
	public static double distance(Context context,  double lat2, double lon2){
		
		
		// Returns 0 both when offline and when no last known location exists, so 0 can mean no
		// data as well as no distance.
		if(!checkInternetConnection(context)){
			return 0;
		}else{
			
			Location location = getLocation(context);
			if(location!=null){
				
			double lat1=location.getLatitude();
			double lon1=location.getLongitude();
		
			  double theta = lon1 - lon2;
			  // Spherical law of cosines for the central angle; after conversion to degrees, each
			  // degree is 60 nautical miles and each nautical mile 1.1515 statute miles, so a
			  // one-degree gap along a meridian yields about 69.09 miles.
			  double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
					  						+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
			      dist = Math.acos(dist);
			      dist = rad2deg(dist);
			      dist = dist * 60 * 1.1515;		    
			    return dist;
			  	}
			}
		return 0;
	}
	
	private static double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	private static double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}
	
	public static boolean checkInternetConnection(Context context) {
		
		boolean status = false;
		try{
			ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();
			// No active network, or one that reports itself unavailable, counts as offline; an
			// exception also leaves the result false.
			if ((netInfo == null) || (!netInfo.isAvailable())) {
				status = false;
			}else {
				status = true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
	
	
	public static Location getLocation(Context context){   
		
        LocationManager lmg = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);           
        // Prefers the GPS fix and falls back to the network fix; the result is null when neither
        // provider has one.
        Location my_location = lmg.getLastKnownLocation(LocationManager.GPS_PROVIDER);        
        if(my_location == null){ 
        	my_location = lmg.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);        	        	
        }       
        return my_location;
}
	
	public static void showMessage(Context context, String title, String msg)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public static void getArchitects(boolean checkval) {
		
		// Rebuilt from scratch on every call; left empty when no architect names were collected.
		Constants.FINAL_ARCH = new ArrayList<ArchitectInfo>();
		if(Constants.ARCHITECT != null && Constants.ARCHITECT.size()>0){
		
			// One entry per distinct name with its number of occurrences: ["A","B","A"] gives A
			// with count 2 and B with count 1. Matching is case-sensitive, so "A" and "a" become
			// separate entries.
			Set<String> unique = new HashSet<String>(Constants.ARCHITECT);
			for (String key : unique) {
				ArchitectInfo item = new ArchitectInfo();
				  item.setCount(Collections.frequency(Constants.ARCHITECT, key));
				  item.setName(key);
				  item.setCheck(checkval);
				  Constants.FINAL_ARCH.add(item);
			}		  
			// NameComparator is an inner class, so it needs a Utility instance. It sorts
			// case-insensitively by trimmed name.
			Collections.sort(Constants.FINAL_ARCH, (new Utility()).new NameComparator()); 
		}
	}
	
	public static void getFunctions(boolean checkval) {
		
		// Same counting and sorting as getArchitects, applied to the function names.
		Constants.FINAL_FUNCTION = new ArrayList<ArchitectInfo>();
		if(Constants.FUNCTION != null && Constants.FUNCTION.size()>0){
		
			Set<String> unique = new HashSet<String>(Constants.FUNCTION);
			for (String key : unique) {
				ArchitectInfo item = new ArchitectInfo();
				  item.setCount(Collections.frequency(Constants.FUNCTION, key));
				  item.setName(key);
				  item.setCheck(checkval);
				  Constants.FINAL_FUNCTION.add(item);
			}	  
			Collections.sort(Constants.FINAL_FUNCTION, (new Utility()).new NameComparator()); 
		}
	}
	
	public static void resetFunction() {
		
		// Both lists must already have been built by getArchitects and getFunctions, since a null
		// list fails here.
		for(int i=0; i< Constants.FINAL_ARCH.size(); i++)
			Constants.FINAL_ARCH.get(i).setCheck(true);
		for(int j=0; j<Constants.FINAL_FUNCTION.size();j++)
			Constants.FINAL_FUNCTION.get(j).setCheck(true);
	}
	
	
	public class NameComparator implements Comparator<ArchitectInfo>
	{
	    public int compare(ArchitectInfo left, ArchitectInfo right) {
	    	return left.getName().trim().compareToIgnoreCase(right.getName().trim()); 
	    	 
	    }
	}
	
	public static Bitmap getBitmapFromAsset(Context c, String strName) {
	    AssetManager assetManager = c.getAssets();

	    InputStream istr = null;
		try {
			istr = assetManager.open(strName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	    // The stream is closed after decoding whether or not a bitmap was produced; callers should
	    // allow for a null result when decoding fails.
	    Bitmap bitmap = BitmapFactory.decodeStream(istr);
	    try {
	    	if (istr != null)
	    		istr.close();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }

	    return bitmap;
	}
	
}
