/*
 * Feeds an ExpandableListView from two parallel lists, groupTitles and groupHeaders, where index i
 * of each describes group i. setCategoryContentList replaces both with one group per
 * CategoryContent. addData appends one group per loaded list and keeps only the first of them as
 * the categoryContentList that getCategoryContentList returns. The list view reads counts, items
 * and rows back through the BaseExpandableListAdapter callbacks, while getHeaders and
 * setRowBackground let subclasses draw a group their own way on the same group data and background
 * rule.
 */
package com.talreria.core.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talreria.core.CategoriesContentList;
import com.talreria.core.R;
import com.talreria.core.Utils;
import com.talreria.core.model.ApplicationConfiguration;
import com.talreria.core.model.CategoryConfiguration;
import com.talreria.core.model.CategoryContent;
import com.talreria.core.model.CategoryContentList;
import com.talreria.core.model.ContentHeader;
import com.talreria.core.model.TabConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups of content headers of a category list: the CategoryContent of a set list, or the groups
 * that addData appends. Group rows show the title, child rows a header's title and summary.
 */
public class CategoriesContentListAdapter extends BaseExpandableListAdapter {
	/**
	 * Used to inflate every row; protected so subclasses can build their own views with it.
	 */
	protected Context context;
	/**
	 * Read only by getContentTwitterCategory.
	 */
	private ApplicationConfiguration applicationConfiguration;
	private boolean search;
	private boolean listContainsBackgroundImage;
	private CategoryContentList categoryContentList;
	/**
	 * Parallel to groupHeaders: both must grow and clear together, because group counts come from
	 * this list and children from the other at the same index.
	 */
	private List<String> groupTitles = new ArrayList<String>();
	private List<List<ContentHeader>> groupHeaders = new ArrayList<List<ContentHeader>>();

	public CategoriesContentListAdapter(Context context, ApplicationConfiguration applicationConfiguration,
			CategoryConfiguration categoryConfiguration) {
		this.context = context;
		this.applicationConfiguration = applicationConfiguration;
	}

	public boolean isSearch() {
		return search;
	}

	public void setSearch(boolean search) {
		this.search = search;
	}

	/**
	 * With a background image the rows are transparent so the image shows through.
	 */
	public void setListContainsBackgroungImage(boolean listContainsBackgroundImage) {
		// Notifying here makes the list redraw its rows with the new colors.
		this.listContainsBackgroundImage = listContainsBackgroundImage;
		notifyDataSetChanged();
	}

	public void setCategoryContentList(CategoryContentList categoryContentList) {
		this.categoryContentList = categoryContentList;
		// Both lists are cleared before refilling, so groups from an earlier list or from addData
		// don't stay. A null list throws on getCategoryContent below.
		groupTitles.clear();
		groupHeaders.clear();
		for (CategoryContent content : categoryContentList.getCategoryContent()) {
			groupTitles.add(content.getTitle());
			groupHeaders.add(content.getHeaders());
		}
	}

	/**
	 * The list set, or one made of the first group addData appended.
	 */
	public CategoryContentList getCategoryContentList() {
		return categoryContentList;
	}

	/**
	 * Setting the adapter again makes the list view rebuild every row from the current groups,
	 * which is how groups added without a notify reach an attached list.
	 */
	public void resume(ExpandableListView listView) {
		listView.setAdapter(this);
	}

	/**
	 * Appends the list as one group, titled by its category configuration or else its key.
	 */
	public void addData(CategoriesContentList list) {
		// Example: a list with no category configuration and the key "news" becomes a group titled
		// "news".
		String title = list.getCategoryConfiguration() != null ? list.getCategoryConfiguration().getTitle()
				: list.getCategoryKey();
		// Only the first appended list builds categoryContentList, carrying its key,
		// configuration, background and notification flag; later calls add groups here but leave
		// it as it is.
		if (categoryContentList == null) {
			CategoryContent content = new CategoryContent();
			content.setTitle(title);
			content.setHeaders(list.getContentList());
			categoryContentList = new CategoryContentList();
			categoryContentList.setCategoryKey(list.getCategoryKey());
			categoryContentList.setCategoryConfiguration(list.getCategoryConfiguration());
			categoryContentList.setBackgroundImageSrc(list.getBackgroundImageSrc());
			categoryContentList.setNotification(list.isNotification());
			categoryContentList.setCategoryContent(new ArrayList<CategoryContent>());
			categoryContentList.getCategoryContent().add(content);
		}
		groupTitles.add(title);
		groupHeaders.add(list.getContentList());
	}

	/**
	 * The key of the configuration's first TwitterFeed category, or null.
	 */
	public String getContentTwitterCategory() {
		// Tabs and then categories are walked in order, so the earliest tab wins when several
		// categories are TwitterFeed; the constant-first equals keeps a null type from throwing.
		for (TabConfiguration tc : applicationConfiguration.getTabs()) {
			for (CategoryConfiguration cc : tc.getCategories()) {
				if ("TwitterFeed".equals(cc.getType())) {
					return cc.getKey();
				}
			}
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose header list is null would throw here.
		return groupHeaders.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public ContentHeader getChild(int groupPosition, int childPosition) {
		return groupHeaders.get(groupPosition).get(childPosition);
	}

	/**
	 * The headers of a group, for the tile adapters.
	 */
	protected List<ContentHeader> getHeaders(int groupPosition) {
		return groupHeaders.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so children of different groups share ids; hasStableIds returns
		// false to match.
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
		// The group row layout's root must be a TextView, and a recycled convertView is expected
		// to be one of these rows.
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.category_group_row, parent, false));
		view.setText(groupTitles.get(groupPosition));
		// Set on every bind because a recycled row keeps the color from its last use.
		view.setBackgroundColor(listContainsBackgroundImage ? Color.TRANSPARENT : 0xffeeeeee);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.category_child_row, parent, false);
		ContentHeader header = getChild(groupPosition, childPosition);
		((TextView) view.findViewById(R.id.headerTitle)).setText(header.getTitle());
		TextView summary = (TextView) view.findViewById(R.id.headerSummary);
		summary.setText(header.getSummary());
		// Hidden when empty so the row collapses; visibility is set both ways because a recycled
		// row may carry the other state.
		summary.setVisibility(Utils.isEmpty(header.getSummary()) ? View.GONE : View.VISIBLE);
		setRowBackground(view);
		return view;
	}

	/**
	 * Used by the child rows here and by the grid subclass, so both follow the same background
	 * rule: transparent with a background image, otherwise white.
	 */
	protected void setRowBackground(View view) {
		view.setBackgroundColor(listContainsBackgroundImage ? Color.TRANSPARENT : Color.WHITE);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
