/*
 * Plain holder with public fields: price is a float, id a string.
 */
package com.priverix.tao.common;

/** One choice of a product's spec group: its extra price and its id. */
public class GoodsSpec {
	public float price;
	public String id;
}
