package com.talreria.core.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.talreria.core.CategoriesContentList;
import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.CategoryContentList;
import com.talreria.core.model.ContentHeader;

/**
 * TODO(fill) Groups of content headers of a category list.
 */
public class CategoriesContentListAdapter extends BaseExpandableListAdapter {

	public CategoriesContentListAdapter(Context context, ApplicationConfiguration applicationConfiguration,
			CategoryConfiguration categoryConfiguration) {
	}

	public boolean isSearch() {
		return false;
	}

	public void setSearch(boolean search) {
	}

	public void setListContainsBackgroungImage(boolean listContainsBackgroundImage) {
	}

	public void setCategoryContentList(CategoryContentList categoryContentList) {
	}

	public CategoryContentList getCategoryContentList() {
		return null;
	}

	public void resume(ExpandableListView listView) {
	}

	public void addData(CategoriesContentList list) {
	}

	public String getContentTwitterCategory() {
		return null;
	}

	@Override
	public int getGroupCount() {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public ContentHeader getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
