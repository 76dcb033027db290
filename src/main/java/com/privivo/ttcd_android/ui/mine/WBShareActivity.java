/*
 * Subclass of the Umeng Weibo share callback activity that adds no behaviour of its own.
 */
package com.privivo.ttcd_android.ui.mine;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{

}
