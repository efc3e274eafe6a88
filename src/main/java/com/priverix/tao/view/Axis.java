/*
 * X, Y and Z as plain enum constants with no fields or behaviour.
 */
package com.priverix.tao.view;

/** The axis that Rotate3dAnimation turns about. */
public enum Axis {
	X, Y, Z
}
