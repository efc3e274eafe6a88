/*
 * Called only after every spec group has a choice, with the dialog already dismissed.
 */
package com.priverix.tao.dialog;

/** The spec dialog's answer: the chosen names and ids, each joined by "|", and the quantity. */
public interface SpecSelectCallback {
	void onSelected(String attrName, String attrId, int number);
}
