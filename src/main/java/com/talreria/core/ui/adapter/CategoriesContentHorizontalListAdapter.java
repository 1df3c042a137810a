/*
 * Expandable-list adapter that shows each group's headers as a row of tiles instead of one child
 * per header. Each group has exactly one child row: a HorizontalScrollView around a LinearLayout
 * of tiles inflated from category_tile. Each tile carries its header as its tag. A tap reaches
 * onClick, which passes that header to the listener. Child rows are not selectable, so taps are
 * handled by the tiles, not the list.
 */
package com.talreria.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talreria.core.R;
import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.ContentHeader;

/**
 * The headers of each group as one horizontal strip of tiles, held in the group's one child row. A
 * tile tap goes to the listener.
 */
public class CategoriesContentHorizontalListAdapter extends CategoriesContentListAdapter implements View.OnClickListener {
	private HorizontalContentHeaderClick listener;

	public interface HorizontalContentHeaderClick {
		void onHorizontalContentHeaderClick(ContentHeader contentHeader);
	}

	public CategoriesContentHorizontalListAdapter(Context context, HorizontalContentHeaderClick listener,
			ApplicationConfiguration applicationConfiguration, CategoryConfiguration categoryConfiguration) {
		super(context, applicationConfiguration, categoryConfiguration);
		this.listener = listener;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one, even for a group without headers, which then shows an empty strip.
		return 1;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// A recycled row is reused as it is: its strip is emptied and refilled, so tiles from
		// another group never remain.
		HorizontalScrollView scroll = (HorizontalScrollView) convertView;
		if (scroll == null) {
			scroll = new HorizontalScrollView(context);
			LinearLayout strip = new LinearLayout(context);
			strip.setBaselineAligned(false);
			scroll.addView(strip);
		}
		LinearLayout strip = (LinearLayout) scroll.getChildAt(0);
		strip.removeAllViews();
		for (ContentHeader header : getHeaders(groupPosition)) {
			// Inflated with the strip as parent but not attached, so the tile gets the strip's
			// layout params. The layout's root must be a TextView.
			TextView tile = (TextView) LayoutInflater.from(context).inflate(R.layout.category_tile, strip, false);
			tile.setText(header.getTitle());
			// The tag lets the shared onClick recover the tapped header.
			tile.setTag(header);
			tile.setOnClickListener(this);
			strip.addView(tile);
		}
		setRowBackground(scroll);
		return scroll;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Not selectable, so the list does not handle the row's taps and the tiles get them.
		return false;
	}

	public void onClick(View tile) {
		listener.onHorizontalContentHeaderClick((ContentHeader) tile.getTag());
	}
}
