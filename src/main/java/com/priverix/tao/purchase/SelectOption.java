package com.priverix.tao.purchase;

/**
 * One menu choice. Both value and label are passed to OnSelectListener when it is picked.
 */
public class SelectOption {

	public String label;
	public String value;

}
