package com.elladex.base.eventbus.conster;

/**
 * View event codes use the 0xExxx range. Codes are compared by value, so each value should name
 * one event only.
 */
public interface ViewEventConster {
	
	final static int VIEWEVENT_GOTO_LOGIN_ACTIVITY = 0xe001;
	final static int VIEWEVENT_IM_CONNECTED = 0xe002;
	final static int VIEWEVENT_IM_CONNECTTING = 0xe003;
	final static int VIEWEVENT_IM_DISCONNECT = 0xe004;
	final static int VIEWEVENT_IM_KILLDISCONNECT = 0xe005;
	final static int VIEWEVENT_UPDATE_USER_MONEY = 0xe006;
	final static int VIEWEVENT_CLICK_PHOTO_CAMERA_BUTTON = 0xe007;
	final static int VIEWEVENT_MISSION_STATUS_CHANGED = 0xe008;
	final static int VIEWEVENT_MISSION_ADD = 0xe009;
	/**
	 * The only negative code, outside the 0xExxx range, and distinct from the 0xe00a expired code
	 * below.
	 */
	final static int VIEWEVENT_TOKEN_EXPIRE = -2;
	final static int VIEWEVENT_TOKEN_EXPIRED = 0xe00a;
	/**
	 * 0xe020 and 0xe01f are listed out of order; 0xe021 follows.
	 */
	final static int VIEW_UPDATE_FILEMANAGER_PIC_FRAGMENT = 0xe020;

	final static int VIEW_UPDATE_FILEMANAGER_VIODE_FRAGMENT = 0xe01f;

	final static int VIEW_UPDATE_FAVORITES = 0xe021;

	/** 用户注册成功*/
	final static int VIEW_MESSAGE_REGISTERED = 0xe00b;

	/** 修改密码*/
	final static int VIEW_MESSAGE_MODIFY_SUCCESS = 0xe00c;

	/** 二维码文本*/
	final static int VIEW_MESSAGE_QR_TEXT = 0xe00d;

	/** 重置密码*/
	final static int VIEW_MESSAGE_RESET_PASS = 0xe00e;

	/** 截图成功*/
	final static int VIEW_MESSAGE_SCREENSHOTS = 0xe00f;

	/** 录像成功*/
	final static int VIEW_MESSAGE_PLAYBACK = 0xe010;

	/**
	 * Codes 0xe00b through 0xe01e run in sequence in this block.
	 */
	final static int VIEW_MESSAGE_REVOLUTIONS = 0xe011;

	/** 绑定设备消息*/
	final static int VIEW_MESSAGE_BIND_EQUIPMENT = 0xe012;

	/** 本地配置 正在检测新版本*/
	final static int VIEW_MESSAGE_CHECKING_VERSION = 0xe013;

	/** 添加局域网设备*/
	final static int VIEW_MESSAGE_ADD_LOCAL_DEVICE = 0xe014;

	/** 获取通道信息*/
	final static int VIEW_MESSAGE_GET_CHINNELIFO = 0xe015;

	/** 修改设备名称*/
	final static int VIEW_MESSAGE_MODIFTY_EQUIPMENT_NAME = 0xe016;

	/** 绑定帐号*/
	final static int VIEW_MESSAGE_CLOUD_ACCOUNT = 0xe017;

	/**
	 * Codes 0xe018 through 0xe01d cover the password results.
	 */
	final static int VIEW_MESSAGE_PASSWORD_CORRECT = 0xe018;

	final static int VIEW_MESSAGE_GIVEUP_PASS = 0xe019;

	final static int VIEW_MESSAGE_SET_PASSWORD_SUCCESS = 0xe01a;//保存密码

	final static int VIEW_MESSAGE_SET_TEXT_PASSWORD_SUCCESS = 0xe01b;//保存文字密码


	final static int VIEW_MESSAGE_SET_GUEST_PASSWORD_SUCCESS = 0xe01c;//保存访客密码

	final static int VIEW_MESSAGE_REMOVEPASSWORD_SUCCESS = 0xe01d;//取消密码

	final static int VIEW_MESSAGE_LOGING_SINGLE_DEVICE = 0xe01e;

	final static int VIEW_MESSAGE_PALYBACK_CHANNELINFO = 0xe022;

	/** 手机端 回放消息*/
	final static int VIEW_MESSAGE_PALYBACK_TIMES = 0xe023;

	/**
	 * 0xe024 through 0xe035 run in sequence here; 0xe036 is assigned further down to
	 * VIEW_PLAYCONTAINVIEW_ADDVIEW.
	 */
	final static int VIEW_UPDATE_FILEMANAGER_FRAGMENT = 0xe024;

	/** 更新三屏马流*/
	final static int VIEW_UPDATE_MALIU_THIRD = 0xe025;

	/** 更新辅屏马流*/
	final static int VIEW_UPDATE_MALIU_AUX = 0xe026;

	/** 更新主屏马流*/
	final static int VIEW_UPDATE_MALIU_MAIN = 0xe027;

	/** 更新自定义分割马流*/
	final static int VIEW_UPDATE_MALIU_CUSTOM = 0xe028;

	/** 更新亮度进度条*/
	final static int VIEW_UPDATE_SEEKBAR_BRIGHTNESS = 0xe029;

	/** 播放界面 摄像头*/
	final static int VIEW_CAMEAR_ADD_DEVICE = 0xe02a;

	/** 一体机大屏上 四屏呈现*/
	final static int VIEW_MENUVIEW_FOURSCREEN = 0xe02b;

	/** 一体机大屏上 九屏呈现*/
	final static int VIEW_MENUVIEW_NINESCREEN =	0xe02c;

	/** 一体机大屏上 十六屏呈现*/
	final static int VIEW_MENUVIEW_SIXTEENSCREEN = 0xe02d;

	/** 删除*/
	final static int VIEW_MENUVIEW_DELETE = 0xe02e;

	/** 收藏*/
	final static int VIEW_MENUVIEW_COLLECT = 0xe02f;

	/** 云台转向*/
	final static int VIEW_MENUVIEW_YUNTAI_DIRECTION = 0xe030;

	/** 云台运行*/
	final static int VIEW_MENUVIEW_YUNTAI_TURN = 0xe031;

	/** 云台聚焦*/
	final static int VIEW_MENUVIEW_YUNTAI_FOCUS = 0xe032;

	/** 云台预制*/
	final static int VIEW_MENUVIEW_YUNTAI_PRESETTING = 0xe033;

	/** 登录播放*/
	final static int VIEW_LOGINUSER_AND_LOGINDEVICE = 0xe034;

	/**
	 * 0xe036 is skipped here and used later in the file; this block continues from 0xe037.
	 */
	final static int VIEW_REFRESH_ALARMPUSH_LIST = 0xe035;

	/** 本地配置 刷新设备列表*/
	final static int VIEW_REFRESH_DEVICE_LIST = 0xe037;

	/** 修改设备后 登录添加*/
	final static int VIEW_LOGIN_AFTER_EDIT_DEVICE = 0xe038;

	/** 去掉文字密码的设置*/
	final static int VIEW_REMOVE_THE_TEXT_PASSWORD = 0xe039;

	/** 去掉访客密码的设置*/
	final static int VIEW_REMOVE_THE_GUEST_PASSWORD = 0xe03a;

	/** 离线播放一次*/
	final static int VIEW_MESSAGE_LIVEONE_TIMES = 0xe03b;

	/** 播放的时候 设置肖像 刷新适配器*/
	final static int VIEW_SET_PORTRAIT = 0xe03c;

	/** 播放的时候在线摄像头数 刷新适配器*/
	final static int VIEW_REFRESH_CAMEAR_LIST = 0xe03d;

	/** 云服务  删除*/
	final static int VIEW_POST_DEVICE_DELETE = 0xe03e;

	/**
	 * 0xe043 comes ahead of 0xe040, 0xe041 and 0xe03f; 0xe042 is VIEW_SHOW_CAMERAS at the end of
	 * the file.
	 */
	final static int VIEW_LOGIN_CLOUD_DEVICE = 0xe043;

	/** 播放器 当双击屏幕后 回调 缩小屏幕*/
	final static int VIEW_DOUBLE_CLICK_PLAYING = 0xe040;

	/** 播放器 当单击屏幕后 回调进入全屏*/
	final static int VIEW_CLICK_PLAYING = 0xe041;

	/** 播放器 开始播放*/
	final static int VIEW_START_PLAYING = 0xe03f;

	/** 禁止滚动*/
	final static int VIEW_DISABLE_SCROLL = 0xe04d;

	/** 主界面 数字探测器 默认项*/
	final static int CLICK_SHUZI_DETECTOR_DOWN = 0xe05b;

	/** 主界面 默认手势 向下*/
	final static int DEFAULT_GESTURE_ACTION_DOWN = 0xe05a;

	/** 关闭确认旧手机界面*/
	final static int CLOSE_CONFIRM_OLD_PHONE_ACT = 0xe05c;

	/** 雲服務 再次回放*/
	final static int VIEW_POST_PLAYBACK_AGAIN = 0xe045;

	/** 雲服務 編輯設備*/
	final static int VIEW_POST_DEVICE_EDIT = 0xe044;

	/** 雲服務 事件列表*/
	final static int VIEW_POST_EVENT_LIST = 0xe046;

	/** 雲服務 視頻*/
	final static int VIEW_POST_EVENT_VIDEO = 0xe047;

	/** 雲服務 喇叭*/
	final static int VIEW_POST_EVENT_SPEAKER = 0xe048;

	/** 雲服務 縮放*/
	final static int VIEW_POST_EVENT_ZOOM = 0xe049;

	/** 雲服務 麻六*/
	final static int VIEW_POST_EVENT_MALIU = 0xe04a;

	/** 雲服務 麻六切換自動分割*/
	final static int VIEW_POST_EVENT_MALIU_CHANGE_AUTO = 0xe04b;

	/**
	 * 0xe04c precedes the 0xe05d through 0xe067 run that follows.
	 */
	final static int VIEW_SAVE_WHEN_APP_KILLED = 0xe04c;

	/** 默认手势 长按*/
	final static int DEFAULT_GESTURE_LONG_CLICK = 0xe05d;

	/** 更新节点信息*/
	final static int NODE_INFO_UPDATE = 0xe05e;

	/** 登录成功 发送消息*/
	final static int LOGIN_VMS_SUCCEED = 0xe05f;

	/** 设备组网，获取信息完毕*/
	final static int NODE_INFO_COMPLETED = 0xe060;

	/**设备组网，登陆后单独设备信息获取完毕*/
	final static int NODE_WITHOUT_INFO_COMPLETED = 0xe061;

	/** 切换码流*/
	final static int SWITCH_STREAM = 0xe062;

	/**
	 * 0xe063 through 0xe067 are followed only by RULER_TOUCH (0xe068); the next free value is 0xe069.
	 */
	final static int VIEW_QUEUE_DEVICE_INFO_COMPLETED = 0xe063;

	final static int VIEW_SHOW_LOCAL_CONFIG_DELAY_DIALOG = 0xe064;

	final static int CLOSE_MENU_WHEN_LAND = 0xe065;

	final static int STOP_RECORD_BEFORE_EXIT = 0xe066;

	final static int EVENT_NVR_RTSP_EXCEPTION_CALL_BACK = 0xe067;

	/**
	 * 0xe055 through 0xe059 and 0xe04e through 0xe054 fill the gap between 0xe04d and 0xe05a.
	 */
	final static int VIEW_FAVOURITES_STATUS = 0xe056;

	/** 获取文字描述的二维码文本*/
	final static int VIEW_MESSAGE_QRCODE_TEXT = 0xe055;

	/** 视频卡顿提示*/
	final static int VIEW_VIDEO_HINT_LAGGY = 0xe057;

	/**
	 * Codes 0xe058 and 0xe059 cover window focus change and window removal.
	 */
	final static int VIEW_WINDOW_FOCUS_CHANGE = 0xe058;

	/** 窗口消失*/
	final static int VIEW_WINDOW_DELETE = 0xe059;

	/**
	 * Uses 0xe068, the first value above 0xe067, so it names a ruler touch only.
	 */
	final static int RULER_TOUCH = 0xe068;

	/** 获取设备升级错误码*/
	final static int VIEW_GET_UPGRADE_DEVICE_ERRORCODE = 0xe04e;

	/** 播放容器 添加视图*/
	final static int VIEW_PLAYCONTAINVIEW_ADDVIEW = 0xe036;

	/** 播放容器 显示播放视图*/
	final static int VIEW_PLAYCONTAINVIEW_SHOW_PLAYVIEW = 0xe04f;

	/** 播放容器 隐藏播放视图*/
	final static int VIEW_PLAYCONTAINVIEW_HIDE_PLAYVIEW = 0xe050;

	/** 重新搜索摄像机列表*/
	final static int VIEW_RESEARCH_CAMERA_LIST = 0xe052;

	/** 重新搜索设备数量*/
	final static int VIEW_RESEARCH_DEVICE_COUNT = 0xe051;

	/** 提示网络连接*/
	final static int VIEW_TOAST_NET_CONNECT = 0xe053;

	/** 设备发现 手动添加设备*/
	final static int VIEW_SEARCH_DEVICE_ADD_REASON = 0xe054;

	/** 返回主界面 显示多屏信息*/
	final static int VIEW_SHOW_CAMERAS = 0xe042;

}
