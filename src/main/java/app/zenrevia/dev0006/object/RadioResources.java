/*
 * Holds the one shared state of radio playback: the current station, a status code with its
 * matching label text and button drawable, and the station fragment to refresh. clickStop toggles
 * playback by starting or stopping MyMediaPlayerService through intents. setServiceStatus is the
 * one place that keeps STATUS_CURRENT, strStatus and drawable in step before asking the fragment
 * to redraw. The instance is created eagerly and reached through getInstance.
 */
package app.zenrevia.dev0006.object;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.radio.RadioStationFragment;

import io.vov.vitamio.MediaPlayer;

public class RadioResources {
	/**
	 * Status codes accepted by setServiceStatus; each maps to its own label and drawable there.
	 */
	public static final int	STATUS_PREPARE = 1;
	public static final int	STATUS_PLAY = 2;
	public static final int STATUS_ERROR = 3;
	public static final int STATUS_NONE = 4;
	
	public MediaPlayer mMediaPlayer;
	public String stationURL = "http://radioiradio1.spicymkt.com:9126/;stream.mp3";
	public String stationName = "";
	public String stationIcon = "";
	
	public RadioStationFragment radioFragment;
	
	public String imagePath;
	
	
	/**
	 * drawable and strStatus start as the same pair setServiceStatus assigns for STATUS_NONE,
	 * matching STATUS_CURRENT's initial value.
	 */
	public int drawable = R.drawable.button_blue_rect_no_border;
	
	/****  <<<<  Set Default Status   ****/
	public String strStatus = "เล่น";
	public int STATUS_CURRENT = STATUS_NONE;
	
	private static final RadioResources Instance = new RadioResources();
	public static RadioResources getInstance(){return Instance;}
	public RadioResources() {
		
	}
	
		/**
		 * Searches all running services the ActivityManager reports for MyMediaPlayerService by
		 * class name and returns true on the first match.
		 */
		public boolean isServiceRunning(Context ac) {
		    ActivityManager manager = (ActivityManager) ac.getSystemService(Context.ACTIVITY_SERVICE);
		    boolean isRun = false;
		    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
		        if (MyMediaPlayerService.class.getName().equals(service.service.getClassName())) {
		            isRun = true;
		            break;
		        }
		    }
		    return isRun;
		}
		/**
		 * The start intent is sent only when the service is not already running, so calling this
		 * again while it runs does nothing.
		 */
		public void StartService(Context ac) {
			if(!getInstance().isServiceRunning(ac)){
				Intent intent = new Intent(ac, MyMediaPlayerService.class);
				intent.putExtra(MyMediaPlayerService.START_PLAY, true);
				ac.startService(intent);
			}
			
		}
		/**
		 * stopService is called with the STOP_PLAY extra only when the service is found running.
		 */
		public void StopService(Context ac) {
			if(getInstance().isServiceRunning(ac)){
				Intent intent = new Intent(ac, MyMediaPlayerService.class);
				intent.putExtra(MyMediaPlayerService.STOP_PLAY, true);
				ac.stopService(intent);
			}
			
		}
	
		/**
		 * STATUS_CURRENT is always updated, even for a code outside the four cases; in that case
		 * the label and drawable keep their previous values.
		 */
		public void setServiceStatus(int status) {
			STATUS_CURRENT = status;
			switch (status) {
			case RadioResources.STATUS_PREPARE:
				strStatus = "กำลัง\nโหลด";
				drawable = R.drawable.button_blue_rect_no_border;
				break;
			case RadioResources.STATUS_PLAY:
				strStatus = "หยุด";
				drawable = R.drawable.button_green_rect_no_border;
				
				break;
			case RadioResources.STATUS_ERROR:
				strStatus = "พบปัญหา";
				drawable = R.drawable.button_red_rect_no_border;
				
				break;
			case RadioResources.STATUS_NONE:
				strStatus = "เล่น";
				drawable = R.drawable.button_blue_rect_no_border;
				
				break;
			}
			
			// When am_menuunlock is exactly menu=off, the fragment is not touched. Otherwise any
			// exception from the refresh, including one from a null radioFragment, is swallowed,
			// so the status change still stands.
			if(!AppsResources.getInstance().am_menuunlock.equals("menu=off"))
			try {
				getInstance().radioFragment.updateCurrentWidgetStatus();
			} catch (Exception e) {
			}
			
		}
		
		/**
		 * Any active state, error included, means stop and reset to STATUS_NONE. Only STATUS_NONE
		 * starts playback, and only when stationURL is non-empty; starting does not set a status
		 * here.
		 */
		public void clickStop(Activity activity) {
			if(STATUS_CURRENT == RadioResources.STATUS_ERROR 
	    			|| STATUS_CURRENT == RadioResources.STATUS_PREPARE
	    			|| STATUS_CURRENT == RadioResources.STATUS_PLAY){
	    			//Stop
	    				getInstance().StopService(activity);
	    				getInstance().setServiceStatus(RadioResources.STATUS_NONE);
	    		}else{
	    			//Play
	    			if(getInstance().stationURL != null && getInstance().stationURL.length() != 0){
	    				getInstance().StartService(activity);
	    			}
	    		}
		}
}
