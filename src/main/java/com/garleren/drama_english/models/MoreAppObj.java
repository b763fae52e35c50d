/*
 * Describes one promoted app by id, name, store link and icon link, plus an icon bitmap that is
 * never parcelled.
 */
package com.garleren.drama_english.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * MoreApp object contains appName, appIcon, appID, appLink
 */
public class MoreAppObj implements Parcelable {
	public String appName;
	public Bitmap appIcon;
	public String appLink;
	public String appLinkIcon;
	public Integer appID = -1;

	/**
	 * Reads in the same order writeToParcel writes; appIcon is not carried, so it is null after
	 * unparcelling.
	 */
	public MoreAppObj(Parcel in) {
		appID = in.readInt();
		appName = in.readString();
		appLink = in.readString();
		appLinkIcon = in.readString();

	}

	public MoreAppObj(Integer id, String name, String link, String linkicon) {
		appID = id;
		appName = name;
		appLink = link;
		appLinkIcon = linkicon;
	}

	/**
	 * Copies every parcelled field from obj but keeps this object's appIcon, so a refreshed entry
	 * retains its loaded icon.
	 */
	public void update(MoreAppObj obj) {
		appID = obj.appID;
		appName = obj.appName;
		appLink = obj.appLink;
		appLinkIcon = obj.appLinkIcon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(appID);
		parcel.writeString(appName);
		parcel.writeString(appLink);
		parcel.writeString(appLinkIcon);
	}

	public static final Parcelable.Creator<MoreAppObj> CREATOR = new Parcelable.Creator<MoreAppObj>() {
		@Override
		public MoreAppObj createFromParcel(Parcel parcel) {
			return new MoreAppObj(parcel);
		}

		@Override
		public MoreAppObj[] newArray(int size) {
			return new MoreAppObj[size];
		}
	};

	/**
	 * Override to display app's name
	 */
	@Override
	public String toString() {
		return appName;
	}
}
