/*
 * Turns JSON response text into model lists. parserApp and parserLesson check the top-level
 * envelope and pass its "datas" array to getApp or getLesson. Those build one object per array
 * element and use defaults for absent keys. For each lesson, getLesson also calls loadThumb and
 * encodeContent. It then passes any non-empty result to LessonObj.AddAllLesson.
 */
package com.garleren.drama_english.server;

import android.content.Context;
import android.net.Uri;

import com.garleren.drama_english.models.LessonObj;
import com.garleren.drama_english.models.MoreAppObj;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJsonData {
	/**
	 * Characters that Uri.encode leaves as they are when getApp encodes link and icon URLs. URL
	 * separators and existing percent escapes therefore survive, while characters such as spaces
	 * are escaped.
	 */
	public static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

	public List<MoreAppObj> parserApp(Context context, String result)
			throws UnsupportedEncodingException {

		ArrayList<MoreAppObj> list = null;
		try {
			list = new ArrayList<MoreAppObj>();
			JSONObject jsMain = new JSONObject(result);

			String type = jsMain.getString("type");
			// The datas array is read only when type equals "1", ignoring case. Any other type
			// returns the empty list created above, not null.
			if ("1".compareToIgnoreCase(type) == 0) {
				JSONArray jsArray = jsMain.getJSONArray("datas");
				list = getApp(context, jsArray);
			}
		} catch (JSONException e) {
			// Malformed JSON, a missing type or datas key, or a non-object array element makes the
			// result null. Callers must therefore tell null (parse failure) apart from an empty
			// list (other type or no entries).
			list = null;
		}
		return list;
	}

	/**
	 * Converts each array element into a MoreAppObj, keeping array order. A key that is absent
	 * leaves its default. A non-numeric id throws NumberFormatException, which parserApp does not
	 * catch because it only catches JSONException.
	 */
	public ArrayList<MoreAppObj> getApp(Context context, JSONArray jsArray)
			throws UnsupportedEncodingException, JSONException {
		ArrayList<MoreAppObj> lstItems = new ArrayList<MoreAppObj>();

		for (int i = 0; i < jsArray.length(); i++) {
			JSONObject jsObj = jsArray.getJSONObject(i);
			// -1 marks an element without an id. The string fields default to empty.
			int ID = -1;
			String Name = "";
			String Link = "";
			String LinkPhoto = "";

			if (jsObj.has("id")) {
				ID = Integer.parseInt(jsObj.getString("id"));
			}

			if (jsObj.has("app_name")) {
				Name = jsObj.getString("app_name");
			}

			if (jsObj.has("app_link")) {
				Link = Uri.encode(jsObj.getString("app_link"),
						ALLOWED_URI_CHARS);
			}
			if (jsObj.has("app_icon")) {
				LinkPhoto = Uri.encode(jsObj.getString("app_icon"),
						ALLOWED_URI_CHARS);
			}

			MoreAppObj obj = new MoreAppObj(ID, Name, Link, LinkPhoto);

			lstItems.add(obj);

		}

		return lstItems;
	}

	public List<LessonObj> parserLesson(Context context, String result)
			throws UnsupportedEncodingException {

		ArrayList<LessonObj> list = null;
		try {
			list = new ArrayList<LessonObj>();
			JSONObject jsMain = new JSONObject(result);

			String type = jsMain.getString("type");
			if ("1".compareToIgnoreCase(type) == 0) {
				JSONArray jsArray = jsMain.getJSONArray("datas");
				list = getLesson(context, jsArray);
			}
		} catch (JSONException e) {
			list = null;
		}
		return list;
	}

	/**
	 * Builds LessonObj entries the same way getApp builds app entries. For example,
	 * {"id":"7","title":"A"} yields ID 7, title "A", the other strings empty and duration 0.
	 * Unlike app links, mp3 and image are stored without Uri encoding.
	 */
	public ArrayList<LessonObj> getLesson(Context context, JSONArray jsArray)
			throws UnsupportedEncodingException, JSONException {

		ArrayList<LessonObj> lstItems = new ArrayList<LessonObj>();

		for (int i = 0; i < jsArray.length(); i++) {

			JSONObject jsObj = jsArray.getJSONObject(i);

			int ID = -1;
			String episode = "";
			String rdate = "";
			String title = "";
			String data = "";
			String mp3 = "";
			String image = "";
			int duration = 0;

			if (jsObj.has("id")) {
				ID = Integer.parseInt(jsObj.getString("id"));
			}

			if (jsObj.has("episode")) {
				episode = jsObj.getString("episode");
			}

			if (jsObj.has("rdate")) {
				rdate = jsObj.getString("rdate");
			}

			if (jsObj.has("title")) {
				title = jsObj.getString("title");
			}

			if (jsObj.has("data")) {
				data = jsObj.getString("data");
			}

			if (jsObj.has("mp3")) {
				mp3 = jsObj.getString("mp3");
			}

			if (jsObj.has("image")) {
				image = jsObj.getString("image");
			}
			if (jsObj.has("duration")) {
				duration = Integer.parseInt(jsObj.getString("duration"));
			}

			LessonObj obj = new LessonObj(ID, episode, rdate, title, data, mp3,
					image, duration);

			obj.loadThumb(context);

			obj.encodeContent();

			lstItems.add(obj);

		}

		// With an empty array AddAllLesson is skipped, so it only ever receives at least one
		// lesson. It gets the same list object that is returned.
		if (lstItems.size() > 0) {
			LessonObj.AddAllLesson(lstItems);
		}

		return lstItems;
	}

}
