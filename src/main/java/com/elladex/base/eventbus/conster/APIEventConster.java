/*
 * Holds the int event codes that API-side event-bus messages carry, all within hex 0xA001–0xA044
 * (decimal 40961–41028), which keeps them apart from the 0xE0xx view-event codes and their -2
 * token value. Interface fields are implicitly public static final, so APIMessage, which
 * implements this interface, reads them unqualified. Being compile-time constants, they are
 * inlined into callers, so changing a value means recompiling every class that uses it.
 */
package com.elladex.base.eventbus.conster;

public interface APIEventConster {

	/** 登陆App*/
	final static int APIEVENT_USER_LOGIN = 0xA00D;
	/** 注册用户*/
	final static int APIEVENT_USER_REGISTERED = 0xA00E;
	/** 修改密码*/
	final static int APIEVENT_MODIFY_PASSWORD = 0xA00F;
	//获取验证码
	final static int APIEVENT_GET_VERIFICATION_CODE = 0xA010;
	/** 检查验证码*/
	final static int APIEVENT_CHECK_VERIFICY_CODE = 0xA011;
	/**
	 * Declaration order does not follow value order: 0xA012 here is followed by 0xA001, so check
	 * every value before picking a new one.
	 */
	final static int APIEVENT_USERINFO_MODIFY = 0xA012;
	/** 获取最新版本 */
	final static int APIEVENT_UPDATE_APP_VERSION =	0xA001;
	/** 重置密码*/
	final static int APIEVENT_RESET_PASSWORD = 	0xA013;

	/** 绑定设备 */
	final static int APIEVENT_BIND_EQUIPMENT =0xA014;

	/**	解除绑定设备 */
	final static int APIEVENT_CANAEL_EQUIPMENT_BIND =	0xA016;

	/**	修改设备名称 */
	final static int APIEVENT_MODIFTY_EQUIPMENT_NAME = 0xA015;

	/**	 通用设置中：主菜单*/
	final static int APIEVENT_MENU_TOGGlE =	0xA01D;

	/**设备更新获取更新信息 */
	final static int APIEVENT_GET_EQUIPMENT_INFO =	0xA01C;

	/** 设备更新 获取用户信息*/
	final static int APIEVENT_MENU_USRINFO =	0xA01E;

	/**	获取共享设备的权限列表*/
	final static int APIEVENT_GET_SHARED_RECORD =	0xA01F;

	/**
	 * The overseas and domestic variants take adjacent codes, 0xA01A (40986) and 0xA019 (40985),
	 * declared in reverse numeric order.
	 */
	final static int APIEVENT_TERMINAL_INFORMATION_SET_OVERSEA = 0xA01A;

	final static int APIEVENT_TERMINAL_INFORMATION_SET_DOMESTIC = 0xA019;

	/** 分享设备给其他用户明*/
	final static int APIEVENT_SHARE_EQUIPMENT =	0xA017;

	/** 删除设备或取消共享*/
	final static int APIEVENT_CANCEL_EQUIPMENT_SHARED = 0xA020;

	/** 获取另外的设备共享给我 */
	final static int APIEVENT_SHARED_EQUIPMENT_NAME = 0xA021;

	/** 修改别人分享我的设备名称*/
	final static int APIEVENT_MODIFY_SHARE_EQUIPMENT_NAME =	0xA018;

	/** 同意或拒绝告警*/
	final static int APIEVENT_ACCEPT_EQUIPMENT_ALARM = 0xA01B;

	/** 订阅设备PUSH*/
	final static int APIEVENT_DEVICE_ALARM_PUSH = 0xA022;

	/** 修改用户信息*/
	final static int APIEVENT_MODIFY_USER_INFO = 	0xA023;


	/**
	 * From here the codes climb from 0xA024 in declaration order, except for the file-manager pair
	 * and the device-login pair below.
	 */
	final static int APIEVENT_CHECK_VERSION = 0xA024;
	final static int APIEVENT_PLAY_LIVE = 0xA025;
	final static int APIEVENT_CHANNEL_IPC = 0xA026;
	final static int APIEVENT_PLAY_LIVE_FROM_CAMREAR =0xA027;

	/**
	 * The file-manager refresh codes 0xA02B and 0xA02C are declared ahead of 0xA028–0xA02A, which
	 * follow them.
	 */
	final static int FILEMANAGER_ADAPTER_LIVEVIEW = 0xA02B;
	/** 刷新云视频界面*/
	final static int FILEMANAGER_ADAPTER_VIDEOVIEW = 0xA02C;

	final static int APIEVENT_SEND_CHANNELINFO = 	0xA028;
	/**
	 * Failure takes 0xA02A and success 0xA029, so the higher code is the failure one; compare
	 * against the constant, never by numeric order.
	 */
	final static int APIEVENT_DEVICE_LOGINFAIL = 0xA02A;
	final static int APIEVENT_DEVICE_LOGINSUCCESS = 0xA029;
	final static int APIEVENT_CHANNELINFO_COMPLETE = 0xA02D;
	final static int APIEVENT_COVERED_VIEW_CHANGED =0xA02E;
	final static int APIEVENT_GET_SINGLE_DEVICE = 0xA02F;
	final static int APIEVENT_CLOSE_CAMERA = 0xA030;
	final static int APIEVENT_EXCEPTION_PLAYER_RECV_FAIL = 0xA031;
	final static int APIEVENT_REALPLAY_CREATE = 0xA032;
	final static int APIEVENT_REALPLAY_DESTROY = 0xA033;
	final static int APIEVENT_PLAYBACK_CREATE = 0xA034;
	final static int APIEVENT_PLAYBACK_DESTROY = 0xA035;
	final static int APIEVENT_NVR_OFFLINE_REFESH =0xA036;
	final static int APIEVENT_NETWORK_TEST =0xA037;
	final static int APIEVENT_GET_NETTEST_RESULT =0xA038;
	final static int APIEVENT_GET_NETDELAY_RESULT =0xA039;
	/** 生成二维码*/
	final static int APIEVENT_CREATE_QRCODE = 0xA03A;
	final static int APIEVENT_QRCODE_SHARE_SUCCESS = 0xA03B;
	final static int APIEVENT_QRCODE_DELETE_SINGLE_SUCCESS = 0xA03C;
	final static int APIEVENT_QRCODE_DELETE_MULTIPLY_SUCCESS = 0xA03C;
	final static int APIEVENT_MODIFY_PHONE_NUMBER =0xA03D;
	final static int APIEVENT_ENABLE_TOOLBAR = 0xA03E;
	final static int APIEVENT_TERMINAL_INFORMATION_SET_CLEAN_DOMESTIC = 0xA03F;
	final static int APIEVENT_TERMINAL_INFORMATION_SET_CLEAN_OVERSEE = 0xA040;
	final static int APIEVENT_FIND_DEVICE_TEMP_PASSWORD =0xA041;
	final static int APIEVENT_GET_EQUIPMENT_INFO_BY_LOGIN = 0xA042;
	final static int APIEVENT_USER_INFORMATION_SEND_RESULT = 0xA043;
	/**
	 * 0xA044 (41028) is the highest code in this interface; the next unused value above it is
	 * 0xA045.
	 */
	final static int APIEVENT_EZCLOUD_NOTICE = 0xA044;

	/***************主菜单部分**************************/
	/** 实时视屏*/
	final static int APIEVENT_MENU_LIVE = 0xA002;
	/** 录像回放*/
	final static int APIEVENT_MENU_PLAY_BACK =	0xA004;
	/**
	 * The VMS live-view code 0xA003 sits between live view (0xA002) and playback (0xA004), so the
	 * main-menu block fills 0xA002–0xA00C with no gap.
	 */
	final static int APIEVENT_MENU_LIVE_VMS =	0xA003;
	/**	设备管理*/
	final static int APIEVENT_MENU_DEVIDE_MANAGEMENT = 0xA005;
	/**	文件管理*/
	final static int APIEVENT_MENU_FILE_MANAGEMENT = 0xA006;
	/**	收藏夹*/
	final static int APIEVENT_MENU_FAVORITES = 0xA007;
	/**	报警消息*/
	final static int APIEVENT_MENU_ALARM = 	0xA008;
	/**	事件管理*/
	final static int APIEVENT_MENU_EVENT_LIST =	0xA009;
	/**	本地配置*/
	final static int APIEVENT_MENU_LOCAL_CONFIG = 0xA00A;
	/**	云端账号*/
	final static int APIEVENT_MENU_CLOUD_ACCOUNT = 	0xA00B;
	/**	帮助*/
	final static int APIEVENT_MENU_HELP = 0xA00C;
}
