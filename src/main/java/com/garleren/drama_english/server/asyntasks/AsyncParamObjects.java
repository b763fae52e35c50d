/*
 * Holds one key/value pair, with both fields public and mutable.
 */
package com.garleren.drama_english.server.asyntasks;

public class AsyncParamObjects {
	public String paramKey;
	public String paramValue;
	
	public AsyncParamObjects(String key,String value){
		paramKey="";
		paramValue="";
		
		paramKey=key;
		paramValue=value;
	}
}
