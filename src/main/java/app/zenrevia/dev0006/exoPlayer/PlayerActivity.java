/*
 * Full-screen video player: onCreate sets the window flag and the layout, then hands the url and
 * title extras to play, which subclasses override to take the values from elsewhere. play fills
 * the title view and starts a VideoView under the platform MediaController.
 */
package app.zenrevia.dev0006.exoPlayer;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import app.zenrevia.dev0006.R;

/**
 * Plays the "url" it is given full screen under its "title"; Back returns.
 */
public class PlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);
        // play looks up views from the layout, so it must run after setContentView.
        play(getIntent().getStringExtra("url"), getIntent().getStringExtra("title"));
    }

    protected void play(String url, String title) {
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(title);

        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        // start is called before preparation finishes; VideoView begins playback once the source
        // is prepared.
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
