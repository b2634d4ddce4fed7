// Stand-in for TakePhoto (com.jph.takephoto.permission.InvokeListener).
package com.jph.takephoto.permission;

/**
 * Implemented by the TakePhoto hosts. The library routed picks through it for a permission check;
 * the stand-in starts picks directly (a refused start is reported through takeFail).
 */
public interface InvokeListener {
}
