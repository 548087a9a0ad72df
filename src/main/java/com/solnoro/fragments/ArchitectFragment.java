/*
 * Lists architects with a checkbox each, so the user can tick them one at a time or all at once,
 * and holds the screen in portrait. The adapter uses the shared Constants.FINAL_ARCH list
 * directly, so ticks made here change the check flags of the shared entries. Select-all and
 * deselect-all call Utility.getArchitects and then rebuild the adapter so the rows reread those
 * flags. The greyed button marks which bulk action was applied last, and any single-row tap clears
 * that mark.
 */
package com.solnoro.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrera.facades.R;
import com.solnoro.bean.ArchitectInfo;
import com.solnoro.util.Utility;
import com.project.constants.Constants;

import java.util.ArrayList;

public class ArchitectFragment extends BaseFragment {
	RelativeLayout back;
	ListView listview;
	ArchAdapter adapter;

	Button selectAll, deselectAll;
	ArrayList<ArchitectInfo> archlist = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View view = inflater.inflate(R.layout.architect_list, container, false);
		initView(view);
		initData();
		setListeners();
		return view;
	}

	public void initView(View view) {
		deselectAll = (Button) view.findViewById(R.id.deselectallbtn);
		selectAll = (Button) view.findViewById(R.id.selectallbtn);
		back = (RelativeLayout) view.findViewById(R.id.back);

		listview = (ListView) view.findViewById(R.id.listView1);

		// Select-all starts in the greyed, last-applied state.
		selectAll.setTextColor(Color.LTGRAY);
	}

	public void initData() {

	}

	public void setListeners() {

		// The adapter is built here, after initView has found listview.
		settingAdapter();
		back.setOnClickListener(mclick);
		selectAll.setOnClickListener(mclick);
		deselectAll.setOnClickListener(mclick);

	}

	public void settingAdapter() {
		// When FINAL_ARCH is null or empty, no adapter is set, so the list stays empty or keeps
		// its previous adapter.
		if (Constants.FINAL_ARCH != null && Constants.FINAL_ARCH.size() > 0) {
			adapter = new ArchAdapter(getActivity(), Constants.FINAL_ARCH);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	View.OnClickListener mclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.deselectallbtn:
				// Rebuilding the adapter afterwards makes every row redraw from the updated check
				// flags.
				Utility.getArchitects(false);
				settingAdapter();
				updateButtonsUI(deselectAll);

				break;
			case R.id.selectallbtn:
				Utility.getArchitects(true);
				settingAdapter();
				updateButtonsUI(selectAll);

				break;

			case R.id.back:
				getActivity().onBackPressed();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Whites both buttons, then greys only the one passed in.
	 */
	private void updateButtonsUI(Button btn) {

		deselectAll.setTextColor(Color.WHITE);
		selectAll.setTextColor(Color.WHITE);

		btn.setTextColor(Color.LTGRAY);

	}

	class ArchAdapter extends BaseAdapter {

		Context context;
		ArrayList<ArchitectInfo> list = new ArrayList<ArchitectInfo>();

		public ArchAdapter(Context context, ArrayList<ArchitectInfo> list) {

			this.context = context;
			// Keeps the caller's list itself, not a copy, so the empty list from the field
			// initializer is replaced.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final ArchitectInfo info = list.get(position);

			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(
						R.layout.architect_custom, null);

			RelativeLayout RelativeLayout1 = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout1);
			TextView count = (TextView) convertView.findViewById(R.id.count);
			TextView archtext = (TextView) convertView
					.findViewById(R.id.archtext);
			CheckBox check = (CheckBox) convertView.findViewById(R.id.checkBox1);

			// even position
			if ((position + 2) % 2 == 0) {

				// For non-negative positions, (position + 2) % 2 equals position % 2. Row 0 gets
				// dark_black, while row 3 gives 5 % 2 = 1 and gets light_black, which stripes the
				// list.
				RelativeLayout1.setBackgroundColor(Color
						.parseColor(getString(R.color.dark_black)));

			} else {
				RelativeLayout1.setBackgroundColor(Color
						.parseColor(getString(R.color.light_black)));

			}
			// The tag is set again on each bind because convertView may be a recycled row;
			// findViewWithTag then reaches this row's checkbox by the architect's name.
			check.setTag(info.getName());
			if (info.isCheck()) {
				((CheckBox) convertView.findViewWithTag(info.getName()))
						.setChecked(true);
			} else {
				((CheckBox) convertView.findViewWithTag(info.getName()))
						.setChecked(false);
			}

			count.setText("" + info.getCount());
			archtext.setText(info.getName());

			// A new listener is attached on each bind and captures this row's info, so a recycled
			// view toggles the architect it currently shows.
			RelativeLayout1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					boolean ischeck = false;
					if (info.isCheck()) {
						((CheckBox) v.findViewWithTag(info.getName()))
								.setChecked(false);
						ischeck = false;
					} else {
						((CheckBox) v.findViewWithTag(info.getName()))
								.setChecked(true);
						ischeck = true;
					}
					info.setCheck(ischeck);
					// Also sets the flag on the first FINAL_ARCH entry whose trimmed name matches,
					// ignoring case; the loop stops at that first match.
					for (int i = 0; i < Constants.FINAL_ARCH.size(); i++) {
						if (Constants.FINAL_ARCH.get(i).getName().trim()
								.equalsIgnoreCase(info.getName().trim())) {
							Constants.FINAL_ARCH.get(i).setCheck(ischeck);
							break;
						}
					}
					// A single toggle leaves a mixed selection, so neither bulk button stays
					// greyed.
					selectAll.setTextColor(Color.WHITE);
					deselectAll.setTextColor(Color.WHITE);

				}
			});

			return convertView;
		}

	}

}
