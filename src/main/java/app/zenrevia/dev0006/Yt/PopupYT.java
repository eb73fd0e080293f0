/*
 * Shows a video's description in a full-width popup anchored below a given view. PopupYT is a
 * lazily created singleton. Its two popupFacebookDetails overloads build the same popup, one
 * taking the text from a VideoItem and the other from a plain string. The comment panel and both
 * buttons in the layout are found and styled, then hidden, so only the description is visible. The
 * view fields are overwritten on each call and refer to the most recent popup.
 */
package app.zenrevia.dev0006.Yt;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.R;

public class PopupYT  {

    private TextView txtTitleComment, txtComment;

    private Button btComment, btBrowser;

    private LinearLayout linearComment;

    /**
     * This is created on the first getInstance call and then returned on every later call.
     */
    private static PopupYT Instance = null;

    public static PopupYT getInstance(){
        if(Instance == null){
            Instance = new PopupYT();
        }
        return Instance;
    }

        /**
         * This overload takes its text from item.getDescription() and otherwise matches the String
         * overload below step for step.
         */
        public void popupFacebookDetails(VideoItem item,
                                       Activity activity,
                                       View v, int windowPos) {

        PopupWindow popup = new PopupWindow(activity);
        View layout = activity.getLayoutInflater().inflate(R.layout.facebook_popup_yt, null);

        TextView tvDetails = (TextView) layout.findViewById(R.id.txtDetails);

        tvDetails.setText(item.getDescription());

        btComment = (Button) layout.findViewById(R.id.btComment);
        btBrowser = (Button) layout.findViewById(R.id.btBrowser);
            AppsResources.getInstance().setTypeFaceButton(activity, btBrowser, 18);
            AppsResources.getInstance().setTypeFaceButton(activity, btComment, 18);

        linearComment = (LinearLayout) layout.findViewById(R.id.linearComment);
        txtTitleComment = (TextView) layout.findViewById(R.id.txtTitleComment);
        txtComment = (TextView) layout.findViewById(R.id.txtComment);

        // The comment section is hidden here, and nothing in this class makes it visible again.
        linearComment.setVisibility(View.GONE);

            AppsResources.getInstance().setTypeFaceTextView(activity, txtTitleComment, 22);
            AppsResources.getInstance().setTypeFaceTextView(activity, txtComment, 18);

        btComment.setVisibility(View.GONE);
        btBrowser.setVisibility(View.GONE);
            AppsResources.getInstance().setTypeFaceTextView(activity,tvDetails, 16);

        popup.setContentView(layout);
        // A MATCH_PARENT width with a WRAP_CONTENT height makes the popup as wide as the window
        // and as tall as its content.
        popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        // A background drawable is set along with outside-touchable and focusable, so that a tap
        // outside the popup or the back key dismisses it.
        popup.setBackgroundDrawable(new BitmapDrawable());

        // showAsDropDown anchors the popup to v, placing it below the view's bottom-left corner.
        popup.showAsDropDown(v);


    }

    /**
     * This builds the same popup as the VideoItem overload, with the given string as its text.
     */
    public void popupFacebookDetails(String description,
                                     Activity activity,
                                     View v, int windowPos) {

        PopupWindow popup = new PopupWindow(activity);
        View layout = activity.getLayoutInflater().inflate(R.layout.facebook_popup_yt, null);

        TextView tvDetails = (TextView) layout.findViewById(R.id.txtDetails);

        // A null description leaves the details text empty.
        tvDetails.setText(description);

        btComment = (Button) layout.findViewById(R.id.btComment);
        btBrowser = (Button) layout.findViewById(R.id.btBrowser);
        AppsResources.getInstance().setTypeFaceButton(activity, btBrowser, 18);
        AppsResources.getInstance().setTypeFaceButton(activity, btComment, 18);

        linearComment = (LinearLayout) layout.findViewById(R.id.linearComment);
        txtTitleComment = (TextView) layout.findViewById(R.id.txtTitleComment);
        txtComment = (TextView) layout.findViewById(R.id.txtComment);

        linearComment.setVisibility(View.GONE);

        AppsResources.getInstance().setTypeFaceTextView(activity, txtTitleComment, 22);
        AppsResources.getInstance().setTypeFaceTextView(activity, txtComment, 18);

        btComment.setVisibility(View.GONE);
        btBrowser.setVisibility(View.GONE);
        AppsResources.getInstance().setTypeFaceTextView(activity,tvDetails, 16);

        popup.setContentView(layout);
        popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        popup.setBackgroundDrawable(new BitmapDrawable());

        popup.showAsDropDown(v);


    }

}
