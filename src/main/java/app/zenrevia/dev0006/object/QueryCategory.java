/*
 * Builds the category lists that category screens show, each entry a map of string keys.
 * getCategoryByDB picks one of the app's local databases by a DB_ constant, reads distinct
 * category rows from it, drops blank rows and surrounds them with fixed entries. getCategoryDrama
 * returns a fixed three-entry list instead. One lazily created instance is shared, and the last
 * selected database is kept in SELECT_DB between calls.
 */
package app.zenrevia.dev0006.object;

import android.content.Context;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.Yt.DatabaseYT;
import app.zenrevia.dev0006.tv.DatabaseTV;

import com.app.util.social.DatabaseFB;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryCategory {
	private static QueryCategory Instance;
	
	/**
	 * Overwritten at the start of every getCategoryByDB call; it starts at DB_TV, which is
	 * declared further down.
	 */
	int SELECT_DB = DB_TV;
	public static QueryCategory getInstance(){
		if (Instance == null)
			Instance = new QueryCategory();
		return Instance;
		}
	
	public QueryCategory() {
	}
	
	/**
	 * Entries use the keys id and name, unlike the category and detail keys of getCategoryByDB,
	 * and the list comes back in the order 100, 102, 101.
	 */
	public ArrayList<HashMap<String,String>> getCategoryDrama(Context c){
		ArrayList<HashMap<String,String>> arr = new ArrayList<HashMap<String,String>>();
		AppsResources.getInstance().getDBDrama(c);
		
		HashMap<String,String> map100 = new HashMap<String,String>();
			map100.put("id", "100");
			map100.put("name", "ละครทั้งหมด");
			arr.add(map100);
		HashMap<String,String> map102 = new HashMap<String,String>();
			map102.put("id", "102");
			map102.put("name", "สถานีทั้งหมด");
			arr.add(map102);
		HashMap<String,String> map101 = new HashMap<String,String>();
			map101.put("id", "101");
			map101.put("name", "รายการโปรด");
			arr.add(map101);
		return arr;
	}
	
	public final static int DB_TV = 1;
	public final static int DB_RADIO = 2;
	public final static int DB_SOCIAL = 3;
	public final static int DB_YT = 4;
	public final static int DB_DRAMA = 5;
	/**
	 * Returns maps with keys category and detail, plus id for social rows. Any select_db other
	 * than the four queried constants, DB_DRAMA included, leaves data null and yields an empty
	 * list.
	 */
	public ArrayList<HashMap<String,String>> getCategoryByDB(int select_db,Context c){
		SELECT_DB = select_db; 
		ArrayList<HashMap<String,String>> arr = new ArrayList<HashMap<String,String>>();
		String[][] data = null;
		switch (SELECT_DB) {
		case DB_TV:
			DatabaseTV dbTV = AppsResources.getInstance().getTVDatabase(c);
			// The second argument matches the number of selected columns; each returned row is
			// then read by column index below.
			data = dbTV.selectRawQuery("select distinct(category),details from mytv ", 2, null);
			break;
		case DB_RADIO:
			DatabaseRadio dbRadio = AppsResources.getInstance().getDbRadio(c);
			data = dbRadio.selectRawQuery("select distinct(category),detail from myradio where category != '' order by category", 2, null);
			break;
		case DB_SOCIAL:
			DatabaseFB dbFB = AppsResources.getInstance().getDBFB(c);
			// Social rows reuse the same keys: name goes under category, icon under detail and
			// feed_id under id.
			data = dbFB.selectRawQuery("select name,icon,feed_id from mysocial where more = '1' order by description asc", 3, null);
			break;
		case DB_YT:
			DatabaseYT dbYT = AppsResources.getInstance().getDatabaseYT(c);
			data = dbYT.selectRawQuery("SELECT DISTINCT (category_th),category FROM video_channel", 2, null);
			break;
		case DB_DRAMA:
			break;
		}
		
		// When data is null no entries are added, not even the fixed ones.
		if (data != null) {
			if(SELECT_DB == DB_TV || SELECT_DB == DB_RADIO){
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("category", "all");
				map.put("detail", "ทั้งหมด");
				arr.add(map);
			}
			
			// YouTube rows are only checked for null; the list is always these three fixed entries
			// in this order.
			if(SELECT_DB == DB_YT){
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("category", "ยูทูปแชนแนล");
				map.put("detail", "ยูทูปแชนแนล");
				arr.add(map);
				
				HashMap<String,String> map2 = new HashMap<String,String>();
				map2.put("category", "ฮิตเพลย์ลิสต์");
				map2.put("detail", "ฮิตเพลย์ลิสต์");
				arr.add(map2);
				
				HashMap<String,String> map3 = new HashMap<String,String>();
				map3.put("category", "เกี่ยวกับ");
				map3.put("detail", "เกี่ยวกับ");
				arr.add(map3);
			}else{
				for(int i=0;i<data.length;i++){
					String category = data[i][0];
					String detail = data[i][1];
					
					HashMap<String,String> map = new HashMap<String,String>();
					// A row is kept only if both fields are non-empty and not the literal text
					// null or NULL. For example, TV rows (News, x) and (empty, y) give all, News,
					// favourite.
					if (category != null && category.length() != 0 && !category.equals("null") && !category.equals("NULL") 
							&& detail != null && detail.length() != 0 && !detail.equals("null") && !detail.equals("NULL")) {
						map.put("category", category);
						map.put("detail", detail);
						
						if(SELECT_DB == DB_SOCIAL)
							map.put("id", data[i][2]);
						
						arr.add(map);
					}
				}
				
				// TV and radio lists are bracketed: all first, favourite last, around the database
				// rows.
				if(SELECT_DB == DB_TV || SELECT_DB == DB_RADIO){
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("category", "favourite");
					map.put("detail", "รายการโปรด");
					arr.add(map);
				}
			}
		}
		
		
		
		return arr;
	}

}
