/*
 * Plain data holder read by CategoryAdapter; children starts as an empty list, never null.
 */
package com.priverix.tao.adapter;

import java.util.ArrayList;

import org.json.JSONObject;

/** A category of the category tab: its name, icon, sub-categories and their names joined. */
public class CategoryGroup {
	public String name;
	public ArrayList<JSONObject> children = new ArrayList<>();
	public String childNames;
	public String iconUrl;
}
