/*
 * A plain value built from one post_method entry of the order reply, with price defaulting to 0
 * there when absent.
 */
package com.priverix.tao.payment;

/** One delivery option of an order: its label, method ("1" pickup, "2" delivery) and fee. */
class PayOption {
    final String name;
    final String method;
    final double price;

    PayOption(String name, String method, double price) {
        this.name = name;
        this.method = method;
        this.price = price;
    }
}
