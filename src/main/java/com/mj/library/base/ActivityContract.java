/*
 * Empty marker interface that BaseActivity implements; it declares no methods.
 */
package com.mj.library.base;

public interface ActivityContract {

}
