/*
 * Implements creditUpParams with an empty body, so calling it has no effect.
 */
package com.privivo.ttcd_android.api;

public class SellCarApiImpl implements SellCarApi {
    @Override
    public void creditUpParams() {

    }
}
