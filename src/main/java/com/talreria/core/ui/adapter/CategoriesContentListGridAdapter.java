/*
 * Shows each group's headers as a grid of tiles inside a single child row per group, reusing the
 * parent's group rows and header lists. getChildView lays the headers out in rows of COLUMNS
 * tiles. Each tile carries its ContentHeader as its tag, so onClick can hand that header straight
 * to the listener.
 */
package com.talreria.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talreria.core.R;
import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.ContentHeader;

import java.util.List;

/**
 * The headers of each group as tiles of a grid, held in the group's one child row. A tile tap goes
 * to the listener.
 */
public class CategoriesContentListGridAdapter extends CategoriesContentListAdapter implements View.OnClickListener {
	private static final int COLUMNS = 3;
	private ContentHeaderClickListener listener;

	public interface ContentHeaderClickListener {
		void onContentHeaderClick(ContentHeader contentHeader);
	}

	public CategoriesContentListGridAdapter(Context context, ContentHeaderClickListener listener,
			ApplicationConfiguration applicationConfiguration, CategoryConfiguration categoryConfiguration) {
		super(context, applicationConfiguration, categoryConfiguration);
		this.listener = listener;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// All of a group's headers live in this one child, so even an empty group has a child: a
		// grid with no rows.
		return 1;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		LinearLayout grid = convertView != null ? (LinearLayout) convertView : new LinearLayout(context);
		grid.setOrientation(LinearLayout.VERTICAL);
		// A recycled grid still holds the previous group's rows, so they are dropped before
		// rebuilding.
		grid.removeAllViews();
		List<ContentHeader> headers = getHeaders(groupPosition);
		LinearLayout row = null;
		for (int i = 0; i < headers.size(); i++) {
			// A row starts at every multiple of COLUMNS: 7 headers give rows of 3, 3 and 1, and
			// the lone last tile keeps a third of the width because its row's weight sum stays 3.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(context);
				row.setWeightSum(COLUMNS);
				row.setBaselineAligned(false);
				grid.addView(row);
			}
			// Inflating with the row as parent, without attaching, gives LinearLayout layout
			// params, which the cast below relies on.
			TextView tile = (TextView) LayoutInflater.from(context).inflate(R.layout.category_tile, row, false);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tile.getLayoutParams();
			// Zero width with weight 1 splits the row's width evenly between tiles.
			params.width = 0;
			params.weight = 1;
			tile.setText(headers.get(i).getTitle());
			tile.setTag(headers.get(i));
			tile.setOnClickListener(this);
			row.addView(tile);
		}
		setRowBackground(grid);
		return grid;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The child row itself isn't selectable; taps land on the tiles instead.
		return false;
	}

	public void onClick(View tile) {
		listener.onContentHeaderClick((ContentHeader) tile.getTag());
	}
}
