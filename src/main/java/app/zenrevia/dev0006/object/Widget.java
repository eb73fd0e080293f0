/*
 * Shared holder for status and station views, reached through one lazily created instance. It has
 * no logic, and its fields stay null until other code assigns them.
 */
package app.zenrevia.dev0006.object;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rey.material.widget.Button;

public class Widget {

	public LinearLayout linearStatus;
	public Button btStatus;
	public TextView txtStation;
	public ImageView imgIcon;
	public ListView gridStation;
	
	private static Widget Instance;
	public static Widget getInstance() {
		if (Instance == null) {
			Instance = new Widget();
		}
		return Instance;
	}
	
	public Widget() {
		
	}

}
