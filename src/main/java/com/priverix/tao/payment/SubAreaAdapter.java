/*
 * Adds nothing to AreaAdapter and takes an untyped list.
 */
package com.priverix.tao.payment;

import android.content.Context;

import java.util.ArrayList;

/** The region picker's lower levels: rows as AreaAdapter's. */
class SubAreaAdapter extends AreaAdapter {
    SubAreaAdapter(Context context, ArrayList items) {
        super(context, items);
    }
}
