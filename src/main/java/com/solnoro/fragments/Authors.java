package com.solnoro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrera.facades.R;

/**
 * Authors page of the Info tab: a text page, so back returns to the Info tab.
 */
public class Authors extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.authors, container, false);
	}

}
