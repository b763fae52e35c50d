/*
 * Binds lessons to rows of an inflated layout: thumbnail, title, date, play state and download
 * state. statusPlay 0 is idle, 1 loading (a spinner takes the play button's place), 2 playing
 * (button selected, reads Pause) and 3 paused; in 2 and 3 the row shows the played percent and
 * time. MainActivity calls getView with an existing row to refresh only that row, so every bind
 * resets all of the row's views. Clicks on the row, the play button or the download button reach
 * the LessonListener with the item and its position.
 */
package com.garleren.drama_english.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garleren.drama_english.R;
import com.garleren.drama_english.activity.BaseActivity;
import com.garleren.drama_english.utils.StringUtil;

import java.util.List;

/**
 * Lesson Adapter
 * 
 * Shows the lessons with thumbnail, title, date, play and download buttons
 */
public class LessonAdapter extends ArrayAdapter<LessonObj> {

	public Context context;

	private int resource;
	
	private LayoutInflater li;

	private LessonListener listener = null;

	public LessonAdapter(Context context, int resource, List<LessonObj> lessons, LessonListener mlistener) {
		super(context, resource, lessons);
		this.resource = resource;
		this.context = context;
		this.listener = mlistener;
		li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private static class ViewHolder {
		ImageView thumb;
		TextView title;
		TextView date;
		TextView time;
		Button btnPlay;
		ProgressBar loading;
		Button btnDown;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final LessonObj item = getItem(position);

		if (convertView == null) {
			convertView = li.inflate(resource, parent, false);

			holder = new ViewHolder();

			holder.thumb = (ImageView) convertView.findViewById(R.id.item_lesson_thumb);
			holder.title = (TextView) convertView.findViewById(R.id.item_lesson_title);
			holder.title.setTypeface(BaseActivity.font);
			holder.date = (TextView) convertView.findViewById(R.id.item_lesson_date);
			holder.date.setTypeface(BaseActivity.font);
			holder.time = (TextView) convertView.findViewById(R.id.item_lesson_time);
			holder.time.setTypeface(BaseActivity.font);
			holder.btnPlay = (Button) convertView.findViewById(R.id.item_lesson_play);
			holder.btnPlay.setTypeface(BaseActivity.font);
			holder.loading = (ProgressBar) convertView.findViewById(R.id.item_lesson_loading);
			holder.btnDown = (Button) convertView.findViewById(R.id.item_lesson_down);
			holder.btnDown.setTypeface(BaseActivity.font);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (item != null) {
			// A lesson whose thumbnail is not loaded yet shows the placeholder, so a recycled row
			// never keeps another lesson's picture.
			if (item.bmThumb != null) {
				holder.thumb.setImageBitmap(item.bmThumb);
			} else {
				holder.thumb.setImageResource(R.drawable.lesson_thumb);
			}
			holder.title.setText(item.title);
			holder.date.setText(item.rdate);

			// Loading hides the play button behind the spinner; playing selects it; the time
			// line is shown only while playing or paused.
			if (item.statusPlay == 1) {
				holder.btnPlay.setVisibility(View.INVISIBLE);
				holder.loading.setVisibility(View.VISIBLE);
			} else {
				holder.btnPlay.setVisibility(View.VISIBLE);
				holder.loading.setVisibility(View.GONE);
			}
			holder.btnPlay.setSelected(item.statusPlay == 2);
			holder.btnPlay.setText((item.statusPlay == 2) ? "Pause" : "Play");
			holder.btnPlay.setContentDescription(holder.btnPlay.getText());
			if (item.statusPlay == 2 || item.statusPlay == 3) {
				holder.time.setText(item.playPercel + "%  " + StringUtil.getStringforTime(item.timePlay));
				holder.time.setVisibility(View.VISIBLE);
			} else {
				holder.time.setText("");
				holder.time.setVisibility(View.INVISIBLE);
			}

			holder.btnDown.setSelected(item.isDownloaded);
			holder.btnDown.setText((item.isDownloaded) ? "Saved" : "Download");
			holder.btnDown.setContentDescription(holder.btnDown.getText());

			holder.btnPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.click_play_audio(item, position);
				}
			});
			holder.btnDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.click_down(item, position);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.click_item(item, position);
				}
			});
		}

		return convertView;
	}

	/**
	 * Listening user clicks on a lesson row
	 */
	abstract public static class LessonListener {
		/**
		 * Called with the bound lesson and its row position after a click on the row.
		 */
		public abstract void click_item(LessonObj obj, int index);

		/**
		 * Called after a click on the row's play button.
		 */
		public abstract void click_play_audio(LessonObj obj, int index);

		/**
		 * Called after a click on the row's download button.
		 */
		public abstract void click_down(LessonObj obj, int index);
	}

}
