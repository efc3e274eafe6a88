/*
 * Feeds an ExpandableListView from a list of CategoryGroup objects, whose children are raw
 * JSONObjects. Group rows show the prepared name, the joined child names and the icon. Child rows
 * show cat_name and start ResListActivity on tap. Ids are positions, so data changes go through
 * setGroups.
 */
package com.priverix.tao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.tao.R;
import com.priverix.tao.action.ImageLoader;
import com.priverix.tao.activity.ResListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The category tab's lists: a group a category (icon, name, its sub-categories' names), a child
 * row a sub-category, which opens its goods list.
 */
public class CategoryAdapter extends BaseExpandableListAdapter {
	private final Context context;
	/**
	 * A raw List, but every element must be a CategoryGroup: the count and view methods cast each
	 * one.
	 */
	private List groups = new ArrayList();

	public CategoryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns the live list itself, so changes made to it show after notifyDataSetChanged.
	 */
	public List getGroups() {
		return groups;
	}

	public void setGroups(List groups) {
		// Replaces the list reference and redraws; the old list is no longer read.
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((CategoryGroup) groups.get(groupPosition)).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public JSONObject getChild(int groupPosition, int childPosition) {
		return ((CategoryGroup) groups.get(groupPosition)).children.get(childPosition);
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
		// Ids are just positions, so they change whenever the list changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.category_group, parent, false);
		// Every field of a recycled group row is set again here, so no earlier group's text or
		// icon stays.
		CategoryGroup group = (CategoryGroup) groups.get(groupPosition);
		((TextView) convertView.findViewById(R.id.group_name)).setText(group.name);
		((TextView) convertView.findViewById(R.id.group_children)).setText(group.childNames);
		ImageLoader.getInstance().displayImage(group.iconUrl, (ImageView) convertView.findViewById(R.id.group_icon),
				false, 100);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.simple_row, parent, false);
		final JSONObject child = getChild(groupPosition, childPosition);
		// Sub-category rows never show the simple_row header.
		convertView.findViewById(R.id.row_header).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.row_text)).setText(child.optString("cat_name"));
		// A new listener on every bind ties a recycled row to the child it shows now, not the one
		// it was first made for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cid is read as an int, 0 when missing, and cat_name as a string.
				context.startActivity(new Intent(context, ResListActivity.class)
						.putExtra("cid", child.optInt("cid")).putExtra("cat_name", child.optString("cat_name")));
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
