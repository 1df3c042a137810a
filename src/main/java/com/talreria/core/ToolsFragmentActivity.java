package com.talreria.core;

import com.talreria.core.model.ApplicationConfiguration;

/**
 * TODO(fill) The briefcase tool named by "toolsActionParam".
 */
public class ToolsFragmentActivity extends SherlockBaseAppActivity {

	@Override
	public void initUI(ApplicationConfiguration applicationConfiguration) throws Exception {
	}
}
