/*
 * onCreateView inflates the layout, applies the shared typeface at sizes 24 and 16, and fills the
 * app name from resources and the help text from the AppsResources field am_help_url.
 */
package app.zenrevia.dev0006.radio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.R;

/**
 * About screen: the app's name and the help address from the ads_state settings.
 */
public class FragmentAbount extends Fragment {

    public static FragmentAbount newInstance() {
        return new FragmentAbount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about, container, false);
        TextView txtAppName = (TextView) v.findViewById(R.id.txtAppName);
        TextView txtHelpUrl = (TextView) v.findViewById(R.id.txtHelpUrl);
        // getActivity() is not null here because onCreateView runs only while the fragment is
        // attached.
        AppsResources.getInstance().setTypeFaceTextView(getActivity(), txtAppName, 24);
        AppsResources.getInstance().setTypeFaceTextView(getActivity(), txtHelpUrl, 16);
        txtAppName.setText(getString(R.string.app_name));
        // Read once when the view is built; a later change to am_help_url shows only after the
        // view is recreated.
        txtHelpUrl.setText(AppsResources.getInstance().am_help_url);
        return v;
    }
}
