/*
 * Callback for an image load: success gets the loaded drawable, error a message.
 */
package com.talreria.core;

import android.graphics.drawable.Drawable;

public interface ILoadImageCallBack {
	void success(Drawable bitmap);

	void error(String message);
}
