package com.talreria.core.ui.adapter;

import android.content.Context;

import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.ContentHeader;

/**
 * TODO(fill) The headers of each group as one horizontal strip of tiles.
 */
public class CategoriesContentHorizontalListAdapter extends CategoriesContentListAdapter {

	public interface HorizontalContentHeaderClick {
		void onHorizontalContentHeaderClick(ContentHeader contentHeader);
	}

	public CategoriesContentHorizontalListAdapter(Context context, HorizontalContentHeaderClick listener,
			ApplicationConfiguration applicationConfiguration, CategoryConfiguration categoryConfiguration) {
		super(context, applicationConfiguration, categoryConfiguration);
	}
}
