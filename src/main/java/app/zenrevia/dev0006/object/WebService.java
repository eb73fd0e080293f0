/*
 * Pulls table updates from a remote REST service and applies them to the app's local SQLite
 * databases. getStringFrom posts a datetime and returns the raw response text, and
 * setupObjectDatabase parses that text into ObjectService rows. processUpdateDatabase then
 * replaces each row by id in the database that owns the named table. Each row's SQL arrives as a
 * column list and a values list, and bindValues turns the values into bound parameters. The URL_
 * and tb_ constants pair each service method name with the local table it fills.
 */
package app.zenrevia.dev0006.object;

import android.app.Activity;
import android.util.Log;

import app.zenrevia.dev0006.Activity.AppsResources;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebService {
	
	private static WebService Instance;
	public static WebService getInstance(){
		if (Instance == null) {
			Instance = new WebService();
		}
		return Instance;
	}
	
	
	/**
	 * Each URL_ name is sent as the last path segment, and its tb_ partner is the table name
	 * processUpdateDatabase routes on.
	 */
	public static final String URL_RADIO = "get_radio";
	public static final String tb_RADIO = "myradio";
	
	public static final String URL_TV_CHANNEL = "get_tv_channel";
	public static final String tb_TV_CHANNEL = "mytv_channel";
	
	public static final String URL_TV = "get_tv2";
	public static final String tb_TV = "mytv";
	
	public static final String URL_SOCIAL = "get_social";
	public static final String tb_SOCIAL = "mysocial";
	
	public static final String URL_YT = "get_yt";
	public static final String tb_YT = "video_channel";
	
	/*
	 * 
	 * 
	 * 
	 * Drama tb
	 * 
	 * 	getTablePlaylistCategory
		getTableDramaChannel
		getTableDrama
		getTablePlaylistChannel
		getTablePlaylistItems
		
	 * */
	public static final String URL_Drama_PlaylistCategory = "getTablePlaylistCategory";
	public static final String tb_Drama_PlaylistCategory = "playlist_category";
	
	public static final String URL_Drama_DramaChannel= "getTableDramaChannel";
	public static final String tb_Drama_DramaChannel = "drama_channel";
	
	public static final String URL_Drama_Drama = "getTableDrama";
	public static final String tb_Drama_Drama = "drama";
	
	public static final String URL_Drama_PlaylistChannel = "getTablePlaylistChannel";
	public static final String tb_Drama_PlaylistChannel = "playlist_channel";
	
	public static final String URL_Drama_PlaylistItems = "getTablePlaylistItems";
	public static final String tb_Drama_PlaylistItems = "playlist_items";
	
	/**
	 * Reused by every setupObjectDatabase call, which clears it first.
	 */
	private ArrayList<ObjectService> arrData = new ArrayList<ObjectService>();
	
	
	/**
	 * Holds the latest count query result in processUpdateDatabase and is kept across rows and
	 * calls.
	 */
	String data[][] = null;
	
	/**
	 * Returns the response body with its lines joined without separators. On any exception it
	 * returns the exception's message instead, which may be null.
	 */
	public String getStringFrom(String urlName,String datetime){
		String data = "";
		HttpURLConnection conn = null;
		try {
			String urlStr = ServiceConfig.service() + "/WebServiceForApp/rest/service/"+ urlName;
            // Method names starting with getTable, the drama ones above, use the drama service
            // path instead.
            if (urlName.startsWith("getTable")) 
            	urlStr = ServiceConfig.service() + "/drama_service/rest/service/"+ urlName;
            
	        URL url = new URL(urlStr); // !!!! REST Service URL
	
	        conn = (HttpURLConnection) url.openConnection();
	        conn.setRequestMethod("POST");
	        conn.setRequestProperty("Content-Type", "application/json");
	
	        conn.setDoOutput(true);
	
	        // !!!!!! REST Service Input Parameter
	        JSONObject parameter = new JSONObject();              
	        parameter.put("datetime", datetime);
	        
	        OutputStream out = conn.getOutputStream();
	        out.write(parameter.toString().getBytes());
	        out.flush();
	
	        System.out.println(parameter.toString());
	
	        // A non-OK code is only printed. For 4xx and 5xx codes getInputStream then throws, so
	        // the result becomes the exception message.
	        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
	                System.out.println("error : " + conn.getResponseCode() + " | " + conn.getResponseMessage());
	        }
	
	        BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream()), "utf-8"));
	
	        String output;
	        while ((output = br.readLine()) != null) {
	                data += output; // !!!!! REST Service Output
	        }
	                                
	        br.close();
	        out.close();
		
			
		}catch ( MalformedURLException e) {
			data = e.getMessage();
			e.printStackTrace();
		  }catch (Exception e) {
			  data = e.getMessage();
			  e.printStackTrace();
		  }finally {
			  // on every path, so a failed request releases its connection and streams too
			  if (conn != null) conn.disconnect();
		  }
		
		return data;
	}
	
	
	/**
	 * Expects an object with a title field and a data array of objects, each having name, insert
	 * and id; a missing title throws before any row is read. On any parse error it logs and
	 * returns the rows added so far. The returned list is the shared arrData, so the next call
	 * clears it.
	 */
	public ArrayList<ObjectService> setupObjectDatabase(String data){
		arrData.clear();
		try {
			JSONObject obj = new JSONObject(data);
			obj.getString("title");
			JSONArray jsonArray = obj.getJSONArray("data");
			for(int i=0; i < jsonArray.length(); i++) {
			  JSONObject objData = jsonArray.getJSONObject(i);
			  String name = objData.getString("name");
			  String insert = objData.getString("insert");
			  String id = objData.getString("id");
			  
			  ObjectService objService = new ObjectService(id,name,insert);
			  arrData.add(objService);
			  
			 }
		}catch(Exception e){
			Log.e("errOccur", "er : " + e);
		}
		
		
		return arrData;
	}
	
	
	/**
	 * Group 1 is the parenthesised list of plain word column names, and group 2 is everything
	 * inside the values parentheses. The whole string must match, case-insensitively.
	 */
	private static final Pattern INSERT = Pattern.compile("\\s*(\\(\\s*\\w+(?:\\s*,\\s*\\w+)*\\s*\\))\\s*values\\s*\\((.*)\\)\\s*",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/**
	 * Matches one value followed by a comma or the end: a quoted string with '' escapes (group 1),
	 * the word null (group 2), or a bare token of word characters and dots with an optional sign
	 * (group 3).
	 */
	private static final Pattern VALUE = Pattern.compile("\\s*(?:'((?:[^']++|'')*+)'|(null)|([-+]?[\\w.]+))\\s*(?:,|$)",
			Pattern.CASE_INSENSITIVE);

	/**
	 * The service sends a row as "(column,...) values ('text',...)". Its values go to SQLite as
	 * parameters (added to values) and its columns must be plain names, so none of it runs as SQL.
	 * Returns "(column,...) values (?,...)".
	 */
	static String bindValues(String insert, ArrayList<Object> values) {
		Matcher m = INSERT.matcher(insert);
		if (!m.matches()) throw new IllegalArgumentException("insert : " + insert);
		String list = m.group(2);
		Matcher v = VALUE.matcher(list);
		String marks = "";
		// Each step must match exactly where the last one ended, so any text that fits none of the
		// forms throws. Example: (id,name) values ('a''b',3) adds a'b and the string 3, and
		// returns (id,name) values (?,?).
		for (int at = 0; at < list.length(); at = v.end()) {
			if (!v.region(at, list.length()).lookingAt()) throw new IllegalArgumentException("values : " + list);
			// A bare null leaves groups 1 and 3 empty, so a Java null is bound; numbers are bound
			// as strings.
			values.add(v.group(1) != null ? v.group(1).replace("''", "'") : v.group(3));
			marks += marks.isEmpty() ? "?" : ",?";
		}
		return m.group(1) + " values (" + marks + ")";
	}

	/**
	 * For each row it binds the values, counts rows with that id, deletes the old row when the
	 * count is 1, then inserts. Because one try surrounds the loop, a row that fails, such as one
	 * bindValues rejects, stops all later rows.
	 */
	public void processUpdateDatabase(ArrayList<ObjectService> arrData,String table,Activity activity){
		try{
			if (arrData.size() > 0) {
				Log.e("logUpdatw", "update "+table+" size : " + arrData.size());
				for(int i = 0;i < arrData.size();i++){
					String id = arrData.get(i).getID();
					ArrayList<Object> values = new ArrayList<Object>();
					String insert = bindValues(arrData.get(i).getInsert(), values);
					
					// The id is bound, but the table name is concatenated; it is expected to be
					// one of the tb_ constants, which also decide the database used below.
					String sql = "select count(id) from " + table + " where id = ?";
					
					if (table.equals(WebService.tb_RADIO)) {
						data = AppsResources.getInstance().getDbRadio(activity).selectRawQuery(sql, 1, "", id);
					}
					else if (table.equals(WebService.tb_SOCIAL)) {
						data = AppsResources.getInstance().getDBFB(activity).selectRawQuery(sql, 1, "", id);
					}else if (table.equals(WebService.tb_TV) || table.equals(WebService.tb_TV_CHANNEL)) {
						data = AppsResources.getInstance().getTVDatabase(activity).selectRawQuery(sql, 1, "", id);
					}else if (table.equals(WebService.tb_YT)) {
						data = AppsResources.getInstance().getDatabaseYT(activity).selectRawQuery(sql, 1, "", id);
					}else if(table.equals(tb_Drama_Drama)
							|| table.equals(tb_Drama_DramaChannel) 
							|| table.equals(tb_Drama_PlaylistCategory) 
							|| table.equals(tb_Drama_PlaylistChannel) 
							|| table.equals(tb_Drama_PlaylistItems)){
						data = AppsResources.getInstance().getDBDrama(activity).selectRawQuery(sql, 1, "", id);
					}
					
					
					
					if (data != null) {
						// Only a count of exactly 1 triggers the delete.
						if (data[0][0].equals("1")) {
							//1 มี id อยุต้องทำการ Delete ก่อน
							sql = "delete from "+table+" where id = ?";
							if (table.equals(WebService.tb_RADIO)) {
								AppsResources.getInstance().getDbRadio(activity).insertData(sql, id);
							}else if (table.equals(WebService.tb_SOCIAL)) {
								AppsResources.getInstance().getDBFB(activity).insertData(sql, id);
							}else if (table.equals(WebService.tb_TV) || table.equals(WebService.tb_TV_CHANNEL)) {
								AppsResources.getInstance().getTVDatabase(activity).insertData(sql, id);
							}else if (table.equals(WebService.tb_YT)) {
								AppsResources.getInstance().getDatabaseYT(activity).insertData(sql, id);
							}else if (table.equals(tb_Drama_Drama) 
									|| table.equals(tb_Drama_DramaChannel)
									|| table.equals(tb_Drama_PlaylistCategory)
									|| table.equals(tb_Drama_PlaylistChannel)
									|| table.equals(tb_Drama_PlaylistItems)) {
								AppsResources.getInstance().getDBDrama(activity).insertData(sql, id);
							}
							
						}
						
						// The insert runs whether or not a delete happened, so an existing id is
						// replaced and a new id is added.
						sql = "insert into "+table+" "+insert;
						if (table.equals(WebService.tb_RADIO)) {
							AppsResources.getInstance().getDbRadio(activity).insertData(sql, values.toArray());
						}else if (table.equals(WebService.tb_SOCIAL)) {
							AppsResources.getInstance().getDBFB(activity).insertData(sql, values.toArray());
						}else if (table.equals(WebService.tb_TV) || table.equals(WebService.tb_TV_CHANNEL)) {
							AppsResources.getInstance().getTVDatabase(activity).insertData(sql, values.toArray());
						}else if (table.equals(WebService.tb_YT)) {
							AppsResources.getInstance().getDatabaseYT(activity).insertData(sql, values.toArray());
						}else if (table.equals(tb_Drama_Drama) 
								|| table.equals(tb_Drama_DramaChannel)
								|| table.equals(tb_Drama_PlaylistCategory)
								|| table.equals(tb_Drama_PlaylistChannel)
								|| table.equals(tb_Drama_PlaylistItems)) {
							AppsResources.getInstance().getDBDrama(activity).insertData(sql, values.toArray());
						}
					}
				}//end for
			}else{
				Log.e("logUpdatw", "no update "+table);
			}
			
			
		}catch(Exception e){
			Log.e("logUpdatw", "er : " + e);
		}
	}
}
