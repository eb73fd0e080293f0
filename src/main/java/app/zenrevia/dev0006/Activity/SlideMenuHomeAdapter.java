/*
 * Lists menu titles from a string array, and each row shows the same title on a circular button
 * and a text label. The constructor prepares SharePerf and reads a stored count under the unlock
 * key, but it only logs that count. getView reuses rows through a ViewHolder stored as the view
 * tag and applies styling only when a row is first inflated.
 */
package app.zenrevia.dev0006.Activity;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.object.SharePerf;

public class SlideMenuHomeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    // nav drawer title
    private final String[] slide_menu_titles;
    String key ="";
    public class ViewHolder{
        Button icon;
        TextView title;

    }

    /**
     * SharePerf.setup(context) must run before getIntValue, which reads under the key taken from
     * strPerfUnLock.
     */
    public SlideMenuHomeAdapter(Context context,String[] menu) {
        key = AppsResources.getInstance().strPerfUnLock;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        SharePerf.getInstance().setup(context);
        int count = SharePerf.getInstance().getIntValue(key);
        Log.e("count","count : "+count);
        slide_menu_titles = menu;

    }

    @Override
    public int getCount() {
        return slide_menu_titles.length;
    }

    /**
     * getItem returns the position itself and getItemId always returns 0, so rows cannot be told
     * apart by item id.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Styling is applied only to newly inflated rows. Recycled rows already carry it, so only
        // their text and tag are refreshed below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.drawer_listview_item, null);
            holder = new ViewHolder();
            holder.icon = (Button) convertView
                    .findViewById(R.id.drawer_icon);
            holder.title = (TextView) convertView
                    .findViewById(R.id.drawer_title);

            holder.icon.setBackgroundResource(R.drawable.button_menu_circle_home);
            AppsResources.getInstance().setTypeFaceButton(mContext, holder.icon, 11);
            AppsResources.getInstance().setTypeFaceTextView(mContext, holder.title, 18);
            // The colour comes from a string resource, and Color.parseColor throws
            // IllegalArgumentException if that string is not a valid colour.
            holder.title.setTextColor(Color.parseColor(mContext.getResources().getString(R.string.color_slide_home_item)));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text is set on every call because a recycled row still holds the text of the row it last
        // showed.
        holder.icon.setText(slide_menu_titles[position]);
        holder.title.setText(slide_menu_titles[position]);

        // Tagging the button with its position lets a click listener on it find which row was
        // pressed.
        holder.icon.setTag(position);


        return convertView;
    }

}
