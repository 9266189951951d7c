/*
 * Gathers fixed settings as public static fields: full request addresses for session messages,
 * community topics, banners, products, account and statistics calls, plus storage paths, a date
 * pattern, a page size, a text encoding and third-party keys. Every value except STORAGE_PATH and
 * EXTERNAL_STORE_PATH is a compile-time constant, so the compiler copies it into each class that
 * reads it. A changed value therefore reaches those classes only after they are recompiled.
 */
package com.lorretix.app.breast_milk.config;

import android.os.Environment;

public class BreastMilkConstants{
	/**
	 * Each address repeats the host as literal text instead of building on HOST_URL, so moving the
	 * server means editing every string one by one.
	 */
	public static final String SESSION_MESSAGE ="http://www.milkapp.example/api/session_message/message_list";
	public static final String USER_LIST ="http://www.milkapp.example/api/session_message/user_list";
	public static final String DLET_MESSAGE ="http://www.milkapp.example/api/session_message/del_message";
	public static final String DELETE_TZ = "http://www.milkapp.example/api/mobile_community/delete";
	
	public static final String INVITE = "http://www.milkapp.example/api/yunqi_mobile/invite";
	
	//获取主题列表
	public static final String GET_ELITE_TOPIC = "http://www.milkapp.example/api/mobile_community/get_elite_channel_list";
	public static final String GET_ELITE_TOPIC_LIST = "http://www.milkapp.example/api/mobile_community/get_discuz_list_by_channel";
	
	//推荐
	public final static String advertising_get_banner_list = "http://www.milkapp.example/api/advertising/get_banner_list";
	
	public static final String GET_PRODUCET_LIST = "http://www.milkapp.example/api/yunqi_mobile/get_produce_list";
	
	/** 第三方登录信息*/
	public static final String NEW_USER_THIRD_BD = "http://www.milkapp.example/api/muser/third_part_reg";
	public static final String OLD_USER_THIRD_BD = "http://www.milkapp.example/api/muser/third_part_bind";
	
	public static final String THIRD_PART_LOGIN = "http://www.milkapp.example/api/muser/third_part_login";
	/** 登录、注册、登录状态校验*/
	public static final String LOGIN = "http://www.milkapp.example/api/muser/login";
	public static final String REGISTER = "http://www.milkapp.example/api/muser/register";
	public static final String CHECK_LOGIN_COOKIE = "http://www.milkapp.example/api/muser/check_login_cookie";
	/** 统计数据上传*/
	public static final String LOG_USER_ACTION = "http://www.milkapp.example/api/statistics/log_user_action";
	public static final String USER_INFO = "user_info";
	public static final String CACHE_STORE_PATH = "/.milkapp/breast_milk/cache/";
	public static final String NET_ENCODING = "UTF-8";
	public static final String CLICK_INFO = "click_info";
	/**
	 * Folds to 6000 at compile time; the shown code gives no unit.
	 */
	public static final int TIME_INTERVAL = 60*100;
	public static final String TENCENT_APPID = "YOUR_TENCENT_APPID";
	
	public static final int PAGE_SIZE = 20;
	/** 科大讯飞APPID*/
	public static final String XUNFEI_APPID = "YOUR_XUNFEI_APPID";	

	/**
	 * One comma-joined string of ten scope names with no spaces between them.
	 */
	public static final String TENCENT_SCOPE="get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album,add_t,add_pic_t,get_info";
	/** 腾讯回调地址*/
	public static final String TENCENT_CALLBACK = "auth://tauth.qq.com/";
	/** URL host地址*/
	public final static String HOST_URL = "http://www.milkapp.example";
	 /** APP应用首页*/
	public final static String LORRETIX_APP_URL = "http://m.milkapp.example/app/";
	
	public final static String ACTIVITY_URL = "http://m.milkapp.example/promo/expert_online.php";	
	
	/** API接口地址*/
	public static final String NET_URL = "http://www.milkapp.example/api/api.php";

	/** 照片上传服务器地址*/
	public static final String UPLOAD_PHOTO_SERVER = "http://upload.milkapp.example/api/api.php";
	
	
	/** 数据储存地址*/
	public static final String STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Built once when the class is first initialised. STORAGE_PATH must stay declared above this
	 * line, because static fields initialise in text order and a later one would still be null
	 * here, giving a path that starts with "null". CACHE_STORE_PATH supplies both slashes, so a
	 * root of /sdcard yields /sdcard/.milkapp/breast_milk/cache/.
	 */
	public static final String EXTERNAL_STORE_PATH = BreastMilkConstants.STORAGE_PATH+CACHE_STORE_PATH;
	public static final String TIME_FORMATE = "yyyy-MM-dd";
	/** 第一次唤醒短信查询时间长度*/
	public static final long MESSAGE_FIRST_ALERM_INTERVAL = 60*1000;
	/** 友盟应用描述*/
	public static final String UMENG_DESCRIPT = "Android";
}
