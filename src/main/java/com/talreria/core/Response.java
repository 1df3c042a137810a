/*
 * Wraps the data array of a finished request; the array is kept as passed, so callers share it.
 */
package com.talreria.core;

/**
 * The answer of a resource manager request: the loaded resources, one CategoryContentList per
 * category for list and search requests.
 */
public class Response {
	private final Object[] data;

	public Response(Object[] data) {
		this.data = data;
	}

	public Object[] getData() {
		return data;
	}
}
