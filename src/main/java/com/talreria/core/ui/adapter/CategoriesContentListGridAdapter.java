package com.talreria.core.ui.adapter;

import android.content.Context;

import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.ContentHeader;

/**
 * TODO(fill) The headers of each group as tiles of a grid.
 */
public class CategoriesContentListGridAdapter extends CategoriesContentListAdapter {

	public interface ContentHeaderClickListener {
		void onContentHeaderClick(ContentHeader contentHeader);
	}

	public CategoriesContentListGridAdapter(Context context, ContentHeaderClickListener listener,
			ApplicationConfiguration applicationConfiguration, CategoryConfiguration categoryConfiguration) {
		super(context, applicationConfiguration, categoryConfiguration);
	}
}
