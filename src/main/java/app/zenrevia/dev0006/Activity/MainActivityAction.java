/*
 * Screen with two buttons that start and stop a radio stream through the RadioResources singleton,
 * plus a label showing the am_message text held in AppsResources.
 */
package app.zenrevia.dev0006.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.zenrevia.dev0006.R;
import app.zenrevia.dev0006.object.RadioResources;

import io.vov.vitamio.Vitamio;

public class MainActivityAction extends AppCompatActivity{

	private Button btRadioOn;
	private Button btRadioStop;
	private TextView txtMessage;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Called before the layout is set; its return value is ignored.
		Vitamio.isInitialized(this);
		
	
		setContentView(R.layout.main_activity_action);

		btRadioStop = (Button)findViewById(R.id.btRadioStop);
		btRadioOn = (Button)findViewById(R.id.btRadioOn);

		AppsResources.getInstance().setTypeFaceButton(this, btRadioOn, 23);
		AppsResources.getInstance().setTypeFaceButton(this, btRadioStop, 23);

		txtMessage = (TextView)findViewById(R.id.txtMessage);
		AppsResources.getInstance().setTypeFaceTextView(this, txtMessage, 23);


		// Shows whatever am_message holds at creation time; later changes appear only when the
		// activity is created again.
		txtMessage.setText(AppsResources.getInstance().am_message);
		
		btRadioStop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RadioResources.getInstance().StopService(getApplicationContext());
			}
		});
		
		btRadioOn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// The station URL is set on the shared RadioResources before StartService is
				// called; both buttons pass the application context.
				RadioResources.getInstance().stationURL = "http://prdonline.prd.go.th:8200";
				RadioResources.getInstance().StartService(getApplicationContext());
				Log.e("start", "startRadio");

				
			}
		});



	}


}
