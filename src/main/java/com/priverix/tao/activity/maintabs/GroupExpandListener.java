/*
 * Listens for a group opening in an expandable list and closes every other open group, so at most
 * one stays expanded.
 */
package com.priverix.tao.activity.maintabs;

import android.widget.ExpandableListView;

import java.util.List;

/** Keeps one group open at a time. */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final MainTabFragment fragment;
	private final List groups;
	private final ExpandableListView listView;

	GroupExpandListener(MainTabFragment fragment, List groups, ExpandableListView listView) {
		this.fragment = fragment;
		this.groups = groups;
		this.listView = listView;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Walks every index of the shared groups list, so that list must hold the same groups the
		// ExpandableListView shows.
		for (int i = 0; i < groups.size(); i++)
			if (i != groupPosition && listView.isGroupExpanded(i))
				listView.collapseGroup(i);
	}
}
