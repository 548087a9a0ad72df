/*
 * Shows the splash layout for two seconds, then opens MainActivity and closes itself; on the first
 * launch it first records a start time and an expiry time in a private preferences file.
 */
package com.solnoro.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.belrera.facades.R;

public class Splash extends Activity
{
	
	private static long SPLASH_TIME = 2000;
	SharedPreferences pref = null ;
	
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable(){

		@Override
		public void run() {
			Intent in = new Intent(Splash.this,MainActivity.class);
			startActivity(in);
			finish();
		}
		
	};
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		pref = getSharedPreferences("file", Context.MODE_PRIVATE);
		checkDate();
	}
	
	public void checkDate()
	{
		Editor ed = pref.edit();
		long temp = System.currentTimeMillis();
		if( pref.getLong("cur", 0) == 0)
		{
			// first launch: store the current time and an expiry ten days ahead
			long date = 24*60*60*1000;
			// One day is 86,400,000 ms, so the expiry is the current time plus 864,000,000 ms.
			long    k = temp+date*10;
			ed.putLong("cur", temp);
			ed.putLong("exp", k);
			ed.commit();
			handler.postDelayed(runnable,SPLASH_TIME);
		}else
		{
			long s = pref.getLong("cur", 0);
			long ee = pref.getLong("exp", 0);
			handler.postDelayed(runnable,SPLASH_TIME);
		}
	}
	
	@Override
	public void finish() {
		// Cancels a pending switch, so finishing early does not still open MainActivity two
		// seconds later.
		if(handler!=null &&runnable != null)
			handler.removeCallbacks(runnable);
		super.finish();
	}
	
}
