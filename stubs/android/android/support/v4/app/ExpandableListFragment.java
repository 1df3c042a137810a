package android.support.v4.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Stand-in for ExpandableListFragment, which the support library r7 does not have: an ABS fragment
 * holding an ExpandableListView (built in code) whose empty view is a text.
 */
public class ExpandableListFragment extends SherlockFragment implements ExpandableListView.OnChildClickListener {
	private ExpandableListView mList;
	private TextView mEmptyText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		mList = new ExpandableListView(getActivity());
		mList.setId(android.R.id.list);
		mList.setOnChildClickListener(this);
		mEmptyText = new TextView(getActivity());
		mEmptyText.setId(android.R.id.empty);
		mEmptyText.setGravity(Gravity.CENTER);
		root.addView(mList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(mEmptyText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mList.setEmptyView(mEmptyText);
		return root;
	}

	public ExpandableListView getExpandableListView() {
		return mList;
	}

	public void setListAdapter(ExpandableListAdapter adapter) {
		mList.setAdapter(adapter);
	}

	public void setEmptyText(CharSequence text) {
		mEmptyText.setText(text);
	}

	/**
	 * No groups: the list shows its empty text, "No results".
	 */
	protected void launchEmptyMode() {
		mEmptyText.setText(com.talreria.core.R.string.no_results);
		mList.setAdapter((ExpandableListAdapter) null);
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		return false;
	}
}
