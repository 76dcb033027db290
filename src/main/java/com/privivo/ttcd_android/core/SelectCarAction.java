/*
 * Declares a paged filter query keyed by down payment and monthly payment values.
 */
package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.utils.HttpEngine;

public interface SelectCarAction {
    void loadFiltrateParams(String down_pays, String month_pays, int page, HttpEngine.ResultCallback callback);
}
