/*
 * Background load of the installed user apps: doInBackground fills results, and onPostExecute
 * passes them to the callback if one was given, otherwise they are dropped.
 */
package com.telrirel.safeassistant;

import java.util.List;

public class ListLoadTask extends BaseAsyncTask {
	
	public List<KeyValueEntry> results;
	
	public ResultCallback callback;
	
	public ListLoadTask(ResultCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public java.lang.Void doInBackground(java.lang.Void... unused) {
		results = SystemInfo.getInstalledUserApps(this);
		return null;
	}
	
	@Override
	public void onPostExecute(java.lang.Void unused) {
		super.onPostExecute(unused);
		if(callback != null) {
			callback.onResult(results);
		}
	}
	
	public interface ResultCallback {
		void onResult(List<KeyValueEntry> results);
	}
    
}
