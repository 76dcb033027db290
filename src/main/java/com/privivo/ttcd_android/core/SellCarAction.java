/*
 * Interface with no declared operations, implemented by SellCarActionImpl.
 */
package com.privivo.ttcd_android.core;

public interface SellCarAction {
}
