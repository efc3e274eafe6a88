/*
 * Hands the given list of page views to ViewPagesAdapter unchanged.
 */
package com.priverix.tao.activity;

import com.priverix.tao.adapter.ViewPagesAdapter;

import java.util.List;

/** The product page's three pages, kept as views. */
class ResPagerAdapter extends ViewPagesAdapter {
    ResPagerAdapter(ResActivity activity, List pages) {
        super(pages);
    }
}
