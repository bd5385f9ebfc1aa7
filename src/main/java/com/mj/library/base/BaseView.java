/*
 * Empty interface with no methods; it serves only as a type.
 */
package com.mj.library.base;

public interface BaseView {
}
