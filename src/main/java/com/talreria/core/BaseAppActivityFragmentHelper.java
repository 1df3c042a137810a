/*
 * Adds nothing to BaseAppActivityHelper and only passes the activity on to it.
 */
package com.talreria.core;

/**
 * The helper of fragment activities; it shares haltTwitter with BaseAppActivityHelper.
 */
public class BaseAppActivityFragmentHelper extends BaseAppActivityHelper {

	public BaseAppActivityFragmentHelper(SherlockBaseAppActivity activity) {
		super(activity);
	}
}
