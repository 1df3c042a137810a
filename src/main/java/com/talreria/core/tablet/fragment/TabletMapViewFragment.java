package com.talreria.core.tablet.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * TODO(fill) The places of a map category as a plain list (a map renderer can't be had).
 */
public class TabletMapViewFragment extends Fragment {
	public int fragmentWidth;

	public void initializeMap(Bundle bundle) {
	}
}
