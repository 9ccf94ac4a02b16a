/*
 * Level-picker screen that shows Singleton.levelinfo's levels in a grid and starts the chosen one,
 * either alone or as a challenge. Singleton.current_level is reset to -1 in onCreate, meaning
 * nothing is picked; while it stays negative, each resume in single-player mode reloads the single
 * game and rebuilds the grid. The play button either saves a new Play and opens PlayLevelActivity,
 * or, when a friend or random opponent is set, posts a challenge and plays once the server returns
 * it. The static _this, aq and overlay let the static methods reach the most recently created
 * instance.
 */
package py.com.personal.ahorra2.controller.game;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.controller.BaseActivity;
import py.com.personal.ahorra2.extra.adapter.Levels;
import py.com.personal.ahorra2.extra.aux.Singleton;
import py.com.personal.ahorra2.extra.aux.Util;
import py.com.personal.ahorra2.extra.gson.game.Level;
import py.com.personal.ahorra2.extra.gson.game.Singlegame;
import py.com.personal.ahorra2.extra.gson.multilevel.desafio.Submit;
import py.com.personal.ahorra2.extra.gson.multilevel.desafio.respuesta.Desafio;
import py.com.personal.ahorra2.extra.model.Play;
import py.com.personal.ahorra2.extra.model.User;

public class ChoiceLevelActivity extends BaseActivity {

	/**
	 * Set in each onCreate to the newest instance. Every static method goes through it, so they
	 * act on whichever screen was created last.
	 */
	private static ChoiceLevelActivity _this;
	
	private static final String TAG = ChoiceLevelActivity.class.getSimpleName();
	private ProgressDialog mProgressDialog;
	private static AQuery aq;
	private static ProgressDialog overlay;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Set View
	    setContentView(R.layout.activity_levels);
        _this = this;
	    
        aq = new AQuery(this);
        
        // get Elements
        setUiElements();
        
        showUserData();
        
        addClickListeners();
       
        buildLevelList(Singleton.levelinfo.getLevels());
        Singleton.current_level = -1;
        
        defaultActionbar();
        
        
    }
	@Override
	protected void onResume() {
		super.onResume();
		// Once a level has been picked, resuming skips both the dialog and the reload.
		if(Singleton.current_level<0) {
			initDialog();
			
			if(Singleton.GAME.mode.equals(Singleton.GAME.MODES.SinglePlayer)){
				getSingleGame();
			
			}
		}
	}
	
	private void initDialog(){
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Cargando ...");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Cancelable, so the user can dismiss the spinner with back while the request continues.
		mProgressDialog.setCancelable(true);
	}
	private void getSingleGame(){
		Log.i(TAG, "getSingleGame()");
		
		User user = User.getCurrentUser();
		mProgressDialog.show();
		
		String jsonToSend = "{\"token\":\""+user.token+"\",\"email\":\""+user.email+"\"}";
		Log.i(TAG, "email: "+user.email);
		
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("data", jsonToSend);

		aq.ajax(URL_SINGLEGAME, params, JSONArray.class, new AjaxCallback<JSONArray>() {
		    @Override
		    public void callback(String url, JSONArray json, AjaxStatus status) {
		    	mProgressDialog.cancel();
		    	Log.i(TAG, "url: "+url);
		    	Log.i(TAG, "status: "+status.getMessage());
		    	Log.i(TAG, "status: "+status.getCode());
		    	System.out.print(json);
		    	if(json!=null) {
		    		Log.d(TAG, "HTTP json: "+json.toString());
		    		Gson gson = new Gson();
					Singleton.singlegame = gson.fromJson("{\"singlegame\":"+json.toString()+"}",Singlegame.class);
			    	// Rebuilds the grid from the same levelinfo now that Singleton.singlegame has
			    	// been refreshed. A null body only logs and leaves the old grid.
			    	buildLevelList(Singleton.levelinfo.getLevels());
		    	} else {
		    		Log.e(TAG, "ERROR message: "+status.getMessage());
		    	}
		    }
		});
	}
	private void addClickListeners(){
		findViewById(R.id.btn_jugar).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until a level is picked.
				if(Singleton.current_level<0) return;
				// No friend holder and no random user means a solo game. Otherwise the level is
				// sent 1-based, so current_level 0 becomes level 1.
				if(Singleton.availableFriendHolder==null && Singleton.RETO.randomUser==null){
					playLevel();
				} else {
					submitDesafio(Singleton.current_level+1);
				}
			}
		});
		findViewById(R.id.btn_volver).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransitionGoLeft();
			}
		});
	}
	
	private static void playLevel() {
		// Persists a fresh Play for the picked level with both counters at zero, and restarts at
		// question 0 before opening the level.
		Singleton.playing = new Play(Singleton.current_level, 0, 0);
		Singleton.playing.save();
		Singleton.current_question = 0;
		_this.startActivity(new Intent(_this.getApplicationContext(), PlayLevelActivity.class));
		
		
		// During a challenge this screen is closed, so back from the level does not return to the
		// picker.
		if(Singleton.desafio!=null) _this.finish();
		_this.overridePendingTransitionGoRight();
	}
	private void setUiElements() {
	}
	
	
	public void buildLevelList(List<Level> levels){
		Log.i(TAG, "buildLevelList()");
		for(Level level : levels){
			Log.i(TAG, "level: "+level);
		}
		GridView levelsGridView = (GridView) findViewById(R.id.levelsGridView);
		
		// Create the adapter to convert the array to views

		Levels adapter = new Levels(_this,levels);

		// Attach the adapter to the GridView
		levelsGridView.setAdapter(adapter);

	}
	public static void submitDesafio(int level) {
		Log.i(TAG, "submitDesafio()");
		overlay = Util.OVERLAY.loadingDialog(_this, "cargando ...");
		User user = User.getCurrentUser();
		// The random opponent takes precedence over the friend holder. The play button only calls
		// this when at least one of them is set.
		String email_friend = Singleton.RETO.randomUser!=null ? Singleton.RETO.randomUser.getEmail() : Singleton.availableFriendHolder.data.getEmail();
		
		Submit data = new Submit(user.email,user.token,email_friend,level);
		
		Gson gson = new Gson();
		String jsonToSend = gson.toJson(data);
		Log.i(TAG, "email_friend: "+email_friend);
		
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("data", jsonToSend);

		aq.ajax(URL_DESAFIO_NEW, params, JSONObject.class, new AjaxCallback<JSONObject>() {
		    @Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				Log.i(TAG, "url: "+url);
		    	Log.i(TAG, "message: "+status.getMessage());
		    	Log.i(TAG, "code: "+status.getCode());
		    	Log.i(TAG, "error: "+status.getError());
		    	overlay.cancel();
		    	// Only 200 is handled; any other code just closes the overlay.
		    	switch(status.getCode()){
					case 200:
						if(json != null) {
				    		// Plain text replacement over the whole answer: every respuesta_id and
				    		// pregunta_id becomes id, and every True becomes true, wherever they
				    		// occur, before Gson maps the result onto Desafio.
				    		String njson = json.toString().replace("respuesta_id", "id").replace("pregunta_id", "id").replace("True", "true");
				    		Log.d(TAG, "njson: "+njson);
				    		Gson desafioJson = new Gson();
				    		Singleton.desafio = desafioJson.fromJson(njson , Desafio.class);
				    		playLevel();
				    	} else {
				    		Log.e(TAG, "ERROR message: "+status.getMessage());
				    	}
		    		break;
		    	}
			}
		});
	}
	
	public static void alert(String message) {
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(_this);
        builderSingle.setMessage(message);

        builderSingle.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Pressing OK both closes the dialog and finishes this screen.
                _this.finish();
				_this.overridePendingTransitionGoLeft();
            }
        });
        builderSingle.show();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Adds the left slide to the default back behaviour, matching btn_volver.
		overridePendingTransitionGoLeft();
	}

}
