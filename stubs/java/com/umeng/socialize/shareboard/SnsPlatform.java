// Stand-in for com.umeng.socialize.shareboard (Umeng share): a platform on the share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
