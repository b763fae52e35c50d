/*
 * Lists apps by name and icon and narrows the list with a search string. The full set lives in
 * items, which setListData fills and the filter never changes. Each filter pass builds a result
 * list from items, and publishResults replaces the adapter's own contents with it. Because items
 * is a separate copy, clearing the adapter does not lose entries for the next search.
 */
package com.garleren.drama_english.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleren.drama_english.R;
import com.garleren.drama_english.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * MoreApp Adapter
 */
public class MoreAppAdapter extends ArrayAdapter<MoreAppObj> {
	public Context context;

	private int resource;
	
	private LayoutInflater li;

	// Temporary Array List for filter items
	private ArrayList<MoreAppObj> filtered = null;

	// this is list that contains all of items, it will not change content when
	// user search
	public ArrayList<MoreAppObj> items = null;
	
	public int indexSelected = -1;

	private Filter filter;

	public MoreAppAdapter(Context context, int resource, List<MoreAppObj> objects) {
		super(context, resource, objects);
		items = new ArrayList<MoreAppObj>();
		filtered = new ArrayList<MoreAppObj>();
		setListData(objects);
		this.resource = resource;
		this.context = context;
		li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}

	public void setListData(List<MoreAppObj> newlist) {
		items.clear();
		filtered.clear();
		items.addAll(newlist);
		filtered.addAll(items);
	}

	private static class ViewHolder {
		TextView name;
		ImageView icon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final MoreAppObj item = getItem(position);

		if (convertView == null) {
			convertView = li.inflate(resource, parent, false);

			holder = new ViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.item_app_name);
			holder.name.setTypeface(BaseActivity.font);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_app_icon);
			
			convertView.setTag(holder);
		} else {			
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (item != null) {
			holder.name.setText(item.appName);
			if(item.appIcon != null)
			{
				holder.icon.setImageBitmap(item.appIcon);
			}					
			else
			{
				holder.icon.setImageBitmap(null);
			}
		}

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// Uses the app's appID as the row id.
		return getItem(position).appID;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public Filter getFilter() {
		// The filter is created once, on first request, and reused for every later search.
		if (filter == null) {
			filter = new ComplexFilter();
		}
		return filter;
	}

	private class ComplexFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults retval = new FilterResults();

			// Matching is a case-insensitive substring test with both sides upper-cased, so "dra"
			// becomes "DRA" and matches "Drama English". A null or empty constraint returns every
			// item.
			if (constraint != null && constraint.toString().length() > 0) {
				String s = constraint.toString().toUpperCase();
				ArrayList<MoreAppObj> filt = new ArrayList<MoreAppObj>();
				for (int i = 0; i < items.size(); i++) {
					MoreAppObj it = items.get(i);
					if (it.appName.toUpperCase().contains(s)) {
						filt.add(it);
					}
				}
				retval.count = filt.size();
				retval.values = filt;
			} else {
				synchronized (this) {
					retval.values = items;
					retval.count = items.size();
				}
			}
			return retval;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The adapter list is cleared and refilled one item at a time from the result, then
			// the views are invalidated so the list redraws with the new set.
			filtered = (ArrayList<MoreAppObj>) results.values;
			notifyDataSetChanged();
			clear();
			int l = filtered.size();
			for (int i = 0; i < l; i++)
				add(filtered.get(i));
			notifyDataSetInvalidated();
		}
	}

}
