/*
 * Holds one menu entry's id, label and icon, and can be passed between components in a Parcel.
 */
package com.garleren.drama_english.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Item of the main menu: id, name and icon
 */
public class MenuObj  implements Parcelable{
	public int ID;
	public String name ;
	public Bitmap bitmap;
	
	public MenuObj()
	{
		
	}
	
	public MenuObj(int id, String Name, Bitmap BMIcon)
	{
		ID = id;
		name  = Name;
		bitmap = BMIcon;
	}
	
	/**
	 * Only ID and name cross the Parcel, read in the order writeToParcel writes them, so a rebuilt
	 * entry has a null bitmap and MenuAdapter then leaves its icon view unchanged.
	 */
	public MenuObj(Parcel in)
	{
		ID = in.readInt();
		name =in.readString(); 
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(ID);
		parcel.writeString(name);
	}
	
	public static final Parcelable.Creator<MenuObj> CREATOR = new Parcelable.Creator<MenuObj>() {
		@Override
		public MenuObj createFromParcel(Parcel parcel) {
			return new MenuObj(parcel);
		}

		@Override
		public MenuObj[] newArray(int size) {
			return new MenuObj[size];
		}
	};

	/**
	 * Override to display name
	 */
	@Override
	public String toString() {
		return name;
	}

}
