package com.priverix.tao.purchase;

/**
 * One menu choice. Both id and name are passed to OnSelectListener when it is picked.
 */
public class SelectOption {

	public String id;
	public String name;

}
