/*
 * Two lists read in parallel: the entry at an index in ids belongs with the entry at the same
 * index in names.
 */
package com.priverix.tao.common;

import java.util.ArrayList;

/**
 * The vouchers (抵价券) an order may use: their ids and names, in the server's order.
 */
public class Voucher {
    public final ArrayList<String> ids = new ArrayList<String>();
    public final ArrayList<String> names = new ArrayList<String>();
}
