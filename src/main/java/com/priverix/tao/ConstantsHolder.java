/*
 * Declares a final class with no fields, methods or constructors of its own.
 */
package com.priverix.tao;

public final class ConstantsHolder {
}
