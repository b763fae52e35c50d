/*
 * Represents one drama episode stored as a row of the English_Dramas table through ActiveAndroid,
 * with its text fields kept encrypted at rest. After loading, callers run decodeContent to decrypt
 * title, data, mp3 and image and to detect an mp3 already on disk. encodeContent turns those
 * fields back into ciphertext before a save. AddAllLesson saves a batch in one transaction, and
 * getAll reads every row ordered by episode, descending. The Parcelable part carries only the
 * eight columns between screens, while the thumbnail and play-state fields stay with each
 * instance.
 */
package com.garleren.drama_english.models;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.garleren.drama_english.activity.BaseActivity;
import com.garleren.drama_english.utils.AES256Cipher;

import java.io.File;
import java.util.List;

/**
 * Model of drama, it have avatar and mp3 link, title ...
 */
@Table(name = "English_Dramas")
public class LessonObj extends Model implements Parcelable {
	@Column(name = "Id")
	public int Id;
	@Column(name = "episode")
	public String episode;
	@Column(name = "rdate")
	public String rdate;
	@Column(name = "title")
	public String title;
	@Column(name = "data")
	public String data;
	@Column(name = "mp3")
	public String mp3;
	@Column(name = "image")
	public String image;
	@Column(name = "duration")
	public int duration;
	/**
	 * Filled only by loadThumb and not written to the parcel, so a lesson rebuilt from a Parcel
	 * has no thumbnail.
	 */
	public Bitmap bmThumb = null;
	//Current play status
	public int statusPlay = 0;
	public Integer playPercel = 0;
	public int timePlay = 0;
	public boolean isDownloaded = false;
	/**
	 * Where this episode's mp3 is kept once downloaded, set by decodeContent; removeFile deletes
	 * it.
	 */
	public File filePath = null;

	public LessonObj() {

	}

	public LessonObj(int _Id, String _episode, String _rdate, String _title,
			String _data, String _mp3, String _image, int _duration) {
		Id = _Id;
		episode = _episode;
		rdate = _rdate;
		title = _title;
		data = _data;
		mp3 = _mp3;
		image = _image;
		duration = _duration;

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one order without the
	 * other shifts every later value.
	 */
	public LessonObj(Parcel in) {
		Id = in.readInt();
		episode = in.readString();
		rdate = in.readString();
		title = in.readString();
		data = in.readString();
		mp3 = in.readString();
		image = in.readString();
		duration = in.readInt();
	}

	/**
	 * Decode AES and check whether the episode's mp3 is already stored
	 */
	public void decodeContent(Context _c) {
		title = AES256Cipher.AES_Decode(title,"AES_KEY_PLACEHOLDER_32_CHARACTER");
		data = AES256Cipher.AES_Decode(data,"AES_KEY_PLACEHOLDER_32_CHARACTER");
		mp3 = AES256Cipher.AES_Decode(mp3,"AES_KEY_PLACEHOLDER_32_CHARACTER");
		image = AES256Cipher.AES_Decode(image,"AES_KEY_PLACEHOLDER_32_CHARACTER");
		
		// The external storage root is tried first, and the app's internal files directory only
		// when that root does not exist. Either way the expected file is
		// <dir>/BBC_Drama/<episode>.mp3, so episode 12 maps to BBC_Drama/12.mp3, and a blank
		// decrypted mp3 skips the check. isDownloaded is only ever set true here, never reset.
		File storageDir = Environment.getExternalStorageDirectory();
		if (storageDir.exists())
		{			
			File fp = null;
			if(mp3 != null && mp3.length() > 0)
			{
				fp = new File(Environment.getExternalStorageDirectory()+"/BBC_Drama/"+episode+".mp3");
			}				
			filePath = fp;
			if(fp != null && fp.exists())
			{
				isDownloaded = true;
			}
		}
		else if(_c.getFilesDir().getAbsoluteFile().exists())
		{
			File fp = null;
			if(mp3 != null && mp3.length() > 0)
			{
				fp = new File(_c.getFilesDir().getAbsolutePath()+"/BBC_Drama/"+episode+".mp3");
			}				
			filePath = fp;
			if(fp != null && fp.exists())
			{
				isDownloaded = true;
			}
		}		
	}
	
	public void removeFile()
	{
		if(filePath != null && filePath.exists())
		{			
			filePath.delete();
		}
	}

	/**
	 * Encode AES
	 */
	public void encodeContent() {
		title = AES256Cipher.AES_Encode(title,"AES_KEY_PLACEHOLDER_32_CHARACTER") ;
		data = AES256Cipher.AES_Encode(data,"AES_KEY_PLACEHOLDER_32_CHARACTER");
		mp3 = AES256Cipher.AES_Encode(mp3,"AES_KEY_PLACEHOLDER_32_CHARACTER");
		image = AES256Cipher.AES_Encode(image,"AES_KEY_PLACEHOLDER_32_CHARACTER");
	}

	/**
	 * Load thumbnail of the episode from assets
	 */
	public void loadThumb(Context _c) {
		AssetManager assetManager = _c.getAssets();
		// The path is built from the episode field, so episode 5 looks for images/drama_5.jpg.
		bmThumb = BaseActivity.getBitmapFromAssets(assetManager, "images/drama_" + episode + ".jpg");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(Id);
		parcel.writeString(episode);
		parcel.writeString(rdate);
		parcel.writeString(title);
		parcel.writeString(data);
		parcel.writeString(mp3);
		parcel.writeString(image);
		parcel.writeInt(duration);
	}

	public static final Parcelable.Creator<LessonObj> CREATOR = new Parcelable.Creator<LessonObj>() {
		@Override
		public LessonObj createFromParcel(Parcel parcel) {
			return new LessonObj(parcel);
		}

		@Override
		public LessonObj[] newArray(int size) {
			return new LessonObj[size];
		}
	};

	/**
	 * Display the Id
	 */
	@Override
	public String toString() {
		return String.valueOf(Id);
	}

	public static List<LessonObj> getAll() {
		return new Select().from(LessonObj.class).orderBy("episode DESC").execute();
	}

	public static void AddAllLesson(List<LessonObj> lInputAdd) {
		// All saves share one transaction: if any save throws, setTransactionSuccessful is skipped
		// and endTransaction in the finally block rolls the whole batch back.
		ActiveAndroid.beginTransaction();
		try {
			for (LessonObj lessObj : lInputAdd) {
				lessObj.save();
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

}
