/*
 * Lists the function entries held in the shared Constants.FINAL_FUNCTION, each row with a pin
 * image, a count and a checkbox, and lets the user toggle entries one by one or all at once. The
 * select-all and deselect-all buttons call Utility.getFunctions with true or false and then
 * rebuild the adapter over the same shared list. Tapping a row flips the check flag on that entry
 * and on the FINAL_FUNCTION entry with the same name. Text colour marks which bulk button was used
 * last: light grey for the active one, white for the other, and any single toggle sets both back
 * to white.
 */
package com.solnoro.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrera.facades.R;
import com.solnoro.bean.ArchitectInfo;
import com.solnoro.util.Utility;
import com.project.constants.Constants;

import java.util.ArrayList;

public class FunctionFragment extends BaseFragment {
	ListView  listview;
	Button  deselectAll,selectAll;
	RelativeLayout back;
	TextView title;
	boolean isSelectAll,isDeselectAll;
	ArchAdapter adapter;
	ArrayList<ArchitectInfo> archlist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	   
	}

	

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View view = inflater.inflate(R.layout.architect_list, container, false);
		initView(view);
		initData();
		setListeners();
		return view;
	}

	public void initView(final View view) {
		deselectAll=(Button)view.findViewById(R.id.deselectallbtn);
		selectAll=(Button)view.findViewById(R.id.selectallbtn);
		back = (RelativeLayout)view.findViewById(R.id.back);
		listview = (ListView)view.findViewById(R.id.listView1);
		title=(TextView)view.findViewById(R.id.title);
		title.setText("Function");
		// Select-all starts highlighted, so its state is taken as active when the screen opens.
		selectAll.setTextColor(Color.LTGRAY);
	}

	public void initData() {
	
	}

	public void setListeners() {
		// The adapter is set here at view creation. A null or empty FINAL_FUNCTION leaves the list
		// without an adapter.
		settingAdapter();
		back.setOnClickListener(mclick);
		selectAll.setOnClickListener(mclick);
		deselectAll.setOnClickListener(mclick);
		
	}
	public void settingAdapter(){
		if(Constants.FINAL_FUNCTION!=null&&Constants.FINAL_FUNCTION.size()>0){
		adapter = new ArchAdapter(getActivity(),Constants.FINAL_FUNCTION);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		}	
	}
	/**
	 * One listener serves the three clickable views, branching on the view id.
	 */
	View.OnClickListener mclick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.deselectallbtn:
				 Utility.getFunctions(false);
				 settingAdapter();
				 updateButtonsUI(deselectAll);
				break;
			case R.id.selectallbtn:
				Utility.getFunctions(true);
				settingAdapter();
				updateButtonsUI(selectAll);
				break;
			case R.id.back:
			    getActivity().onBackPressed();
				break;
			
			}

		}
	};
	// Highlights the given button and resets the other one.
	private void updateButtonsUI(Button btn) {
		deselectAll.setTextColor(Color.WHITE);
		selectAll.setTextColor(Color.WHITE);
		// For example, after deselect-all the deselect button is light grey and the select button
		// is white.
		btn.setTextColor(Color.LTGRAY);
	}
	class ArchAdapter extends BaseAdapter {

		Context context;
		ArrayList<ArchitectInfo> list;

		public ArchAdapter(Context context,ArrayList<ArchitectInfo> list) {
			this.context = context;
			this.list = list;

		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ArchitectInfo info = list.get(position);
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.function_cust, null);
			}
			RelativeLayout  RelativeLayout1=(RelativeLayout)convertView.findViewById(R.id.RelativeLayout1);
			ImageView image=(ImageView)convertView.findViewById(R.id.image);
			TextView count=(TextView)convertView.findViewById(R.id.count);
			TextView archtext=(TextView)convertView.findViewById(R.id.archtext);          
			final CheckBox check = (CheckBox)convertView.findViewById(R.id.checkBox1);
			// The pin name comes from the entry name: "Civic Hall" becomes "civichall_pin".
			// getIdentifier returns 0 when no drawable has that name.
			String name=info.getName().replace(" ","").toLowerCase().trim()+"_pin";
			int drawable= getResources().getIdentifier(name,"drawable",context.getPackageName());
			// A name with no pin of its own gets the red pin, as on the map.
			Drawable draw=getResources().getDrawable(drawable != 0 ? drawable : R.drawable.redpin);
			if(draw!=null)
			  image.setBackgroundDrawable(draw);
			
			// For non-negative positions this equals position % 2, so even rows get the dark
			// colour and odd rows the light one.
			if((position+2)%2 == 0){
				 RelativeLayout1.setBackgroundColor(Color.parseColor(getString(R.color.dark_black)));
			}
			else{
				 RelativeLayout1.setBackgroundColor(Color.parseColor(getString(R.color.light_black)));
			}
	         // Recycled row views keep their old checkbox state, so the box is tagged with the
	         // entry name and set from info.isCheck every time the row is drawn.
	         check.setTag(info.getName());
	         if(info.isCheck())
			   ((CheckBox) convertView.findViewWithTag(info.getName())).setChecked(true);
	              else
	         ((CheckBox) convertView.findViewWithTag(info.getName())).setChecked(false);
			count.setText(""+info.getCount());
			archtext.setText(info.getName());
			RelativeLayout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean flag;
					if(info.isCheck()){
						((CheckBox) v.findViewWithTag(info.getName())).setChecked(false);
						flag=false;
					}
					else
						{
						((CheckBox) v.findViewWithTag(info.getName())).setChecked(true);
					    flag=true;
						}
					// Writes the flag to this entry, then to the first FINAL_FUNCTION entry whose
					// trimmed name matches, ignoring case, so both stay in step.
					info.setCheck(flag);
					for(int i=0;i<Constants.FINAL_FUNCTION.size();i++){
					if(Constants.FINAL_FUNCTION.get(i).getName().trim().equalsIgnoreCase(info.getName().trim())){
						Constants.FINAL_FUNCTION.get(i).setCheck(flag);
						break;
					   }	
					}
					// A single toggle means no bulk selection holds any longer, so neither button
					// stays highlighted.
					selectAll.setTextColor(Color.WHITE);
					deselectAll.setTextColor(Color.WHITE);
				}
			});
		
			return convertView;
		}  

	}

}
