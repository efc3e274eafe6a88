/*
 * Plain data holder with four public fields and no behaviour.
 */
package com.priverix.tao.view;

public class ItemInfo {
	public String name;
	public String link;
	public int kind;
	public String extra;
}
