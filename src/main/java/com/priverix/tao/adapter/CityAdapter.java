/*
 * Gives SimpleRowAdapter each CityItem's name and, through header, the letter to show above it.
 */
package com.priverix.tao.adapter;

import com.priverix.tao.activity.CityList;
import com.priverix.tao.model.CityItem;

import java.util.ArrayList;

/** The cities, under a letter line at the first city of each letter. */
public class CityAdapter extends SimpleRowAdapter {
	public CityAdapter(CityList cityList, ArrayList cities) {
		super(cityList, cities);
	}

	@Override
	String text(int position) {
		return ((CityItem) items.get(position)).name;
	}

	@Override
	String header(int position) {
		CityItem city = (CityItem) items.get(position);
		// Only the first city of a letter returns its initial; every other city returns null.
		return city.first ? city.initial : null;
	}
}
