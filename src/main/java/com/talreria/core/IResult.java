/*
 * Single-method callback that the resource manager calls with a request's Response.
 */
package com.talreria.core;

/**
 * Receives the answer of a resource manager request on the UI thread; a failed request gives null.
 */
public interface IResult {
	void completed(Response response);
}
