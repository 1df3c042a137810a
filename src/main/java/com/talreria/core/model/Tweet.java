/*
 * Username and message in public fields, read and written directly with no accessors.
 */
package com.talreria.core.model;

public class Tweet {
	public String username;
	public String message;
}
