/*
 * Keeps one application-wide instance that stores the passkeys as a JSON array of key strings
 * under "passkeys". Every call parses the stored string afresh. Keys are only appended here, never
 * removed.
 */
package com.talreria.core.resources;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talreria.core.model.Passkey;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Passkeys kept on the device, in the order they were added (a JSON array in shared preferences).
 */
public class PasskeysManager {
	private static PasskeysManager instance;
	private final Context context;
	private final SharedPreferences prefs;

	private PasskeysManager(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("passkeys", Context.MODE_PRIVATE);
	}

	/**
	 * One instance for the application (a new one when the application is a new one).
	 */
	public static synchronized PasskeysManager getInstance(Context context) {
		// The application context is kept so that no Activity is held; a different application
		// context object starts a new instance.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PasskeysManager(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized List<Passkey> getAllPasskeys() {
		List<Passkey> result = new ArrayList<Passkey>();
		try {
			// An empty store reads as "[]" and gives an empty list. A parse error is logged, and
			// the keys read up to that point are returned.
			JSONArray keys = new JSONArray(prefs.getString("passkeys", "[]"));
			for (int i = 0; i < keys.length(); i++) {
				Passkey passkey = new Passkey();
				passkey.setKey(keys.getString(i));
				result.add(passkey);
			}
		} catch (JSONException e) {
			Log.e("PasskeysManager", "Unable to read passkeys", e);
		}
		return result;
	}

	public synchronized void addPasskey(Passkey passkey) {
		try {
			// synchronized makes this read, append and write one step per instance, so concurrent
			// adds aren't lost. There is no duplicate check, so adding a key twice lists it twice,
			// and commit writes synchronously.
			JSONArray keys = new JSONArray(prefs.getString("passkeys", "[]"));
			prefs.edit().putString("passkeys", keys.put(passkey.getKey()).toString()).commit();
		} catch (JSONException e) {
			Log.e("PasskeysManager", "Unable to add passkey", e);
		}
	}
}
