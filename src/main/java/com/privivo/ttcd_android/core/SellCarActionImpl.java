/*
 * Holds a SellCarApi instance but defines no methods of its own.
 */
package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.api.SellCarApi;
import com.privivo.ttcd_android.api.SellCarApiImpl;

public class SellCarActionImpl implements SellCarAction {
    private SellCarApi api = new SellCarApiImpl();
}
