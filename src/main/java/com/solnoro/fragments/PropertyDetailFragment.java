/*
 * Shows one property's details, taken from the shared Constants.PROPERTY_INFO: name, architect,
 * function and build date, an HTML description, a distance, and a picture gallery with a row of
 * indicator dots. onCreateView runs initView, initData, setListeners and initTextToSpeech in that
 * order; initData relies on the views and the Dao that initView sets up. The bookmark image
 * toggles the property in the Dao store, the walking button opens a map query for its coordinates,
 * and the speaker button reads the description aloud. The inner adapter loads each picture from
 * assets by name and falls back to a no_pic drawable.
 */
package com.solnoro.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrera.facades.R;
import com.solnoro.bean.PropertyInfo;
import com.solnoro.db.Dao;
import com.solnoro.util.MyGallery;
import com.solnoro.util.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.project.constants.Constants;

import java.util.Locale;

public class PropertyDetailFragment extends BaseFragment {

	Button backbtn;

	MyGallery pager;
	TextView nametxt, archtxt, desctxt, milestxt, timetxt;
	ImageView bookmarkimg, image_speaker;
	LinearLayout loadStateLayout;
	RelativeLayout walkingbutton, speakerbutton;
	GalleryAdapter adapter;
	PropertyInfo info = null;
	Dao dao = null;
	LatLng latlng = null;

	/**
	 * Picture names split from the comma-separated pictures string; stays null when that string is
	 * null or empty, and then no adapter or dots are created.
	 */
	String[] images;
	/**
	 * Index of the dot currently drawn as selected; setLoadLayoutState reads it to find the dot to
	 * clear before moving it.
	 */
	int selectedPos;

	/**
	 * Chooses whether the speaker button starts or stops speech, and is flipped on each press.
	 */
	boolean isSpeakerOn;
	TextToSpeech txtSpeech;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

		// Keeps this fragment instance across configuration changes, which the full-sensor
		// orientation above makes frequent.
		setRetainInstance(true);
		View view = inflater.inflate(R.layout.property_detail, null);
		initView(view);
		initData();
		setListeners();
		initTextToSpeech();

		return view;
	}

	

	public void initView(View view) {

		image_speaker = (ImageView) view.findViewById(R.id.image_speaker);
		backbtn = (Button) view.findViewById(R.id.backbtn);
		pager = (MyGallery) view.findViewById(R.id.pager);
		nametxt = (TextView) view.findViewById(R.id.nametxt);
		archtxt = (TextView) view.findViewById(R.id.archtxt);
		desctxt = (TextView) view.findViewById(R.id.desctxt);
		milestxt = (TextView) view.findViewById(R.id.milestxt);
		timetxt = (TextView) view.findViewById(R.id.timetxt);
		bookmarkimg = (ImageView) view.findViewById(R.id.bookmarkimg);
		loadStateLayout = (LinearLayout) view
				.findViewById(R.id.load_state_layout);
		walkingbutton = (RelativeLayout) view.findViewById(R.id.walkingbutton);
		speakerbutton = (RelativeLayout) view.findViewById(R.id.speakerbutton);
		dao = new Dao(getActivity());

	}

	/**
	 * Also stores latlng, which getdirection later reads, so directions depend on this having run
	 * from initData. A distance of exactly 0.0 hides the label; otherwise it is rounded, so 3.6
	 * shows "4 miles".
	 */
	public void setDistance() {
		latlng = info.getGeolocation();
		double milesdistance = Utility.distance(getActivity(),
				latlng.latitude, latlng.longitude);
		if (milesdistance != 0.0) {
			milestxt.setText(Math.round(milesdistance) + " miles");
		} else
			milestxt.setVisibility(View.GONE);

	}

	public void initData() {
		isSpeakerOn = false;
		selectedPos = pager.getSelectedItemPosition();
		info = Constants.PROPERTY_INFO;
		if (info != null) {

			nametxt.setText(info.getName());
			// An architect name over 40 characters gets an 11-point font so it fits; the
			// function-and-date line below uses the same 40-character limit.
			if (info.getArchitect().length()>40) {
				archtxt.setTextSize(11.0f);
			}
			String time = info.getFunction() + "(" + info.getDateBuilt() + ")";

			if (time.length()>40) {
				timetxt.setTextSize(11.0f);
			}
			
			archtxt.setText(info.getArchitect());
			// The regex matches a literal backslash followed by n, so stored text "a\nb" becomes
			// "a<br>b" and Html.fromHtml renders a line break.
			String description = info.getText().replaceAll("\\\\n", "<br>");
			desctxt.setText(Html.fromHtml(description));
			timetxt.setText(info.getFunction() + "(" + info.getDateBuilt() + ")");
			setDistance();
			// "a.jpg, b.jpg" splits into "a.jpg" and " b.jpg"; getView trims each name before use.
			if (info.getPictures() != null && !info.getPictures().equals(""))
				images = info.getPictures().split(",");
			if (images != null && images.length > 0) {

				adapter = new GalleryAdapter(getActivity(), images);
				pager.setAdapter(adapter);
				// One indicator dot per picture, highlighting the selected one
				for (int i = 0; i < images.length; i++) {				
					ImageView loadImage = new ImageView(getActivity());
					loadImage.setPadding(5, 0, 5, 0);
					selectedPos = pager.getSelectedItemPosition();

					if (i == selectedPos) {
						loadImage.setImageResource(R.drawable.add_image_now);
					} else {
						loadImage.setImageResource(R.drawable.add_image_other);
					}
					loadStateLayout.addView(loadImage);

				}
				// Refreshes the gallery after the dots are added.
				adapter.notifyDataSetChanged();

			}
		}
		checkDB();

	}

	public void getdirection() {
		// The coordinates go into the query as "lat,lng"; ACTION_VIEW lets the system choose the
		// app that handles the map link.
		String strTakeUrl = "http://maps.google.com/maps?f=q&hl=en&geocode=&q="
				+ latlng.latitude + "," + latlng.longitude;
		Intent intentTake = new Intent(Intent.ACTION_VIEW,
				Uri.parse(strTakeUrl));
		getActivity().startActivity(intentTake);
	}

	private void initTextToSpeech() {
		txtSpeech = new TextToSpeech(getActivity(),
				new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {

						// The UK locale is applied only when the engine did not report ERROR.
						if (status != TextToSpeech.ERROR) {
							txtSpeech.setLanguage(Locale.UK);
						}
					}
				});
	}



	public void setListeners() {
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		bookmarkimg.setOnClickListener(mclick);
		walkingbutton.setOnClickListener(mclick);
		pager.setOnItemSelectedListener(galleryClick);
		speakerbutton.setOnClickListener(mclick);

	}

	AdapterView.OnItemSelectedListener galleryClick = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Passing -1 skips the full-screen branch of setLoadLayoutState, so only the old and
			// new dots change.
			setLoadLayoutState(images.length, position, -1);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Opens the Dao, looks up the trimmed property number, shows the red bookmark if found or the
	 * gray one if not, then closes it.
	 */
	public void checkDB() {
		dao.open();
		if (dao.get(info.getNumber().trim()))
			bookmarkimg.setImageDrawable(getResources().getDrawable(
					R.drawable.bookmarkredwithshadow));
		else
			bookmarkimg.setImageDrawable(getResources().getDrawable(
					R.drawable.bookmarkgraywithshadow));

		dao.close();

	}

	/**
	 * Toggles the bookmark: an absent property is added and shown red, a present one is removed by
	 * its trimmed number and shown gray.
	 */
	public void addIntoDB() {
		dao.open();
		if (!dao.get(info.getNumber().trim())) {
			dao.newItem(info);
			bookmarkimg.setImageDrawable(getResources().getDrawable(
					R.drawable.bookmarkredwithshadow));
		} else {
			dao.remove(info.getNumber().trim());
			bookmarkimg.setImageDrawable(getResources().getDrawable(
					R.drawable.bookmarkgraywithshadow));
		}

		dao.close();

	}

	/**
	 * With selectedPos 0 and position 2, dot 0 becomes add_image_other, dot 2 becomes
	 * add_image_now and selectedPos becomes 2. The null checks let indices without a dot pass
	 * quietly. The bitmapSize check means nothing moves when there are no pictures.
	 */
	private void setLoadLayoutState(int bitmapSize, int position,
			int selectedPosAfterFullScreen) {
		if (bitmapSize > 0) {
			ImageView imageSelectBefore = (ImageView) loadStateLayout
					.getChildAt(selectedPos);
			if (imageSelectBefore != null) {
				imageSelectBefore.setImageResource(R.drawable.add_image_other);
			}
			selectedPos = position;
			ImageView imageSelected = (ImageView) loadStateLayout
					.getChildAt(position);

			if (imageSelected != null) {
				imageSelected.setImageResource(R.drawable.add_image_now);
			}
		}

		// A third argument other than -1 that differs from the new selection also gets its dot
		// cleared.
		if (selectedPosAfterFullScreen != -1
				&& selectedPosAfterFullScreen != selectedPos) {
			ImageView imageSelectedBeforeFullScreen = (ImageView) loadStateLayout
					.getChildAt(selectedPosAfterFullScreen);
			if (imageSelectedBeforeFullScreen != null) {
				imageSelectedBeforeFullScreen
						.setImageResource(R.drawable.add_image_other);
			}

		}

	}

	View.OnClickListener mclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.bookmarkimg:
				addIntoDB();
				break;
			case R.id.walkingbutton:
				getdirection();
				break;
			case R.id.speakerbutton:
				// The first press shows the playing icon and speaks; the next press restores the
				// icon and stops speech.
				if (!isSpeakerOn) {
					image_speaker
							.setImageResource(R.drawable.speakerbuttonplaying);
					speakText();
					isSpeakerOn = true;
				} else {
					isSpeakerOn = false;
					image_speaker.setImageResource(R.drawable.speakerbutton);
					txtSpeech.stop();
				}
				break;
			}

		}
	};

	public void speakText() {
		String toSpeak = desctxt.getText().toString();
		// Reads the rendered text, so HTML tags are already gone. QUEUE_FLUSH drops anything still
		// queued, so each press starts from the beginning.
		txtSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);

	}

	@Override
	public void onPause() {
		// Stops speech when the screen is left. The engine is kept for when it comes back.
		if (txtSpeech != null) {
			txtSpeech.stop();
		}

		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Releases the engine that onCreateView made.
		if (txtSpeech != null) {
			txtSpeech.shutdown();
		}

		super.onDestroyView();
	}

	/**
	 * Supplies one gallery cell per picture name; getItem returns the name and getItemId returns
	 * the position.
	 */
	class GalleryAdapter extends BaseAdapter {
		Context context;
		String[] images;
		private LayoutInflater inflater;

		public GalleryAdapter(Context context, String[] images) {
			this.context = context;
			this.images = images;
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {

			return images.length;
		}

		@Override
		public Object getItem(int position) {

			return images[position];
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(context).inflate(
					R.layout.custom_gallery, null);

			RelativeLayout layout = (RelativeLayout) v
					.findViewById(R.id.RelativeLayout1);
			RelativeLayout layout1 = (RelativeLayout) v
					.findViewById(R.id.detailslay);
			ImageView img = (ImageView) v.findViewById(R.id.image_speaker);
			img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			TextView title = (TextView) v.findViewById(R.id.title);
			TextView arch = (TextView) v.findViewById(R.id.arch);
			Bitmap bmp = null;
			// Every cell shows the same title and architect from the shared PROPERTY_INFO,
			// whichever picture it holds.
			title.setText(Constants.PROPERTY_INFO.getName().toString());
			arch.setText(Constants.PROPERTY_INFO.getArchitect().toString());

			Drawable drawable;

			if (images != null && images.length > 0) {
				try {
					String thImage = images[position].trim();

					// Asset file names carry a leading underscore
					String actualImg = "_" + thImage;
					// Any exception while loading is printed and leaves bmp null, which selects
					// the no_pic fallback below.
					bmp = Utility.getBitmapFromAsset(context, actualImg);

				} catch (Exception e) {
					e.printStackTrace();
				}

				if (bmp != null)
					img.setImageBitmap(bmp);
				else {
					// no_pic is looked up by name with getIdentifier in the app's own package.
					drawable = getActivity()
							.getResources()
							.getDrawable(
									getResources().getIdentifier("no_pic",
											"drawable",
											getActivity().getPackageName()));
					img.setImageDrawable(drawable);

				}
			} else {
				drawable = getResources().getDrawable(
						getResources().getIdentifier("no_pic", "drawable",
								getActivity().getPackageName()));
				img.setImageDrawable(drawable);
			}
			return v;

		}

	}

}
