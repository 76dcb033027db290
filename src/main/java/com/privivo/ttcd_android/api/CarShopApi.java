/*
 * Declares the paths for the car shop front page, car details, and adding, deleting, listing and
 * checking favourites, each with a builder for its parameter map.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

/**
 * Every builder except loadFront takes String arguments, and all but loadFront and loadDetails
 * take apikey first.
 */
public interface CarShopApi {
	/**商品首页接口**/
	String CAR_FRONT_URL= "/app.php/rest/car/front_show";
	/**商品详情接口**/
	String CAR_DETAILS_URL = "/app.php/rest/car/detail_show";
	/**商品收藏接口**/
	String COLLECT_ADD_URL="/app.php/rest/car/collection_add";
	/**商品收藏删除接口**/
	String COLLECT_DEL_URL="/app.php/rest/car/collection_delete";
	/**商品收藏列表接口**/
	String COLLECT_LIST_URL="/app.php/rest/car/collection_get";
	
	/**商品收藏查询接口**/
	String CHECK_COLLECT_URL="/app.php/rest/car/collection_check";
	
	/**类型产品,**/
	ArrayMap<String,String> loadFront(int page);
	
	/**加载商品详细数据**/
	ArrayMap<String,String> loadDetails(String car_id);
	
	/**添加商品收藏列表**/
	ArrayMap<String,String> addCollect(String apikey,String car_id);
	
	/**删除商品收藏列表**/
	ArrayMap<String,String> delCollect(String apikey,String car_id);
	
	/**查询当前商品收藏**/
	ArrayMap<String,String> listCollect(String apikey);
	
	/**商品收藏查询**/
	ArrayMap<String,String> checkCollect(String apikey,String car_id);
}
