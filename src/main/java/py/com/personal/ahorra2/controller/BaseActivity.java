/*
 * Shared base for the app's screens: it fixes the backend endpoint URLs, sets Roboto as the
 * default Calligraphy font, wraps each context so inflated text picks that font up, and loads the
 * muted flag from default shared preferences. Subclasses call its helpers after setContentView to
 * wire the menu and back buttons, show the stored user's name and level, and play the slide
 * transitions. ServerCallback and serverMessage give requests made under a loading dialog one way
 * to close the dialog and report a refused answer.
 */
package py.com.personal.ahorra2.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.controller.session.ProfileActivity;
import py.com.personal.ahorra2.extra.aux.Singleton;
import py.com.personal.ahorra2.extra.model.User;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends Activity {
	/**
	 * The base address is read from the ahorra2.backend system property, with a fixed fallback.
	 * Every endpoint below is concatenated from it once, at class initialisation, so assigning
	 * URL_BACKEND later leaves the other fields unchanged.
	 */
	public static String URL_BACKEND = System.getProperty("ahorra2.backend", "http://backend.example:8069/");
	public static String URL_REGISTER = URL_BACKEND+"register/";
	public static String URL_LOGIN = URL_BACKEND+"login/";
	public static String URL_LEVELINFO = URL_BACKEND+"levelinfo/";
	public static String URL_SINGLEGAME = URL_BACKEND+"singlegame/";
	public static String URL_SUBMITLEVEL = URL_BACKEND+"submitlevel/";
	public static String URL_LOCALFRIENDLIST = URL_BACKEND+"localfriendlist/";
	public static String URL_DESAFIO_NEW = URL_BACKEND+"desafios/new/";
	public static String URL_DESAFIOS_LIST = URL_BACKEND+"desafios/list/";
	public static String URL_DESAFIOS_COMPLETADOS = URL_BACKEND+"desafios/completados/";
	public static String URL_DESAFIOS_RESPONSE = URL_BACKEND+"desafios/response/";
	public static String URL_DESAFIOS_RANDOM = URL_BACKEND+"desafios/random/";
	/**
	 * Read once per onCreate from default shared preferences under Singleton.MUTED_SHARED_LABEL,
	 * and false when never stored; subclasses can read it after super.onCreate.
	 */
	public boolean muted;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in every screen's onCreate and replaces the process-wide Calligraphy default each
		// time with the same Roboto Regular path.
		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
			    .setDefaultFontPath("fonts/Roboto-Regular.ttf")
			    .setFontAttrId(R.attr.fontPath)
			    .build()
		);
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		muted = settings.getBoolean(Singleton.MUTED_SHARED_LABEL, false);
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
	    // Wrapping the base context is what lets Calligraphy apply the font while layouts are
	    // inflated.
	    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	
	public void defaultActionbar(){
		// Any exception is swallowed, so on a layout without hamburgermenu the null lookup does
		// nothing instead of crashing.
		try{
			findViewById(R.id.hamburgermenu).setVisibility(View.VISIBLE);
			findViewById(R.id.hamburgermenu).setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(getApplicationContext(), ProfileActivity.class));
					overridePendingTransitionGoTop();
				}
			} );
		}catch(Exception e){}
	}
	
	public void defaultBackButton(){
		// Unlike defaultActionbar there is no guard here, so the layout must contain btn_volver.
		findViewById(R.id.btn_volver).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransitionGoLeft();
			}
		});
	}

	/**
	 * The message of a refused request (HTTP 400 body {"response":"error","message":...}).
	 */
	public static String serverMessage(AjaxStatus status) {
		try {
			// Falls back to the fixed text when the error body is null, is not JSON, or has no
			// message key.
			return new JSONObject(status.getError()).getString("message");
		} catch (Exception e) {
			return "Problema de conexión a internet.";
		}
	}

	/**
	 * The answer to a request made under a loading dialog: the dialog closes, a 200 with a body goes
	 * to done, and any other answer shows the server's message.
	 */
	public abstract static class ServerCallback extends AjaxCallback<JSONObject> {
		protected final BaseActivity activity;
		private final ProgressDialog overlay;

		protected ServerCallback(BaseActivity activity, ProgressDialog overlay) {
			this.activity = activity;
			this.overlay = overlay;
		}

		protected abstract void done(JSONObject json);

		@Override
		public void callback(String url, JSONObject json, AjaxStatus status) {
			String tag = activity.getClass().getSimpleName();
			// The dialog closes first, whatever the outcome, so a failed or empty answer never
			// leaves it spinning.
			overlay.cancel();
			Log.i(tag, "url: " + url);
			Log.i(tag, "code: " + status.getCode());
			switch (status.getCode()) {
				case 200:
					// A 200 with a null body reaches neither done nor the toast.
					if (json != null) done(json);
					break;
				default:
					Log.e(tag, "error: " + status.getError());
					Toast.makeText(activity.getApplicationContext(), serverMessage(status), Toast.LENGTH_LONG).show();
					break;
			}
		}
	}

	public void overridePendingTransitionGoLeft() {
		overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
	}
	
	public void overridePendingTransitionGoRight() {
		overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
	}

	public void overridePendingTransitionGoTop() {
		overridePendingTransition(R.anim.top_slide_in, R.anim.top_slide_out);
	}
	
	public void overridePendingTransitionGoBottom() {
		overridePendingTransition(R.anim.bottom_slide_in, R.anim.bottom_slide_out);
	}
	
	public void showUserData() {
		User user = User.getCurrentUser();
		TextView textview_level = (TextView)findViewById(R.id.textview_level);
		TextView textview_username = (TextView)findViewById(R.id.textview_username);
		// With no stored user the screen closes itself. Otherwise current_level is 0-based, so
		// level 0 shows as Nivel: 1.
		if(user==null) {
			finish();
			overridePendingTransitionGoLeft();
		} else {
			textview_username.setText(user.name);
			textview_level.setText("Nivel: "+(Singleton.current_level+1));
		}
	}
}
