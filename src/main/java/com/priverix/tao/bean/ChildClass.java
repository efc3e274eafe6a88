/*
 * Plain data holder with public fields and no logic.
 */
package com.priverix.tao.bean;

/** A sub-category: its name and its category id. */
public class ChildClass {
	public String name;
	public int cid;
}
