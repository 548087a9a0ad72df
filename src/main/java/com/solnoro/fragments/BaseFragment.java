/*
 * Fragment base with an onBackPressed hook that returns false unless overridden.
 */
package com.solnoro.fragments;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment{
	
	public boolean onBackPressed(){
		return false;
	}

}
