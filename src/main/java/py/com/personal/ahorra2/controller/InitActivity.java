/*
 * Splash screen that decides where a launch goes. It clears stored Play and Answer records, starts
 * GCM registration when Google Play Services is usable, and fades the logo in on each resume. 100
 * ms after the fade ends, a launch with no stored user goes to the session InitActivity; otherwise
 * it fetches level info and then the single game, keeps both in Singleton and opens MainActivity.
 * A failure along that chain shows the server's message and falls back to the session screen.
 */
package py.com.personal.ahorra2.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.controller.game.MainActivity;
import py.com.personal.ahorra2.controller.gcm.RegistrationIntentService;
import py.com.personal.ahorra2.extra.aux.Singleton;
import py.com.personal.ahorra2.extra.gson.game.Levelinfo;
import py.com.personal.ahorra2.extra.gson.game.Singlegame;
import py.com.personal.ahorra2.extra.model.Answer;
import py.com.personal.ahorra2.extra.model.Play;
import py.com.personal.ahorra2.extra.model.User;

public class InitActivity extends BaseActivity{
	private static final String 					TAG 					= InitActivity.class.getSimpleName();
	private AQuery 									aq;
	private ImageView 								logo_central;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Counts network-error retries of getLevels across this activity's life. It is never reset, so
	 * at most three retries happen per instance.
	 */
	private int retries = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.activity_splash);
		aq = new AQuery(this);
		getElements();
        // Sugar ORM deleteAll wipes every saved Play and Answer row, so each launch starts with no
        // leftover local play records.
        Play.deleteAll(Play.class);
        Answer.deleteAll(Answer.class);
        
        initGCM();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// INIT GCM
	//////////////////////////////////////////////////////////////////////////////////////////////
	private void initGCM(){
		 // Only logs whether the registration service recorded sentTokenToServer in default
		 // preferences; it changes no flow. It receives broadcasts only between onResume and
		 // onPause.
		 mRegistrationBroadcastReceiver = new BroadcastReceiver() {
	            @Override
	            public void onReceive(Context context, Intent intent) {
	                SharedPreferences sharedPreferences =
	                        PreferenceManager.getDefaultSharedPreferences(context);
	                boolean sentToken = sharedPreferences
	                        .getBoolean("sentTokenToServer", false);
	                if (sentToken) {
	                	Log.w(TAG, "sendToken: true");
	                } else {
	                	Log.e(TAG, "sendToken: false");
	                }
	            }
	        };

        // When checkPlayServices returns false no registration service starts; on an unrecoverable
        // result the activity has also been finished.
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, so coming back to this screen replays the fade and reruns the
		// routing.
		showLogo();
		
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,new IntentFilter("registrationComplete"));
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
	}
	private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            // A recoverable problem shows Google's resolution dialog with request code 9000, and
            // the method still returns false.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

	

	///////////////////////////////////////////////////////////////////////////////////////////////
	// GET ELEMENTS
	//////////////////////////////////////////////////////////////////////////////////////////////
	private void getElements() {
		logo_central = (ImageView)findViewById(R.id.logo_central);
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// SHOW LOGO
	//////////////////////////////////////////////////////////////////////////////////////////////
	private void showLogo(){
		// load the animation
		Animation animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadein);
		// set animation listener
		logo_central.startAnimation(animationFadeOut);
		animationFadeOut.setAnimationListener(new Animation.AnimationListener()
		{
		@Override
		public void onAnimationStart(Animation animation) {}
		
		@Override
		public void onAnimationRepeat(Animation animation) {}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// The Handler is created on the UI thread, so the delayed routing runs there.
			Handler handler = new Handler(); 
		    handler.postDelayed(new Runnable() { 
				public void run() {
					User user = User.getCurrentUser();
					// A null stored user means nobody is logged in, so the login side opens
					// without contacting the backend.
					if(user==null) {
						goToMainScreen();
					} else {
						getLevels();
					}
				}
			}, 100); 
		}
		});
	}
	
	
	private void getLevels(){
		Log.i(TAG, "postUserData()");

		User user = User.getCurrentUser();
		
		// The body is one JSON string in the form field data, built by concatenating the stored
		// token and email. getSingleGame sends the same body.
		String jsonToSend = "{\"token\":\""+user.token+"\",\"email\":\""+user.email+"\"}";
		Log.i(TAG, "email: "+user.email);
		
		
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("data", jsonToSend);

		aq.ajax(URL_LEVELINFO, params, JSONArray.class, new AjaxCallback<JSONArray>() {
		    @Override
		    public void callback(String url, JSONArray json, AjaxStatus status) {
		    	Log.i(TAG, "url: "+url);
		    	Log.i(TAG, "status MESSAGE: "+status.getMessage());
		    	Log.i(TAG, "status CODE: "+status.getCode());
		    	System.out.print(json);
				switch(status.getCode()){
					case AjaxStatus.NETWORK_ERROR:
						// Tried again 5 s later, up to 3 times; then on to the login screen like any other failure.
						if(retries++ < 3) {
							Toast.makeText(getApplicationContext(), "Problema de conexión a internet. Reintentando...", Toast.LENGTH_LONG).show();
							new Handler().postDelayed(new Runnable() {
								public void run() {
									getLevels();
								}
							}, 5000);
							break;
						}
					// default sits directly after NETWORK_ERROR so that, once the retries are
					// spent, control falls through into it. Reordering the cases would change that
					// path.
					default:
						failed(status);
						break;
					case 200:
						if(json!=null) {
							Log.i(TAG, "HTTP json: "+json.toString());
							Gson gson = new Gson();
							// The server answers with a bare array. Wrapping it as
							// {"levels":[...]} lets Gson fill Levelinfo's levels field, so for
							// example [{...},{...}] becomes a two-level list.
							Singleton.levelinfo = gson.fromJson("{\"levels\":"+json.toString()+"}",Levelinfo.class);
							getSingleGame();
						} else {
							Log.e(TAG, "ERROR message: "+status.getMessage());
							failed(status);
						}
						break;
					// A 400 here goes straight to the login screen without a toast, unlike
					// default.
					case 400:
						goToMainScreen();
						break;
				}
		    }
		});
	}
	
	
	private void getSingleGame(){
		Log.i(TAG, "getSingleGame()");
		
		User user = User.getCurrentUser();
		
		String jsonToSend = "{\"token\":\""+user.token+"\",\"email\":\""+user.email+"\"}";
		Log.i(TAG, "email: "+user.email);
		
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("data", jsonToSend);

		aq.ajax(URL_SINGLEGAME, params, JSONArray.class, new AjaxCallback<JSONArray>() {
		    @Override
		    public void callback(String url, JSONArray json, AjaxStatus status) {
		    	Log.i(TAG, "url: "+url);
		    	Log.i(TAG, "status: "+status.getMessage());
		    	Log.i(TAG, "status: "+status.getCode());
		    	System.out.print(json);
		    	// The status code is not checked: any non-null array is taken as the game, and a
		    	// null body is treated as a failure.
		    	if(json!=null) {
		    		Log.d(TAG, "HTTP json: "+json.toString());
		    		Gson gson = new Gson();
					// Uses the same wrapping as for levels, under the singlegame key.
					Singleton.singlegame = gson.fromJson("{\"singlegame\":"+json.toString()+"}",Singlegame.class);
			    	goToLevelsScreen();
		    	} else {
		    		Log.e(TAG, "ERROR message: "+status.getMessage());
		    		failed(status);
		    	}
		    }
		});
	}

	private void goToLevelsScreen(){
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		// finish removes the splash from the back stack, so back from MainActivity does not return
		// here.
		finish();
		overridePendingTransitionGoRight();
	}
	private void failed(AjaxStatus status){
		Toast.makeText(getApplicationContext(), serverMessage(status), Toast.LENGTH_LONG).show();
		goToMainScreen();
	}
	private void goToMainScreen(){
		// Fully qualified because the session package has its own InitActivity with the same
		// simple name as this class.
		startActivity(new Intent(getApplicationContext(), py.com.personal.ahorra2.controller.session.InitActivity.class));
		finish();
		overridePendingTransitionGoRight();
	}

}
