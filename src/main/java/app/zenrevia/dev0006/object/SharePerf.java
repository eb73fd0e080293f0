/*
 * Wraps one private SharedPreferences file, myPerf, behind a lazily created shared instance with
 * int and string getters and setters. setup must run once with a Context before any getter or
 * setter, since they all use the preferences object it opens; later setup calls keep the first
 * one.
 */
package app.zenrevia.dev0006.object;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePerf{
	private static SharePerf Instance;
	public static SharePerf getInstance(){
		if(Instance == null)
			Instance = new SharePerf();
		return Instance;
		
	}
	
	private String shareKeyUpdate = "myPerf";
	
	public SharePerf(){
		
	}
	SharedPreferences sharePreferences;
	public void setup(Context c) {
		if (sharePreferences == null) 
			sharePreferences = c.getSharedPreferences(shareKeyUpdate, Context.MODE_PRIVATE);
			
	}
	public void setIntValue(String key,int value){
		// commit writes synchronously on the calling thread.
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	public int getIntValue(String key) {
		// Missing keys read as 0, the same as a stored 0.
		return sharePreferences.getInt(key, 0);
	}
	
	public void setStringValue(String key,String data){
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putString(key, data);
		editor.commit();
	}
	public String getStringValue(String key) {
		// Missing keys read as an empty string.
		return sharePreferences.getString(key, "");
	}
			
}
