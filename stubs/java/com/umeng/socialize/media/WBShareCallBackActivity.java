// Stand-in for com.umeng.socialize.media (Umeng share): the Weibo share callback activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
