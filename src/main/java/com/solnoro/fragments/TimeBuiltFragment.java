/*
 * Lets the user pick a from and a to construction year with two seek bars and writes them straight
 * into Constants.FROM_DATE and TO_DATE, which SearchFragment reads as its date filter. Positions
 * map to years as progress*3.07 + 1707, truncated, so progress 0 is 1707 and 100 is about 2014.
 * Each bar's listener keeps from at or below to, and the back and reset handlers store the shown
 * values before leaving or restoring the full range.
 */
package com.solnoro.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrera.facades.R;
import com.solnoro.bean.PropertyInfo;
import com.project.constants.Constants;

import java.util.ArrayList;

public class TimeBuiltFragment extends BaseFragment{

	SeekBar fromseek;
	SeekBar toseek;
	Button resetbtn;
	TextView fromval;
	TextView toval;
	RelativeLayout back;
	ArrayList<PropertyInfo> searchlist = null;
	
	
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=null;
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			view= inflater.inflate(R.layout.date_built, container, false);
			initView(view);
			initData();
			setListeners();
		return view;
	}
	public void initView(View view)
	{
		resetbtn=(Button) view.findViewById(R.id.resetbtn);
		back = (RelativeLayout) view.findViewById(R.id.back);
		fromval= (TextView) view.findViewById(R.id.fromval);
		toval =  (TextView) view.findViewById(R.id.toval);
		fromseek =(SeekBar) view.findViewById(R.id.seekBar1);
		toseek = (SeekBar) view.findViewById(R.id.seekBar2);
		searchlist = new ArrayList<PropertyInfo>();
	}
	public void initData()
	{
		fromval.setText(Constants.FROM_DATE);
		toval.setText(Constants.TO_DATE);
		
		// Inverse of the listener mapping, truncated: 1850 gives 143/3.07 = 46.58, so progress 46,
		// which maps back to 1848; listeners are attached only after this, so these calls do not
		// rewrite the stored years.
		int from = (int) ((Integer.parseInt(Constants.FROM_DATE)-1707)/3.07);
		fromseek.setProgress(from);
		
		int to = (int) ((Integer.parseInt(Constants.TO_DATE)-1707)/3.07);
		toseek.setProgress(to);
	}
	public void setListeners()
	{
		back.setOnClickListener(mclick);
		resetbtn.setOnClickListener(mclick);
		fromseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				int val;
				// If from passes to, it snaps back to to's position and takes to's year, and to
				// moves one step right; that setProgress fires to's listener, which stores a new
				// to year.
				if(progress>toseek.getProgress())
				{
					seekBar.setProgress(toseek.getProgress());
					val =(int)((toseek.getProgress()*3.07)+1707);
					toseek.setProgress(toseek.getProgress()+1);
				}else
				{
					val =(int)((progress*3.07)+1707);
				}
				
				fromval.setText(""+val);
				Constants.FROM_DATE = fromval.getText().toString();
			}
		});
		
		toseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				int val;
				// Mirror rule: to cannot go below from, and from is pushed one step left, which
				// fires its own listener.
				if(progress<fromseek.getProgress())
				{
					seekBar.setProgress(fromseek.getProgress());
					 val = (int)((fromseek.getProgress()*3.07)+ 1707);
					 fromseek.setProgress(fromseek.getProgress()-1);
				}else
				{
					val = (int)((progress*3.07)+ 1707);
				}
				toval.setText(""+val);
				Constants.TO_DATE = toval.getText().toString();
			}
		});
	}
	View.OnClickListener mclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.back:
				// Stores the labels' years before going back so SearchFragment reads them.
				Constants.FROM_DATE = fromval.getText().toString();
				Constants.TO_DATE = toval.getText().toString();
				getActivity().onBackPressed();
				break;
			case R.id.resetbtn:
				// These setProgress calls fire the bar listeners, which recompute years from
				// positions; the assignments that follow run last, so Constants hold exactly 1707
				// and 2014.
				fromval.setText("1707");
				toval.setText("2014");
				fromseek.setProgress(0);
				toseek.setProgress(100);
				Constants.FROM_DATE="1707";
				Constants.TO_DATE="2014";
				break;
			default:
				break;
			}
		}
	};
}
