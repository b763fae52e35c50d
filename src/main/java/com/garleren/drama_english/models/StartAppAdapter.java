/*
 * Shows native ads from the StartApp SDK as rows with a title, a description and an image, reusing
 * row views through a ViewHolder. Each bind of a non-null ad reports an impression to the SDK.
 * Taps anywhere on the row go to MyListener.clickitem with that ad.
 */
package com.garleren.drama_english.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleren.drama_english.R;
import com.garleren.drama_english.activity.BaseActivity;
import com.startapp.android.publish.nativead.NativeAdDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * StartApp Adapter
 */
public class StartAppAdapter extends ArrayAdapter<NativeAdDetails> {	

	public Context context;

	private int resource;
	
	private LayoutInflater li;

	//this is list that contains all of items
	public ArrayList<NativeAdDetails> items = null;
	
	private MyListener listener;

	/**
	 * The listener must be non-null, because every click handler calls it without a check.
	 */
	public StartAppAdapter(Context context, int resource, List<NativeAdDetails> objects,MyListener mylisstner) {
		super(context, resource, objects);
		// items is a separate copy; getView reads ads through getItem, which uses the list given
		// to super, so setListData does not change what is shown.
		items = new ArrayList<NativeAdDetails>();
		setListData(objects);
		this.resource = resource;
		this.context = context;	
		this.listener = mylisstner;
		li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}

	public void setListData(List<NativeAdDetails> newlist) {
		items.clear();
		items.addAll(newlist);
	}

	private static class ViewHolder {
		TextView name;
		ImageView icon;
		TextView desc;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final NativeAdDetails item = getItem(position);
		
		if (convertView == null) {
			convertView = li.inflate(resource, parent, false);

			holder = new ViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.app_name);
			holder.name.setTypeface(BaseActivity.font);
			holder.desc = (TextView) convertView.findViewById(R.id.app_Desc);
			holder.desc.setTypeface(BaseActivity.fontThink);
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);		
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (item != null) {
			holder.name.setText(item.getTitle());
			holder.desc.setText(item.getDescription());
			// An ad without a bitmap clears the icon a recycled row showed.
			if(item.getImageBitmap() != null)
			{
				holder.icon.setImageBitmap(item.getImageBitmap());
			}
			else
			{
				holder.icon.setImageBitmap(null);
			}
			
			// Runs on every bind, so an ad scrolled off and back into view reports another
			// impression.
			item.sendImpression(context);
			
		}
		
		//every part of the row reports a click on the ad
		holder.name.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				listener.clickitem(item);					
			}
		});
		
		holder.icon.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				listener.clickitem(item);					
			}
		});
		
		holder.desc.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				listener.clickitem(item);					
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				listener.clickitem(item);					
			}
		});

		return convertView;
	}

	@Override
	public long getItemId(int position) {		
		// Row ids are simply positions in the list.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	/**
	 * Listening user click on an ad
	 */
	abstract public static class MyListener {
		/**
		 * Listening click item
		 * @param details
		 */
		public abstract void clickitem(NativeAdDetails details);
	}

}
