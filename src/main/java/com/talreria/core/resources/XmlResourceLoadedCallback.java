/*
 * Single-method listener through which ResourceManager's callback overloads hand a parsed model to
 * the main thread.
 */
package com.talreria.core.resources;

/**
 * Receives a loaded resource; a failed load gives null.
 */
public interface XmlResourceLoadedCallback<T> {
	void xmlResourceLoaded(T resource);
}
