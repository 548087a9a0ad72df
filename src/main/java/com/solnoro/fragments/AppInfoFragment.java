/*
 * Shows the app information screen, held in portrait, with three tappable rows. onCreateView
 * inflates the layout, initView binds the rows, and setListeners attaches one shared click
 * listener. This order matters because setListeners uses the fields that initView sets. A tap on a
 * row opens the introduction, acknowledgement or authors screen by pushing a new fragment through
 * the hosting MainActivity.
 */
package com.solnoro.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belrera.facades.R;
import com.solnoro.start.MainActivity;
import com.project.constants.Constants;

public class AppInfoFragment extends Fragment {


	RelativeLayout introductionlay, acknowledgelay, authorslay;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Forces the hosting activity to portrait each time this view is created.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View view = inflater.inflate(R.layout.app_info, container, false);
		initView(view);
		initData();
		setListeners();
		return view;
	}

	public void initView(View view) {
		introductionlay = (RelativeLayout) view
				.findViewById(R.id.introductionlay);

		// The acknowledgement and authors rows use the layout ids seclay and thirdlay, which the
		// switch in mclick matches.
		acknowledgelay = (RelativeLayout) view.findViewById(R.id.seclay);
		authorslay = (RelativeLayout) view.findViewById(R.id.thirdlay);

	}

	public void initData() {

	}

	public void setListeners() {
		introductionlay.setOnClickListener(mclick);
		acknowledgelay.setOnClickListener(mclick);
		authorslay.setOnClickListener(mclick);

	}

	/**
	 * One listener serves all three rows and dispatches on the clicked view's id; each tap creates
	 * a fresh fragment instance.
	 */
	View.OnClickListener mclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.introductionlay:
				Fragment pf;
				// Pushes only when the host is MainActivity; other hosts ignore the click. All
				// three rows push under the same Constants.INFO_IDENTIFIER tag.
				if (getActivity() instanceof MainActivity) {
					pf = new Introduction();
					((MainActivity) getActivity()).pushFragment(
							Constants.INFO_IDENTIFIER, pf, false, true);
				}
				break;
			case R.id.seclay:
				if (getActivity() instanceof MainActivity) {
					pf = new AcknowledgementFragment();
					((MainActivity) getActivity()).pushFragment(
							Constants.INFO_IDENTIFIER, pf, false, true);
				}
				break;
			case R.id.thirdlay:
				if (getActivity() instanceof MainActivity) {
					pf = new Authors();
					((MainActivity) getActivity()).pushFragment(
							Constants.INFO_IDENTIFIER, pf, false, true);
				}
				break;

			default:
				break;
			}

		}
	};

}
