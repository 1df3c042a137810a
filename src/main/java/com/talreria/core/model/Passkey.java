/*
 * A single key string, which is all PasskeysManager stores per passkey.
 */
package com.talreria.core.model;

public class Passkey {
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
