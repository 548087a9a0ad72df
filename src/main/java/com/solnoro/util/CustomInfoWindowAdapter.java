/*
 * Gives Google Maps a custom marker bubble: getInfoWindow fills one inflated layout with an arrow
 * icon and the marker's title and snippet and returns it, so all markers share that view. The last
 * marker passed in is kept so getInfoContents can hide and re-show its open bubble, prompting the
 * map to request the window again.
 */
package com.solnoro.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrera.facades.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	/**
	 * Inflated once in the constructor and refilled on every call.
	 */
	private View view = null;
	private Context c = null;
	private Marker classmarker = null;
	public CustomInfoWindowAdapter(Context c, Marker marker) {

		this.c = c;

		/*
		 * We also wish to customize the contents, which is the little pop that
		 * comes up when a marker is clicked
		 */
		if (c != null) {
			LayoutInflater li = LayoutInflater.from(c);
			view = li.inflate(R.layout.map_pop_view, null);

		}
		classmarker = marker;

	}

	public View getInfoContents(Marker marker) {
		if(classmarker != null && classmarker.isInfoWindowShown())
		{
			classmarker.hideInfoWindow();
			classmarker.showInfoWindow();
		}
		// Null tells the map to use its default contents.
		return null;
	}

	public View getInfoWindow(Marker marker) {
		
		classmarker = marker;
		// image source for the marker bubble; never set, so the default arrow is used
		String url = null;
		Drawable catchImage = null;

		ImageView bubbleIcon = (ImageView) view
				.findViewById(R.id.map_bubbleIcon); // icon for the marker bubble
		bubbleIcon.setVisibility(View.VISIBLE);
		
		// A url that is null, empty or the text "null" in any case counts as absent.
		if(url!=null && !url.equalsIgnoreCase("null") && !url.equalsIgnoreCase(""))
		{	
			if (catchImage != null) 
				{
				bubbleIcon.setBackgroundDrawable(catchImage);
				}
			else
				{
				bubbleIcon.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bluearrow));
				}
		}else{
			bubbleIcon.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.bluearrow));
		}
		
		String title = marker.getTitle();
		
		TextView popupMsg = (TextView) view
				.findViewById(R.id.map_bubbleTitle);
		popupMsg.setVisibility(View.VISIBLE);
		
		// Missing text becomes an empty string so the shared view does not keep the previous
		// marker's title or snippet.
		if (title != null) {
			popupMsg.setText(title);
		} else {
			popupMsg.setText("");
		}

		String snippet = marker.getSnippet();
		TextView bubbleText = (TextView) view
				.findViewById(R.id.map_bubbleText);
		bubbleText.setVisibility(View.VISIBLE);
		
		if (snippet != null) {
			bubbleText.setText(snippet);
		} else {
			bubbleText.setText("");
		}

		return view;
	}
}
