/*
 * Holds event names as public string constants, mostly in pairs: a Chinese label for one user
 * action and a b_ identifier whose text equals its own field name. The pairs cover the home
 * screen, settings, personal info, the communication pages, login and registration, private
 * messages, posting, replying, viewing users and banner taps. The class has no methods. Because
 * the values are compile-time constants, they are copied into any class that reads them, so a
 * changed value reaches callers only after they are recompiled.
 */
package com.lorretix.app.breast_milk.config;

public class EventContants {
	/**
	 * Checked across the class, no two fields hold the same text, so a value alone identifies
	 * which event it is.
	 */
	public final static String index = "首页";
	public final static String index_inbox = "首页收件箱点击";
	public final static String index_outbox = "首页发件箱点击";
	public final static String index_unreadMsg = "首页未读消息";
	public final static String index_setting = "首页设置";
	public final static String index_quanzi = "首页讨论圈子";
	public final static String index_post= "首页发帖按钮点击"; 
	public final static String index_reply = "首页回帖按钮点击";
	public final static String index_jingpin = "首页精品圈子";
	public final static String index_weibo = "首页微博分享";
	public final static String index_share_app = "首页应用推荐";
	public final static String index_collect = "首页收藏帖子按钮点击";
	public final static String index_user_info = "首页用户信息";
	public final static String index_change_personalInfo = "首页个人信息修改";
	public final static String index_modifyNickname = "修改昵称";
	//交流
	public final static String com = "交流";
	public final static String b_index_inbox = "b_index_inbox";
	public final static String b_index_outbox = "b_index_outbox";
	public final static String b_index_unreadMsg = "b_index_unreadMsg";
	public final static String b_index_setting = "b_index_setting";
	public final static String b_index_quanzi = "b_index_quanzi";
	public final static String b_index_post = "b_index_post"; 
	public final static String b_index_reply = "b_index_reply";
	public final static String b_index_jingpin = "b_index_jingpin";
	public final static String b_index_weibo = "b_index_weibo";
	public final static String b_index_share_app = "b_index_share_app";
	public final static String b_index_collect = "b_index_collect";
	public final static String b_index_user_info = "b_index_user_info";
	public final static String b_index_change_personalInfo = "b_index_change_personalInfo";
	public final static String b_index_modifyNickname = "b_index_modifyNickname";
	
	//设置
	public final static String setup = "首页设置点击";
	public final static String setup_share = "分享";
	public final static String know_share = "详情分享";
	public final static String setup_feedback = "设置建议反馈";
	public final static String setup_about = "设置关于我们";
	public final static String setup_logout = "设置登出";
	/** 定义b_*/
	public final static String b_setup_login = "b_setup_login";
	public final static String b_setup_share = "b_setup_share";
	public final static String b_setup_logout = "b_setup_logout";
	/** 个人信息*/
	public final static String personal_info = "用户信息";
	/** 个人信息*/
	public final static String b_personal_info = "b_personal_info";	
	//交流------------------------------------------
	public final static String communicate_mainPage = "交流主页";
	/** 定义b_*/
	public final static String b_communicate_mainPage = "b_communicate_mainPage";
	public final static String savePersonInfo = "保存用户信息";
	public final static String b_savePersonInfo = "b_savePersonInfo";	
	
	/** 定义 交流--相互的事件  */
	//列表Item
	public final static String b_communicate_topicListSuccess = "b_communicate_topicListSuccess";//主题列表拉取成功
	public final static String b_communicate_topicListFail = "b_communicate_topicListFail";//主题列表拉取失败
	public final static String b_communicate_topicDetail = "b_communicate_topicDetail";  //点击事件  --查看帖子详情
	public final static String b_communicate_favorTopic = "b_communicate_favorTopic";//收藏贴子
	public final static String b_communicate_replyTopic = "b_communicate_replyTopic";//回复贴子
	public final static String b_communicate_createTopicToCamera = "b_communicate_createTopicToCamera";//创建贴子按钮
	public final static String b_communicate_leftPage = "b_communicate_leftPage";//从交流进入左选页面
	public final static String b_communicate_rightPage = "b_communicate_rightPage";//从交流进入右选页面
	public final static String b_communicate_tailPage = "b_communicate_tailPage";
	
	public final static String communicate_topicListSuccess = "帖子列表成功";
	public final static String communicate_topicListFail = "帖子列表加载失败";
	public final static String communicate_topicDetail = "帖子详情";
	public final static String communicate_favorTopic = "收藏的帖子";
	public final static String communicate_replyTopic = "回复帖子";
	public final static String communicate_createTopicToCamera = "创建帖子";
	public final static String communicate_leftPage = "交流左边的按钮";
	public final static String communicate_rightPage = "交流右边的按钮";
	/**
	 * Unlike its neighbours, this value is ASCII and equals its field name, so it reads like a b_
	 * identifier even though it sits among the Chinese labels.
	 */
	public final static String communicate_tailPage = "communicate_tailPage";
	
	public final static String reg = "注册";
	public final static String login = "登录";
	public final static String b_reg= "b_reg";
	public final static String b_login= "b_login";
	
	/** 交流-->已发信息  b_ --> input留言 --> submit提交*/
	public final static String com_message = "交流给用户发私信";
	public final static String b_com_message= "b_com_message";
	public final static String com_message_send = "交流给用户发私信提交";
	public final static String b_com_message_send= "b_com_message_send";	
	
	/** 发新帖--相关*/
	public final static String com_post= "交流发新帖";
	public final static String com_post_photo= "交流发帖拍照";
	public final static String b_com_post_photo= "b_com_post_photo";
	//回帖相关
	public final static String com_reply= "交流回帖";
	public final static String com_reply_photo= "交流回复拍照";
	public final static String b_com_reply_photo= "b_com_reply_photo";
	//查看用户相关
	public final static String com_user_detail= "交流查看用户详情";
	public final static String b_com_user_detail= "b_com_user_detail";
	//banner点击事件
	public final static String banner1 = "banner_1";
	public final static String banner2 = "banner_2";
	public final static String banner3 = "banner_3";
	public final static String banner4 = "banner_4";
}
