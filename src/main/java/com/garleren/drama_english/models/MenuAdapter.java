/*
 * Binds menu entries to rows of an inflated layout, styling an entry as a section header when its
 * ID is -1 and as a clickable item otherwise. Rows are recycled through a ViewHolder cached in the
 * view tag, so every bind resets visibility, colours, text size and typeface in both branches.
 * Clicks on the icon, the name or the row all reach the MenuListener with the item and its
 * position, and headers get no listeners here.
 */
package com.garleren.drama_english.models;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garleren.drama_english.R;
import com.garleren.drama_english.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu Adapter
 * 
 * Shows the menu items with icon and name; items with ID -1 are section headers
 */
public class MenuAdapter extends ArrayAdapter<MenuObj> {	

	public Context context;

	private int resource;
	
	private LayoutInflater li;

	//this is list that contains all of items
	public ArrayList<MenuObj> items = null;
	
	private MenuListener listener = null;

	public MenuAdapter(Context context, int resource, List<MenuObj> objects,MenuListener mlistener) {
		super(context, resource, objects);
		// items is a separate copy; getItem, which getView and getItemId use, reads the list
		// handed to super, so setListData refreshes only this copy.
		items = new ArrayList<MenuObj>();
		setListData(objects);
		this.resource = resource;
		this.context = context;		
		this.listener = mlistener;
		li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setListData(List<MenuObj> newlist) {
		items.clear();
		items.addAll(newlist);
	}

	private static class ViewHolder {
		TextView name;
		ImageView imgMenu;
		ImageView imgNext;
		RelativeLayout layout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final MenuObj item = getItem(position);
		
		// Views are looked up once per inflated row and stored in the tag, and later binds of a
		// recycled row reuse them.
		if (convertView == null) {
			convertView = li.inflate(resource, parent, false);

			holder = new ViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.item_menu_name);
			holder.name.setTypeface(BaseActivity.font);
			holder.imgMenu = (ImageView) convertView.findViewById(R.id.item_menu_icon);
			holder.imgNext = (ImageView) convertView.findViewById(R.id.item_menu_next);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.menu_layout);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (item != null) {
			holder.name.setText(item.name);
			if(item.bitmap != null)
			{
				holder.imgMenu.setImageBitmap(item.bitmap);
			}
			// Header style: icon and arrow hidden, black background, larger bold accent-coloured
			// text.
			if(item.ID == -1)
			{
				holder.imgMenu.setVisibility(View.GONE);
				holder.imgNext.setVisibility(View.GONE);
				holder.layout.setBackgroundColor(Color.parseColor("#000000"));
				holder.name.setTextColor(Color.parseColor("#62bbb9"));
				holder.name.setTextSize(19);
				holder.name.setTypeface(BaseActivity.fontBold);
			}
			else
			{
				holder.imgMenu.setVisibility(View.VISIBLE);
				holder.imgNext.setVisibility(View.VISIBLE);
				holder.layout.setBackgroundColor(Color.parseColor("#101010"));			
				holder.name.setTextColor(Color.parseColor("#ffffff"));
				holder.name.setTextSize(15);
				holder.name.setTypeface(BaseActivity.font);
			}			
		}
		if(item.ID != -1)
		{
			holder.imgMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.click_item(item,position);					
				}
			});
			holder.name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.click_item(item,position);					
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					listener.click_item(item,position);					
				}
			});
		}
		else
		{
			// a recycled item row drops the listeners of the item it showed
			holder.imgMenu.setOnClickListener(null);
			holder.name.setOnClickListener(null);
			convertView.setOnClickListener(null);
		}
	

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// Returns the menu entry's own ID, so every header row reports -1.
		return getItem(position).ID;
	}

	@Override
	public boolean hasStableIds() {
		// header rows share the id -1
		return false;
	}
	
	/**
	 * Listening user click on a menu item
	 */
	abstract public static class MenuListener {
		/**
		 * Called with the bound item and its row position after a click anywhere in a non-header
		 * row.
		 */
		public abstract void click_item(MenuObj it,int position);
	}

}
