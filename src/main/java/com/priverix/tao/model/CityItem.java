/*
 * Plain holder of one city; areas starts as an empty list rather than null.
 */
package com.priverix.tao.model;

import java.util.ArrayList;

/** A city of the city list: its letter (first marks the first city of a letter), id and areas. */
public class CityItem {
	public boolean first;
	public String initial;
	public String name;
	public String cityId;
	public ArrayList<String> areas = new ArrayList<>();
}
