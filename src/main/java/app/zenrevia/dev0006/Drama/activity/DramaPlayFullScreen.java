package app.zenrevia.dev0006.Drama.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import app.zenrevia.dev0006.Activity.AppsResources;
import app.zenrevia.dev0006.R;

/**
 * Plays one drama part full screen: "urlPlay" from the episode list, or "url" from the parts list
 * of MainActivity. The title joins the DramaName, Title and part extras that are given.
 */
public class DramaPlayFullScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_drama_play_full_screen);

        String url = getIntent().getStringExtra("urlPlay");
        if (url == null) {
            url = getIntent().getStringExtra("url");
        }

        String title = "";
        for (String key : new String[]{"DramaName", "Title", "part"}) {
            String value = getIntent().getStringExtra(key);
            if (value != null && value.length() > 0) {
                title = title.length() == 0 ? value : title + " " + value;
            }
        }
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        AppsResources.getInstance().setTypeFaceTextView(this, txtTitle, 15);
        txtTitle.setText(title);

        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
