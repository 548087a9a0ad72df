/*
 * Hosts a five-tab bar and swaps fragments in a single container, keeping a separate fragment
 * stack for each tab in a static map keyed by the tab tags. On a fresh start onCreate builds the
 * stacks, initData starts a background load of the property XML into Constants.ARRAYLIST and shows
 * the info tab. On recreation it keeps the stacks and highlights the tab recorded in
 * Constants.DETAIL_PAGE_TAB. A tab click clears the current tab's stack and calls settab, which
 * restyles the bar and shows a new fragment through pushFragment. Back presses go through
 * popFragment, and poptoinnterlevel pops several entries at once; both rely on mCurrentTab naming
 * a key in mStack.
 */
package com.solnoro.start;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrera.facades.R;
import com.solnoro.fragments.AppInfoFragment;
import com.solnoro.fragments.BaseFragment;
import com.solnoro.fragments.BaseMapFragment;
import com.solnoro.fragments.BookmarkedFragment;
import com.solnoro.fragments.MapFrag;
import com.solnoro.fragments.SearchFragment;
import com.solnoro.fragments.ViewAllFragment;
import com.solnoro.util.Utility;
import com.project.constants.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends FragmentActivity {

	/**
	 * Maps each tab tag to that tab's fragment back stack. It is static so that it outlives
	 * activity recreation, because onCreate rebuilds it only when there is no saved state. A
	 * killed process loses it, and then onCreate starts afresh. The keys must match the tags set
	 * on the buttons in initView.
	 */
	private static HashMap<String, Stack<Fragment>> mStack;
	/**
	 * Set to the tab being left on every tab click and to null on a fresh start.
	 */
	public static String mPreviuosTab;
	/**
	 * Key of the tab currently shown. It is static, like mStack, so it still names the right stack
	 * after recreation.
	 */
	private static String mCurrentTab;
	LinearLayout tab;

	private RelativeLayout searchButton, viewAllButton, infoButton;
	RelativeLayout bookmarkedButton, mapButton;
	private ImageView searchImg, viewAllImg, infoImg;
	ImageView bookmarkedImg, mapImg;
	TextView searchTxt, viewAllTxt, bookmarkedTxt, infoTxt, mapTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The saved state of a killed process has no static stacks or data behind it.
		if (mStack == null) {
			savedInstanceState = null;
		}
		// Because the state is nulled beforehand, the support FragmentActivity restores no saved
		// fragments, and both savedInstanceState checks below take the fresh-start path.
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView; the platform throws if it is called
		// after content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		if (savedInstanceState == null) {
			createStack();
		}
		initView();
		if (savedInstanceState == null) {
			tab.setVisibility(View.VISIBLE);
			initData();
		} else {
			// Applies the same orientation rule as onConfigurationChanged, because the tab bar's
			// visibility is not restored for us.
			if (MainActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				tab.setVisibility(View.GONE);
			} else {
				tab.setVisibility(View.VISIBLE);
			}
			// The values 2 to 5 match the settab indexes for search, view all, bookmarked and map;
			// 0 and 1 leave the tab styling as the layout defines it.
			if (Constants.DETAIL_PAGE_TAB != 0) {
				if (Constants.DETAIL_PAGE_TAB == 2) {
					searchTxt.setTextColor(Color.parseColor("#0174DF"));
					searchImg.setImageDrawable(MainActivity.this.getResources()
							.getDrawable(R.drawable.tabsearch2));
				} else if (Constants.DETAIL_PAGE_TAB == 3) {
					viewAllTxt.setTextColor(Color.parseColor("#0174DF"));
					viewAllImg.setImageDrawable(MainActivity.this.getResources()
							.getDrawable(R.drawable.taball2));
				} else if (Constants.DETAIL_PAGE_TAB == 4) {
					bookmarkedTxt.setTextColor(Color.parseColor("#0174DF"));
					bookmarkedImg.setImageDrawable(MainActivity.this.getResources()
							.getDrawable(R.drawable.bookmarked2));
				} else if (Constants.DETAIL_PAGE_TAB == 5) {
					mapTxt.setTextColor(Color.parseColor("#0174DF"));
					mapImg.setImageDrawable(MainActivity.this.getResources()
							.getDrawable(R.drawable.tabmap2));
				}
			}

		}
		setListeners();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Hides the tab bar in landscape and shows it in portrait; any other orientation value
		// leaves it unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			tab.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			tab.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Creates one empty stack per tab and replaces any existing map, discarding all recorded
	 * history.
	 */
	public void createStack() {
		mStack = new HashMap<String, Stack<Fragment>>();
		mStack.put(Constants.INFO_IDENTIFIER, new Stack<Fragment>());
		mStack.put(Constants.SEARCH_IDENTIFIER, new Stack<Fragment>());
		mStack.put(Constants.VIEW_ALL_IDENTIFIER, new Stack<Fragment>());
		mStack.put(Constants.BOOKMARKED_IDENTIFIER, new Stack<Fragment>());
		mStack.put(Constants.MAP_IDENTIFIER, new Stack<Fragment>());
	}

	/**
	 * The fragment always replaces the container content; shouldAdd only decides whether it is
	 * recorded on the stack for tag, which must be one of the keys from createStack. The
	 * transaction is not added to the FragmentManager back stack, so back navigation depends only
	 * on mStack and onBackPressed.
	 */
	public void pushFragment(String tag, Fragment fragment,
			boolean shouldAnimate, boolean shouldAdd) {
		if (shouldAdd) {
			mStack.get(tag).push(fragment);
		}

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}

	/**
	 * Shows the entry below the top and pops the top. For example, [A, B] shows A and leaves [A].
	 * The current stack needs at least two entries, or elementAt throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void popFragment() {
		Fragment fragment = mStack.get(mCurrentTab).elementAt(
				mStack.get(mCurrentTab).size() - 2);

		mStack.get(mCurrentTab).pop();

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}
	
	/**
	 * Shows the entry poptolevel places below the top and pops that many entries. For example,
	 * with [A, B, C, D] and poptolevel 2, elementAt(4 - 3) is B; C and D are popped, leaving [A,
	 * B]. The stack must hold more than poptolevel entries.
	 */
	public void poptoinnterlevel(int poptolevel) {
		Fragment fragment = mStack.get(mCurrentTab).elementAt(
				mStack.get(mCurrentTab).size() - (poptolevel + 1));

		for (int i = 0; i < poptolevel; i++) {
			mStack.get(mCurrentTab).pop();
		}
		
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}

	public void initView() {

		tab = (LinearLayout) findViewById(R.id.tab);
		searchButton = (RelativeLayout) findViewById(R.id.searchbtn);
		searchButton.setTag(Constants.SEARCH_IDENTIFIER);

		viewAllButton = (RelativeLayout) findViewById(R.id.viewallbtn);
		viewAllButton.setTag(Constants.VIEW_ALL_IDENTIFIER);

		bookmarkedButton = (RelativeLayout) findViewById(R.id.bookmarkedbtn);
		bookmarkedButton.setTag(Constants.BOOKMARKED_IDENTIFIER);

		infoButton = (RelativeLayout) findViewById(R.id.infobtn);
		infoButton.setTag(Constants.INFO_IDENTIFIER);

		mapButton = (RelativeLayout) findViewById(R.id.mapbtn);
		mapButton.setTag(Constants.MAP_IDENTIFIER);

		searchTxt = (TextView) findViewById(R.id.searchtxt);
		mapTxt = (TextView) findViewById(R.id.maptxt);
		bookmarkedTxt = (TextView) findViewById(R.id.bookmarkedtxt);
		infoTxt = (TextView) findViewById(R.id.infotxt);
		viewAllTxt = (TextView) findViewById(R.id.viewalltxt);

		searchImg = (ImageView) findViewById(R.id.searchimg);
		mapImg = (ImageView) findViewById(R.id.mapimg);
		bookmarkedImg = (ImageView) findViewById(R.id.bookmarkedimg);
		infoImg = (ImageView) findViewById(R.id.infoimg);
		viewAllImg = (ImageView) findViewById(R.id.viewallimg);
	}

	public void initData() {

		// The load runs in the background while the info tab is shown; screens that read
		// Constants.ARRAYLIST before it finishes see whatever value it held before.
		new FetchCompletedList().execute();
		// Start initial tab

		infoTxt.setTextColor(Color.parseColor("#0174DF"));
		infoImg.setImageDrawable(MainActivity.this.getResources().getDrawable(
				R.drawable.tabinfo2));
		Fragment pf = new AppInfoFragment();
		mPreviuosTab = null;
		// Set before pushing so that back presses and tab clicks find a current stack.
		mCurrentTab = Constants.INFO_IDENTIFIER;
		pushFragment(Constants.INFO_IDENTIFIER, pf, false, true);
		// End initial Tab

	}

	public void setListeners() {

		searchButton.setOnClickListener(clickevent);
		infoButton.setOnClickListener(clickevent);
		mapButton.setOnClickListener(clickevent);
		bookmarkedButton.setOnClickListener(clickevent);
		viewAllButton.setOnClickListener(clickevent);
	}

	@Override
	public void onBackPressed() {

		// Pops only when the top of the current stack is a BaseFragment or BaseMapFragment;
		// otherwise the press does nothing. super is never called, so this method never finishes
		// the activity itself.
		if (mStack.get(mCurrentTab).lastElement() instanceof BaseFragment) {
			popFragment();
		} else if (mStack.get(mCurrentTab).lastElement() instanceof BaseMapFragment) {
			popFragment();
		}
	}

	View.OnClickListener clickevent = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clears the tab being left, so returning to it later starts from a new root fragment.
			// Tapping the tab already shown clears its own stack too, so the size check below
			// finds it empty and a new root is pushed.
			mStack.get(mCurrentTab).clear();
			// When the tapped tab's stack is empty, its new fragment is pushed with flag true and
			// becomes the stack's root. Otherwise it is shown with flag false and not recorded.
			// The view's tag must be one of the mStack keys.
			if (mStack.get(String.valueOf(v.getTag())).size() == 0) {
				switch (v.getId()) {

				case R.id.searchbtn:
					mPreviuosTab = mCurrentTab;
					mCurrentTab = String.valueOf(v.getTag());
					settab(2, true);
					break;

				case R.id.bookmarkedbtn:
					mPreviuosTab = mCurrentTab;
					mCurrentTab = String.valueOf(v.getTag());
					settab(4, true);
					break;

				case R.id.infobtn:
					mPreviuosTab = mCurrentTab;
					mCurrentTab = String.valueOf(v.getTag());
					settab(1, true);
					break;

				case R.id.viewallbtn:
					mPreviuosTab = mCurrentTab;
					mCurrentTab = String.valueOf(v.getTag());
					settab(3, true);
					break;

				case R.id.mapbtn:
					mPreviuosTab = mCurrentTab;
					mCurrentTab = String.valueOf(v.getTag());
					settab(5, true);
					break;

				default:
					break;
				}
			} else {
				switch (v.getId()) {

				case R.id.searchbtn:
					mPreviuosTab = mCurrentTab;
					mCurrentTab = String.valueOf(v.getTag());
					settab(2, false);
					break;

				case R.id.bookmarkedbtn:
					mPreviuosTab = mCurrentTab;
					mCurrentTab = String.valueOf(v.getTag());
					settab(4, false);
					break;

				case R.id.infobtn:
					mPreviuosTab = mCurrentTab;
					mCurrentTab = String.valueOf(v.getTag());
					settab(1, false);
					break;

				case R.id.viewallbtn:
					mPreviuosTab = mCurrentTab;
					mCurrentTab = String.valueOf(v.getTag());
					settab(3, false);
					break;

				case R.id.mapbtn:
					mPreviuosTab = mCurrentTab;
					mCurrentTab = String.valueOf(v.getTag());
					settab(5, false);
					break;

				default:
					break;
				}
			}

		}
	};

	/**
	 * Resets all five tabs to grey text and plain icons, then highlights tab i (1 info, 2 search,
	 * 3 view all, 4 bookmarked, 5 map) and shows a new fragment for it. flag is passed to
	 * pushFragment as shouldAdd. Any other value of i only resets the styling.
	 */
	public void settab(int i, boolean flag) {
		searchButton.setBackgroundDrawable(null);
		searchTxt.setTextColor(Color.GRAY);
		searchImg.setImageDrawable(MainActivity.this.getResources().getDrawable(
				R.drawable.tabsearch));

		infoButton.setBackgroundDrawable(null);
		infoTxt.setTextColor(Color.GRAY);
		infoImg.setImageDrawable(MainActivity.this.getResources().getDrawable(
				R.drawable.tabinfo));

		viewAllButton.setBackgroundDrawable(null);
		viewAllTxt.setTextColor(Color.GRAY);
		viewAllImg.setImageDrawable(MainActivity.this.getResources().getDrawable(
				R.drawable.taball));

		bookmarkedButton.setBackgroundDrawable(null);
		bookmarkedTxt.setTextColor(Color.GRAY);
		bookmarkedImg.setImageDrawable(MainActivity.this.getResources()
				.getDrawable(R.drawable.bookmarked));

		mapButton.setBackgroundDrawable(null);
		mapTxt.setTextColor(Color.GRAY);
		mapImg.setImageDrawable(MainActivity.this.getResources().getDrawable(
				R.drawable.tabmap));

		switch (i) {

		case 1:
			infoTxt.setTextColor(Color.parseColor("#0174DF"));
			infoImg.setImageDrawable(MainActivity.this.getResources().getDrawable(
					R.drawable.tabinfo2));
			Fragment pf = new AppInfoFragment();
			pushFragment(Constants.INFO_IDENTIFIER, pf, false, flag);

			break;

		case 2:
			searchTxt.setTextColor(Color.parseColor("#0174DF"));
			searchImg.setImageDrawable(MainActivity.this.getResources().getDrawable(
					R.drawable.tabsearch2));
			SearchFragment searchFrag = new SearchFragment();
			pushFragment(Constants.SEARCH_IDENTIFIER, searchFrag, false, flag);
			break;

		case 3:
			viewAllTxt.setTextColor(Color.parseColor("#0174DF"));
			viewAllImg.setImageDrawable(MainActivity.this.getResources().getDrawable(
					R.drawable.taball2));
			ViewAllFragment v = new ViewAllFragment();
			pushFragment(Constants.VIEW_ALL_IDENTIFIER, v, false, flag);
			break;

		case 4:
			bookmarkedTxt.setTextColor(Color.parseColor("#0174DF"));
			bookmarkedImg.setImageDrawable(MainActivity.this.getResources()
					.getDrawable(R.drawable.bookmarked2));
			BookmarkedFragment b = new BookmarkedFragment();
			pushFragment(Constants.BOOKMARKED_IDENTIFIER, b, false, flag);
			break;

		case 5:
			mapTxt.setTextColor(Color.parseColor("#0174DF"));
			mapImg.setImageDrawable(MainActivity.this.getResources().getDrawable(
					R.drawable.tabmap2));
			MapFrag m = new MapFrag();
			pushFragment(Constants.MAP_IDENTIFIER, m, false, flag);
			break;

		}
	}

	/**
	 * Parses the bundled property XML off the UI thread while a progress dialog is shown; the
	 * dialog stays up until onPostExecute dismisses it, and touches outside it do not close it.
	 */
	class FetchCompletedList extends AsyncTask<Void, Void, String> {
		String result;
		ProgressDialog progressDialog = null;

		@Override
		protected String doInBackground(Void... params) {
			XmlPullParserFactory pullParserFactory;
			try {
				pullParserFactory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = pullParserFactory.newPullParser();
				InputStream in_s = getAssets().open("providence.xml");
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,
						false);
				// Namespace processing is turned off before input is set; a null encoding lets the
				// parser work out the encoding itself.
				parser.setInput(in_s, null);
				// An exception thrown before this assignment leaves Constants.ARRAYLIST as it was;
				// the two checked exceptions are only printed.
				Constants.ARRAYLIST = Utility.parseXML(parser);
				in_s.close();
				if (SearchFragment.searchlist == null
						|| SearchFragment.searchlist.size() == 0) {
					SearchFragment.searchlist = Constants.ARRAYLIST;
				}
				Utility.getArchitects(true);
				Utility.getFunctions(true);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// result is never assigned here, so onPostExecute receives null.
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(MainActivity.this);
			progressDialog.setMessage("Please wait");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

}
