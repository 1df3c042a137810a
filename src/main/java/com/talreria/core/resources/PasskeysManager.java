package com.talreria.core.resources;

import android.content.Context;

import com.talreria.core.model.Passkey;

import java.util.List;

/**
 * TODO(fill) Passkeys kept on the device.
 */
public class PasskeysManager {

	public static PasskeysManager getInstance(Context context) {
		return null;
	}

	public List<Passkey> getAllPasskeys() {
		return null;
	}

	public void addPasskey(Passkey passkey) {
	}
}
