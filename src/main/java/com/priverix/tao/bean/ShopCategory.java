/*
 * Plain public-field holder for one category entry, without behaviour.
 */
package com.priverix.tao.bean;

/** One of a shop's goods categories: value is the id the shop reply filters on, "0" for all. */
public class ShopCategory {
	public String value;
	public String name;
}
