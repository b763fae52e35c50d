/*
 * Holds the network timeouts used by the HTTP tasks. Builds request URLs for the banner list, the
 * lesson data and the update check by appending query parameters to fixed bases.
 */
package com.garleren.drama_english.server;

public class ServerConfigs {

	// connect and session timeout
	public static final int CONNECT_TIMEOUT = 1000 * 60; //milliseconds;
	/**
	 * Both timeouts are 60000 ms. AsyncTaskBitmap applies them as its connect and read timeouts.
	 */
	public static final int SESSION_TIMEOUT = 1000 * 60; //milliseconds;
	
	public String loadapp(String typeOS) {
		StringBuffer data = new StringBuffer("http://banner-host.example/Music4U/");

		data.append("extention.php?action=get_banner");

		data.append("&type_os=").append(typeOS);

		return data.toString();
	}

	public String getData() {

		StringBuffer data = new StringBuffer("http://drama-host.example/");
	
		data.append("BBC_English/MyBBC.php?action=get_drama");

		return data.toString();
	}

	public String checkUpdate(String typeOS, String appVersion) {

		StringBuffer data = new StringBuffer("http://drama-host.example/");
		data.append("BBC_English/MyBBC.php?action=checkupdate_drama");

		data.append("&type_os=").append(typeOS);
		data.append("&app_version=").append(appVersion);
		data.append("&key_api=").append("YOUR_API_KEY");
		return data.toString();
	}

}
