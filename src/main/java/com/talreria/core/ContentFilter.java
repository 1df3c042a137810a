/*
 * Keeps one shared key for other classes to compare category keys against.
 */
package com.talreria.core;

public class ContentFilter {
	/**
	 * The category key search results are filed under.
	 */
	public static String SEARCH = "search";
}
