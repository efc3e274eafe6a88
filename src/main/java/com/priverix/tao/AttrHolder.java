/*
 * Exposes one public static int array that holds a single value.
 */
package com.priverix.tao;

public final class AttrHolder {
	public static final int[] attrIds = { 2130771968 };
}
