/*
 * Shows the player's multiplayer challenges in one ListView under two tabs: pending (received,
 * active and sent, merged into one sectioned list) and completed. onCreate builds MyUi, which
 * wires the views and at once asks for the pending list. Each request shows a loading dialog,
 * posts a "data" form field through AQuery and, on a 200 with a body, highlights the matching tab
 * and swaps the list adapter. Network errors are retried through one Handler, with one counter
 * that only a 200 resets. Tapping a playable row fetches that challenge, stores it in Singleton,
 * resets the Play state and hands over to PlayLevelActivity, finishing this screen.
 */
package py.com.personal.ahorra2.controller.game.multiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.controller.BaseActivity;
import py.com.personal.ahorra2.controller.game.PlayLevelActivity;
import py.com.personal.ahorra2.extra.adapter.Completados;
import py.com.personal.ahorra2.extra.adapter.Pendientes;
import py.com.personal.ahorra2.extra.aux.Singleton;
import py.com.personal.ahorra2.extra.aux.Util;
import py.com.personal.ahorra2.extra.gson.BasePost;
import py.com.personal.ahorra2.extra.gson.multilevel.completados.Completado;
import py.com.personal.ahorra2.extra.gson.multilevel.completados.GsCompletados;
import py.com.personal.ahorra2.extra.gson.multilevel.desafio.respuesta.Desafio;
import py.com.personal.ahorra2.extra.gson.multilevel.pendientes.response.DesafiosObj;
import py.com.personal.ahorra2.extra.gson.multilevel.pendientes.response.ItemDesafio;
import py.com.personal.ahorra2.extra.model.Play;
import py.com.personal.ahorra2.extra.model.User;

public class DesafiosPendientesActivity extends BaseActivity {
	private final static String TAG = "DesafiosPendientesAct";

	/**
	 * Holds this activity so anonymous callbacks can pass it as the context for the dialog and the
	 * adapters.
	 */
	private Activity activity;
	/**
	 * Holds only the most recently shown loading dialog; each request overwrites it and each
	 * callback cancels whatever it points to when the response arrives.
	 */
	private ProgressDialog dialog;
	private AQuery aq;

	private MyUi mUi;
	/**
	 * Delayed retries are posted here so onDestroy can drop all of them in one call.
	 */
	private final Handler retry = new Handler();

	/**
	 * Tab views, assigned in MyUi.setUiElements and restyled by MyTab.setTab.
	 */
	private LinearLayout btn_pendientes, btn_completados;
	private	ImageView tab1_ic, tab2_ic;
	private	TextView tab1_txt, tab2_txt;

	// //////////////////////////////////////////////////////////////////
	// /// ANDROID CALLBACKS //////////////////////////////////////////
	// /////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_desafios_pendientes);

		aq = new AQuery(this);
		activity = this;

		// The MyUi constructor does all view setup and also starts the first download of the
		// pending list.
		mUi = new MyUi();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token matches every queued Runnable, so no retry request runs after the activity
		// is gone.
		retry.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransitionGoLeft();
	}

	/**
	 * Replaces Singleton.playing with a new Play for Singleton.current_level with both counters at
	 * 0, saves it and resets the question index before opening the question screen. It relies on
	 * the row click having set current_level and on getDesafio having filled Singleton.desafio.
	 */
	private void playLevel() {
		// Restart the level
		Singleton.playing = new Play(Singleton.current_level, 0, 0);
		Singleton.playing.save();
		Singleton.current_question = 0;

		// Go to the question screen
		Intent intent = new Intent(getApplicationContext(), PlayLevelActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransitionGoRight();
	}

	// /////////////////////////////////////////////////
	// /////// INNER CLASSES ////////////////////////
	// /////////////////////////////////////////////

	class MyUi {
		private MyTab mTab = new MyTab();
		private final MyAjax mAjax = new MyAjax();
		private final MyListController mListController = new MyListController();

		public MyUi() {
			setUiElements();
			showUserData();
			defaultActionbar();

			// Download info and build UI
			mAjax.getDesafiosPendientes();

			// Listeners are attached after the request is started; the response arrives later
			// through its callback.
			addOnClickListeners();
		}

		private void setUiElements() {
			btn_pendientes = (LinearLayout)findViewById(R.id.btn_pendientes);
			btn_completados = (LinearLayout)findViewById(R.id.btn_completados);
			tab1_ic = (ImageView)findViewById(R.id.tab1_ic);
			tab2_ic = (ImageView)findViewById(R.id.tab2_ic);
			tab1_txt = (TextView)findViewById(R.id.tab1_txt);
			tab2_txt = (TextView)findViewById(R.id.tab2_txt);
		}

		private void addOnClickListeners() {
			findViewById(R.id.btn_volver).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					overridePendingTransitionGoRight();
				}
			});

			btn_pendientes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tab tap downloads its list again; nothing is cached between switches.
					mAjax.getDesafiosPendientes();
				}
			});

			btn_completados.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAjax.getDesafiosCompletados();
				}
			});

			// This replaces the listener set above on the same view, so btn_volver, like
			// btn_volver2 and the hardware back key, closes with the left transition.
			findViewById(R.id.btn_volver).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					overridePendingTransitionGoLeft();
				}
			});

			findViewById(R.id.btn_volver2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					overridePendingTransitionGoLeft();
				}
			});
		}

		class MyTab {
			/**
			 * Paints the chosen tab green with white text and the other gray, and swaps both icons
			 * to match.
			 */
			void setTab(MyTabs tab) {
				switch (tab) {
				case COMPLETADOS:
					btn_completados.setBackgroundColor(getResources().getColor(R.color.btn_green_pressed));
					btn_pendientes.setBackgroundColor(getResources().getColor(R.color.gray_light));
					tab1_ic.setImageResource(R.drawable.dark_clock);
					tab2_ic.setImageResource(R.drawable.white_star);
					tab1_txt.setTextColor(getResources().getColor(R.color.gray));
					tab2_txt.setTextColor(getResources().getColor(R.color.white));
					break;
				case PENDIENTES:
					btn_pendientes.setBackgroundColor(getResources().getColor(R.color.btn_green_pressed));
					btn_completados.setBackgroundColor(getResources().getColor(R.color.gray_light));
					tab1_ic.setImageResource(R.drawable.ic_clock);
					tab2_ic.setImageResource(R.drawable.ic_dark_star);
					tab1_txt.setTextColor(getResources().getColor(R.color.white));
					tab2_txt.setTextColor(getResources().getColor(R.color.gray));
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Makes the three server calls. The retries counter is shared by the pending and completed
	 * requests, so failures of either add to the same count.
	 */
	class MyAjax {
		private int retries = 0;

		/** Runs the request again 5 s later, up to 3 times in a row; after that a tab asks once more. */
		private void retryLater(Runnable request) {
			// Worked count: failures one, two and three see retries at 0, 1 and 2 and each post a
			// retry. The fourth sees 3 and stops. The counter keeps rising until a 200 resets it,
			// so later failures stop at once too.
			if (retries++ >= 3) {
				Toast.makeText(getApplicationContext(), "Problema de conexión a internet.", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(getApplicationContext(), "Problema de conexión a internet. Reintentando...", Toast.LENGTH_LONG).show();
			retry.postDelayed(request, 5000);
		}

		private void getDesafiosPendientes() {
			Log.i(TAG, "postUserData()");
			dialog = Util.OVERLAY.loadingDialog(activity, "Cargando...");

			// Data formatting
			BasePost data = new BasePost();
			Gson gson = new Gson();
			String jsonToSend = gson.toJson(data);
			Log.i(TAG, "jsonToSend: " + jsonToSend);

			// Ajax
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("data", jsonToSend);

			aq.ajax(URL_DESAFIOS_LIST, params, JSONObject.class, new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					// The dialog is closed first, whatever the outcome.
					dialog.cancel();
					Log.i(TAG, "url: " + url);
					Log.i(TAG, "message: " + status.getMessage());
					Log.i(TAG, "code: " + status.getCode());
					Log.i(TAG, "error: " + status.getError());

					// Codes other than NETWORK_ERROR and 200 are only logged; the dialog closes and the
					// list keeps its previous contents.
					switch (status.getCode()) {
					case AjaxStatus.NETWORK_ERROR: // bad connection
						// Retry
						retryLater(new Runnable() {
							public void run() {
								MyAjax.this.getDesafiosPendientes();
							}
						});
						break;

					case 200:
						retries = 0;
						if (json != null) {
							// We parse the JSON to our object
							mUi.mTab.setTab(MyTabs.PENDIENTES);

							Log.w(TAG, "json: " + json.toString());
							Gson gson = new Gson();
							DesafiosObj desafiosObj = gson.fromJson(json.toString(), DesafiosObj.class);
							Log.w(TAG, "desafiosObj: " + desafiosObj);

							// Build the list of challenges
							mUi.mListController.buildList(desafiosObj);
						}
						else
							Log.e(TAG, "ERROR message: " + status.getMessage());
						break;
					}
				}
			});
		}

		private void getDesafiosCompletados() {
			Log.i(TAG, "postUserData()");
			dialog = Util.OVERLAY.loadingDialog(activity, "Cargando...");

			// Data formatting
			BasePost data = new BasePost();
			Gson gson = new Gson();
			String jsonToSend = gson.toJson(data);
			Log.i(TAG, "jsonToSend: " + jsonToSend);

			// Ajax
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("data", jsonToSend);

			aq.ajax(URL_DESAFIOS_COMPLETADOS, params, JSONObject.class, new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					dialog.cancel();
					Log.i(TAG, "url: " + url);
					Log.i(TAG, "message: " + status.getMessage());
					Log.i(TAG, "code: " + status.getCode());
					Log.i(TAG, "error: " + status.getError());

					// As with the pending list, codes other than NETWORK_ERROR and 200 are only
					// logged.
					switch (status.getCode()) {
					case AjaxStatus.NETWORK_ERROR: // bad connection
						// Retry
						retryLater(new Runnable() {
							public void run() {
								MyAjax.this.getDesafiosCompletados();
							}
						});
						break;

					case 200:
						retries = 0;
						if (json != null) {
							// We parse the JSON to our object
							Log.w(TAG, "json: " + json.toString());
							Gson gson = new Gson();
							GsCompletados completadosObj = gson.fromJson(json.toString(), GsCompletados.class);
							Log.w(TAG, "completadosObj: " + completadosObj);

							// Build the list of completed challenges
							mUi.mTab.setTab(MyTabs.COMPLETADOS);
							// The tab is switched after parsing here, the reverse of the pending
							// request's order.
							mUi.mListController.buildListViewAdapterCompletados(completadosObj.getCompletados());
						}
						else
							Log.e(TAG, "ERROR message: " + status.getMessage());
						break;
					}
				}
			});
		}

		/**
		 * Sends the user's email and token with the challenge id and a response value of 1. This
		 * call has no retry and does not check the status code: any non-null body is parsed and
		 * starts the level.
		 */
		private void getDesafio(final int desafioId) {
			Log.i(TAG, "getDesafio(desafioId)");
			dialog = Util.OVERLAY.loadingDialog(activity, "Cargando...");

			// Data
			User user = User.getCurrentUser();
			JSONObject input = new JSONObject();

            try {
				input.putOpt("email", user.email);
				input.putOpt("token", user.token);
				input.putOpt("desafio_id", desafioId);
				input.putOpt("response", 1);
			} catch (JSONException e) {
				// putOpt skips null values, and a JSONException is only printed; whatever keys
				// were added still go out.
				e.printStackTrace();
			}

			String jsonToSend = input.toString();

			Log.i(TAG, "desafio_id: " + desafioId);

			// Ajax
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("data", jsonToSend);

			aq.ajax(URL_DESAFIOS_RESPONSE, params, JSONObject.class, new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					dialog.cancel();
					Log.i(TAG, "url: " + url);
					Log.i(TAG, "message: " + status.getMessage());
					Log.i(TAG, "code: " + status.getCode());
					Log.i(TAG, "error: " + status.getError());

					System.out.print(json);
					if (json != null) {
						// We parse the JSON to our object
						Log.w(TAG, "json: " + json.toString());
						// Rename the id keys and fix the boolean literals so Gson can map them
						String njson = json.toString();
						// The replacements work on the whole JSON text, string values included.
						// Both respuesta_id and pregunta_id end up as plain id.
						njson = njson.replace("respuesta_id", "id");
						njson = njson.replace("pregunta_id", "id");
						njson = njson.replace("True", "true");
						Gson desafioJson = new Gson();
						Singleton.desafio = desafioJson.fromJson(njson, Desafio.class);

						// Sets the id to the one that was requested, so Singleton.desafio always
						// carries the id of the tapped row.
						Singleton.desafio.setDesafio_id(desafioId);
						// Finishes this activity and opens PlayLevelActivity at the level chosen
						// in the row click.
						playLevel();
					}
					else
						Log.e(TAG, "ERROR message: " + status.getMessage());
				}
			});

		}

	}

	class MyListController {

		/**
		 * Items are added in a fixed order: received, then active, then sent. Each is tagged with
		 * its section, which the click handler reads to decide whether the row may be played.
		 */
		public void buildList(final DesafiosObj desafiosObj) {
			Log.i(TAG, "buildLevelList()");
			final List<ItemDesafio> finalList = new ArrayList<ItemDesafio>();

			// List is sectioned. Merge all 3 lists,
			// setting each item's section to the appropiate one
			Iterator<ItemDesafio> iterator = desafiosObj.getRecibidos().iterator();
			while(iterator.hasNext()) {
				ItemDesafio itemDesafio = iterator.next();
				itemDesafio.setSection(ItemDesafio.Section.RECIBIDO);
				finalList.add(itemDesafio);
			}

			iterator = desafiosObj.getActivos().iterator();
			while(iterator.hasNext()) {
				ItemDesafio itemDesafio = iterator.next();
				itemDesafio.setSection(ItemDesafio.Section.ACTIVO);
				finalList.add(itemDesafio);
			}

			iterator = desafiosObj.getEnviados().iterator();
			while(iterator.hasNext()) {
				ItemDesafio itemDesafio = iterator.next();
				itemDesafio.setSection(ItemDesafio.Section.ENVIADO);
				finalList.add(itemDesafio);
			}

			// Set adapter and click listener to ListView items
			buildListViewAdapter(finalList);
		}

		private void buildListViewAdapter(final List<ItemDesafio> finalList) {
			// The same ListView serves both tabs; a new adapter replaces whatever the previous tab
			// had installed.
			ListView desafiosListView = (ListView)findViewById(R.id.desafiosListView);
			Pendientes adapter = new Pendientes(activity, finalList);
			desafiosListView.setAdapter(adapter);

			// The listener captures this finalList, and the adapter was built from the same list,
			// so a click position indexes the row shown.
			desafiosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Load the chosen challenge
					ItemDesafio row = finalList.get(position);
					Log.i(TAG, "row: " + row);
					// The challenge is played at its own level, 1-based in the row.
					Singleton.current_level = Integer.parseInt(row.getLevel()) - 1;

					// If Challend has been played
					// then not allow user play again
					if (row.getSection().equals(ItemDesafio.Section.ACTIVO)) {
						// check if current user created the Challend
						if (row.getProponente().equals(User.getCurrentUser().email))
							Toast.makeText(getApplicationContext(),
									"Ya has jugado este reto. Aún no ha respondido tu competidor.", Toast.LENGTH_LONG).show();
						else
							mUi.mAjax.getDesafio(row.getId());
					}
					else
						mUi.mAjax.getDesafio(row.getId());
				}
			});
		}

		/**
		 * Shows the completed list in the same ListView, using the Completados adapter.
		 */
		public void buildListViewAdapterCompletados(final List<Completado> completados) {
			ListView completadosListView = (ListView)findViewById(R.id.desafiosListView);
			Completados adapter = new Completados(activity, completados);
			completadosListView.setAdapter(adapter);

			// Can't be clicked: the pending list's listener goes with its adapter
			completadosListView.setOnItemClickListener(null);
		}
	}

	/**
	 * Identifies the two tabs for MyTab.setTab.
	 */
	enum MyTabs {
		PENDIENTES,
		COMPLETADOS
	}
}
