package android.support.v4.app;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * TODO(fill) Stand-in for the support library's missing ExpandableListFragment.
 */
public class ExpandableListFragment extends SherlockFragment implements ExpandableListView.OnChildClickListener {

	public ExpandableListView getExpandableListView() {
		return null;
	}

	public void setListAdapter(ExpandableListAdapter adapter) {
	}

	public void setEmptyText(CharSequence text) {
	}

	protected void launchEmptyMode() {
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		return false;
	}
}
