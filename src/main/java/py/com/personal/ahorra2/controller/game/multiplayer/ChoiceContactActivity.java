/*
 * Lets the user choose a multiplayer opponent. On open it reads every phone number in the device's
 * contacts and posts them, with the user's email and token, to URL_LOCALFRIENDLIST. The friends in
 * the answer fill the list through the Contacts adapter. The play button opens
 * ChoiceLevelActivity; the random button first asks URL_DESAFIOS_RANDOM for a player, stores it in
 * Singleton.RETO.randomUser and then opens the same screen. Each request shows a loading dialog,
 * which it hands to ServerCallback.
 */
package py.com.personal.ahorra2.controller.game.multiplayer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.controller.BaseActivity;
import py.com.personal.ahorra2.controller.game.ChoiceLevelActivity;
import py.com.personal.ahorra2.extra.adapter.Contacts;
import py.com.personal.ahorra2.extra.aux.Contact;
import py.com.personal.ahorra2.extra.aux.Singleton;
import py.com.personal.ahorra2.extra.aux.Util;
import py.com.personal.ahorra2.extra.gson.BasePost;
import py.com.personal.ahorra2.extra.gson.multilevel.localfriendlist.response.AvailableFriend;
import py.com.personal.ahorra2.extra.gson.multilevel.localfriendlist.response.Friends;
import py.com.personal.ahorra2.extra.gson.multilevel.random.response.UserRandom;
import py.com.personal.ahorra2.extra.model.User;

/**
 * Multi-player opponent choice: the phone's contacts who play, or a random player. Both go on to
 * the level grid, which challenges the chosen one.
 */
public class ChoiceContactActivity extends BaseActivity {
	private static final String TAG = ChoiceContactActivity.class.getSimpleName();
	/**
	 * Holds the instance from the latest onCreate so the static enableBtnJugar can reach its
	 * views; each new onCreate replaces it.
	 */
	private static ChoiceContactActivity _this;
	private AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_contact);
		_this = this;
		aq = new AQuery(this);

		showUserData();
		defaultActionbar();
		defaultBackButton();
		addClickListeners();
		// Runs only after the layout is set, because its callback looks up contactsListView by id.
		getFriends();
	}

	/**
	 * Called by the Contacts adapter when a friend is picked.
	 */
	public static void enableBtnJugar() {
		// Relies on onCreate having stored _this; called before any onCreate, this throws
		// NullPointerException.
		_this.findViewById(R.id.btn_jugar).setEnabled(true);
	}

	private void addClickListeners() {
		findViewById(R.id.btn_jugar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToLevels();
			}
		});
		findViewById(R.id.btn_random).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getRandom();
			}
		});
	}

	private void goToLevels() {
		startActivity(new Intent(getApplicationContext(), ChoiceLevelActivity.class));
		// The transition is set right after startActivity so it applies to this screen change.
		overridePendingTransitionGoRight();
	}

	private List<Contact> readContacts() {
		List<Contact> contactos = new ArrayList<Contact>();
		// Only the display-name and number columns are projected, in that order, so getString(0)
		// is the name and getString(1) is the number. With no selection, every phone row comes
		// back, so a contact with two numbers is added twice.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
				null, null, null);
		// query can return null; the list then stays empty and an empty contact array is sent.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				contactos.add(new Contact(cursor.getString(0), cursor.getString(1)));
			}
			cursor.close();
		}
		Log.i(TAG, "contactos: " + contactos.size());
		return contactos;
	}

	private void getFriends() {
		Log.i(TAG, "getFriends()");
		ProgressDialog overlay = Util.OVERLAY.loadingDialog(this, "Cargando ...");
		User user = User.getCurrentUser();
		JSONObject input = new JSONObject();
		try {
			// putOpt skips a null value, so a null email or token leaves that key out of the
			// request.
			input.putOpt("email", user.email);
			input.putOpt("token", user.token);
			// The contacts are serialized with Gson and parsed back into a JSONArray, so they nest
			// as a real array inside input rather than as a quoted string.
			input.putOpt("contactos", new JSONArray(new Gson().toJson(readContacts())));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Map<String, Object> params = new HashMap<String, Object>();
		// The server takes the whole request as one JSON string in the form field data.
		params.put("data", input.toString());

		aq.ajax(URL_LOCALFRIENDLIST, params, JSONObject.class, new ServerCallback(this, overlay) {
			@Override
			protected void done(JSONObject json) {
				Friends friends = new Gson().fromJson(json.toString(), Friends.class);
				ListView contactsListView = (ListView) findViewById(R.id.contactsListView);
				// The adapter gets this activity and the server's friend list; the list is
				// replaced on each successful answer.
				contactsListView.setAdapter(new Contacts(ChoiceContactActivity.this, friends.getList()));
			}
		});
	}

	private void getRandom() {
		Log.i(TAG, "getRandom()");
		ProgressDialog overlay = Util.OVERLAY.loadingDialog(this, "Cargando ...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", new Gson().toJson(new BasePost()));

		aq.ajax(URL_DESAFIOS_RANDOM, params, JSONObject.class, new ServerCallback(this, overlay) {
			@Override
			protected void done(JSONObject json) {
				UserRandom random = new Gson().fromJson(json.toString(), UserRandom.class);
				Log.i(TAG, "random: " + random);
				// The random player becomes an AvailableFriend (name, email, max level), the same
				// type the friend list holds. It is stored before goToLevels, so the next screen
				// opens with it already set.
				Singleton.RETO.randomUser = new AvailableFriend(random.getNombre(), random.getEmail(), random.getMaxlevel());
				goToLevels();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransitionGoLeft();
	}
}
