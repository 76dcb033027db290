// Stand-in for com.umeng.socialize (Umeng share): share content, unused here.
package com.umeng.socialize;

public class ShareContent {
}
