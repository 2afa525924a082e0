/*
 * Holds only named constants and no methods or mutable state, so the values are shared by every
 * class that reads them. They cover media and diagnosis file names, play modes, device and server
 * kinds, sequence, preset and cruise commands, SDK result codes, playback speeds, size limits, PTZ
 * commands, log and alarm types, and upgrade and login states. Some values are built from a base
 * constant in the same interface, so changing the base shifts the whole group. Numbers are unique
 * only inside their own group, and the same value often appears in several groups.
 */
package com.elladex.ezviewer.pubconst;

/**
 * Every field of an interface is implicitly public, static and final, so the modifiers written
 * below change nothing. Each value is a compile-time constant that javac copies into the classes
 * using it, so changing a value here means recompiling every user. A class that implements this
 * interface can use the names without qualification.
 */
public interface PublicConst {
    /**
     * The value "Record" also belongs to DIAGNOSIS_LOG_RECORD, so comparing strings cannot tell
     * these two constants apart. These names hold no path separator, so a caller that joins them
     * into a path must add its own.
     */
    public static final String RECORD = "Record";
    public static final String THUMB = "Thumb";
    public static final String CAPTURE = "Capture";
    public static final String AlarmPic = "AlarmPic";
    /**
     * Both extensions already include the leading dot, so a base name joins directly: "clip" + MP4
     * gives "clip.mp4", and "shot" + JPG gives "shot.jpg". Adding another dot would double it.
     */
    public static final String JPG = ".jpg";
    public static final String MP4 = ".mp4";
    /**
     * The value is the key spelled out, with no separators or spaces.
     */
    public static final String LOCAL_LOG_MODE = "LocalLogMode";

    /**
     * These are bare words with no separator. DIAGNOSIS + "/" + DIAGNOSIS_LOG gives
     * "Diagnosis/Log" only because the caller adds the slash.
     */
    public static final String DIAGNOSIS = "Diagnosis";
    public static final String DIAGNOSIS_LOG = "Log";
    public static final String DIAGNOSIS_LOG_ZIP = "Zip";
    public static final String DIAGNOSIS_LOG_RECORD = "Record";
    public static final String DIAGNOSIS_ERROR = "Error";
    public static final String DIAGNOSIS_BUGLY = "Bugly";
    public static final String DIAGNOSIS_ERROR_SIMPLE = "Simple";
    public static final String DIAGNOSIS_ERROR_COMPLEX = "Complex";
    /**
     * "ComplexZip" starts with the same letters as DIAGNOSIS_ERROR_COMPLEX, so a prefix test with
     * startsWith("Complex") matches both; an exact equals test does not.
     */
    public static final String DIAGNOSIS_ERROR_COMPLEX_ZIP = "ComplexZip";
    /** 云或者局域网视频文件下载码率和帧率 */
    public static final String BIT_RATE = "BIT_RATE";
    /**
     * Together with BIT_RATE above, these three values each spell their own constant name, so a
     * key read from a map or bundle matches the constant's name.
     */
    public static final String FRAME_RATE = "FRAME_RATE";
    public final static String PIXEL = "PIXEL";

    public final static int DEMO_byIPChanNum = 4;
    /** 是否是demo通道 */
    public final static int CHANNEL_IS_NOT_DEMO = 0;
    /**
     * The demo-channel states are 0 and 1 here, with 2 and 3 below, so all four are distinct and a
     * switch can use each as a case label.
     */
    public final static int CHANNEL_IS_DEMO = 1;

    /**
     * These continue the demo-channel numbering after CHANNEL_IS_DEMO, giving four contiguous
     * values from 0 to 3.
     */
    public final static int CHANNEL_IS_DEMO_LOGOUT = 2;
    public final static int CHANNEL_IS_DEMO_LOGIN = 3;
    /** 是否为demo */
    public final static boolean IS_DEMO = false;

    /** 当前视频是局域网还是云 */
    public final static int REALPLAY_TYPE = 0;
    /**
     * REALPLAY_TYPE 0 and PLAYBACK_TYPE 1 name only the mode. The four values below split each
     * mode by source: live local 2, live cloud 3, playback local 4, playback cloud 5.
     */
    public final static int PLAYBACK_TYPE = 1;
    /**
     * For live play the local value is the even one and the cloud value is one higher, and
     * playback repeats that pattern two higher, so 2/3 and 4/5 form the pairs.
     */
    public final static int REALPLAY_LOCAL_TYPE = 2;// 局域网直播
    public final static int REALPLAY_CLOUD_TYPE = 3;// 云端直播
    public final static int PLAYBACK_LOCAL_TYPE = 4;// 局域网回放
    public final static int PLAYBACK_CLOUD_TYPE = 5;// 云端回放
    /** 默认当前设备为局域网 */
    public final static int LOCAL_TYPE = 0;
    /**
     * Derived from LOCAL_TYPE: CLOUD_TYPE is 0 + 1 = 1 and VMS_TYPE is 0 + 2 = 2. Changing
     * LOCAL_TYPE moves both.
     */
    public final static int CLOUD_TYPE = LOCAL_TYPE + 1;
    public final static int VMS_TYPE = LOCAL_TYPE + 2;
    /**
     * IPC_TYPE has the same value 0 as LOCAL_TYPE, so an int alone does not show which group it
     * belongs to. Each group must be kept in its own field.
     */
    public final static int IPC_TYPE = 0;
    public final static int NVR_TYPE = 1;
    /**
     * The device kinds jump from NVR_TYPE 1 to EC_TYPE 4, so 2 and 3 are not named in this group.
     * A range check such as value <= NVR_TYPE would leave out EC_TYPE.
     */
    public final static int EC_TYPE = 4;

    /** 默认错误值 */
    public final static int DEFAULT_ERROR = -1;

    /**
     * These four protocol words are lowercase, so an exact comparison fails on "RTSP" unless the
     * caller uses equalsIgnoreCase or lowercases the input first.
     */
    public static final String FIELD_LIVE = "live";
    public static final String FIELD_RTSP = "rtsp";
    public static final String FIELD_HTTP = "http";
    public static final String FIELD_SDK = "sdk";
    public static final String FIELD_DEFAULT_DEVICE_USERNAME = "admin";
    public static final int FIELD_IT2UTIMEOUT = 15;

    /** 通道是否在线 */
    public final static int CHANNEL_STATUS_ONLINE = 1;
    /**
     * The channel states online 1 and offline 0 equal NETDEV_CHL_STATUS_ONLINE and
     * NETDEV_CHL_STATUS_OFFLINE further down, so values of either group compare equal as ints.
     */
    public final static int CHANNEL_STATUS_OFFLINE = 0;

    /**
     * DEFAULT_ERROR2 holds the same -1 as DEFAULT_ERROR and NETDEV_E_FAILED, so a -1 result
     * matches all three.
     */
    public final static int DEFAULT_ERROR2 = -1;
    /**
     * START_PLAYER and STOP_PLAYER are 0 and 1, the same numbers as REALPLAY_TYPE and
     * PLAYBACK_TYPE, so the name used is all that tells them apart.
     */
    public final static int START_PLAYER = 0;
    public final static int STOP_PLAYER = 1;

    /** 各个播放界面打开的方式 */
    public final static String fromFavoritesActivity = "FAVORITES";
    /**
     * The screen tags are uppercase words, unlike the lowercase FIELD_* strings, and an equals
     * check is case-sensitive.
     */
    public final static String fromPlayLiveActivity = "PLAYLIVE";
    public final static String fromPlaybackActivity = "PLAYBACK";

    /**
     * Here success is 1 and error is 0, the reverse of NETDEV_E_SUCCES 0. A result from one scheme
     * must not be tested against the other's constants.
     */
    public final static int CMD_SUCESS = 1;
    public final static int CMD_ERROR = 0;
    /** 设备已经存在 */
    public static final String DEVICE_HAS_EXIST = "hasExist";
    /** 设备不存在  */
    public static final String DEVICE_NOT_EXIST = "notExist";

    /** 解码类型*/
    public final static int H265 = 1;

    /************************************************************************************/
    /** 海外以及国内 */
    public static final String LANGUAGE_CHINESE = "zh";
    /**
     * "zh" and "en" are two-letter ISO 639 language codes, the form returned by
     * Locale.getLanguage(), so an exact equals test against that result works.
     */
    public static final String LANGUAGE_ENGLISH = "en";
    /**
     * OVERSEAS is 0 and DOMESTIC is derived as OVERSEAS + 1 = 1, so the two regions always differ
     * by one.
     */
    public static final int OVERSEAS = 0; // 海外
    public static final int DOMESTIC = OVERSEAS + 1; // 国内


    /** 清空服务器版本列表 */
    public static final int CLEAN_BOTH_SERVER = 0;
    /**
     * Derived from CLEAN_BOTH_SERVER: domestic is 0 + 1 = 1 and overseas is 0 + 2 = 2, so the
     * three clean modes are 0, 1 and 2.
     */
    public static final int CLEAN_DOMESTIC_SERVER = CLEAN_BOTH_SERVER + 1;
    public static final int CLEAN_OVERSEA_SERVER = CLEAN_BOTH_SERVER + 2;

    /**
     * The sequence commands use 0 to 5 spread over the listing: FILL_PRE_SEQ 0, SET_SEQ_DWELL 1,
     * SET_SEQ_SPEED 2, CLE_PRE_SEQ 3, RUN_SEQ 4, STOP_SEQ 5. They are listed out of numeric order,
     * but each value appears only once.
     */
    public final static int SET_SEQ_DWELL = 1;
    public final static int SET_SEQ_SPEED = 2;
    public final static int RUN_SEQ = 4;
    public final static int STOP_SEQ = 5;
    public final static int FILL_PRE_SEQ = 0;
    public final static int CLE_PRE_SEQ = 3;
    /**
     * The preset commands are numbered 0 to 2 on their own, so SET_PRESET 0 equals FILL_PRE_SEQ 0
     * and STA_MEM_CRUISE 0. Only the group a value is sent to tells them apart.
     */
    public final static int SET_PRESET = 0;
    public final static int CLE_PRESET = 1;
    public final static int GOTO_PRESET = 2;
    /**
     * The cruise-memory commands restart at 0, with values 0, 1 and 2.
     */
    public final static int STA_MEM_CRUISE = 0;
    public final static int STO_MEM_CRUISE = 1;
    public final static int RUN_CRUISE = 2;

    public final static String EMPTY_STRING = "";
    /** 分割符为";" */
    public final static String SEPERATOR_STRING = ";";

    /**
     * Both default stream values are 3, the same number as NETDEV_LIVE_STREAM_INDEX_THIRD and
     * STREAM_INDEX_THIRD.
     */
    public final static int DEFALET_NETDEV_REALPLAY_STREAM = 3;
    public final static int DEFALET_NETDEV_PLAYPABACK_STREAM = 3;

    /**
     * Zero means success in this result scheme, and -1 is the general failure, equal to
     * DEFAULT_ERROR. The positive codes that follow each name a specific failure.
     */
    public final static int NETDEV_E_SUCCES = 0; // sucess
    public final static int NETDEV_E_FAILED = -1; // failed
    /**
     * Codes 1 to 33 run contiguously in this block, so each value here belongs to exactly one
     * name.
     */
    public final static int NETDEV_E_COMMON_FAILED = 1; // common failed
    public final static int NETDEV_E_DEV_COMMON_FAILED = 2; // common failed
    public final static int NETDEV_E_SYSCALL_FALIED = 3;
    public final static int NETDEV_E_NULL_POINT = 4; // NULL point param
    public final static int NETDEV_E_INVALID_PARAM = 5; // invalid parameter
    public final static int NETDEV_E_INVALID_MODULEID = 6; // invalid moudle id
    public final static int NETDEV_E_NO_MEMORY = 7; // no memory
    public final static int NETDEV_E_NOT_SUPPORT = 8; // no support this function
    /**
     * The trailing comment wraps onto the next line, and the wrapped part belongs to this
     * constant, not to the next.
     */
    public final static int NETDEV_E_SDK_SOCKET_LSN_FAIL = 9; // sdk listern socket component
                                                            // failed
    public final static int NETDEV_E_INIT_MUTEX_FAIL = 10; // init mutex failed
    public final static int NETDEV_E_INIT_SEMA_FAIL = 11; // init sem
    public final static int NETDEV_E_ALLOC_RESOURCE_ERROR = 12;
    public final static int NETDEV_E_SDK_NOINTE_ERROR = 13;
    public final static int NETDEV_E_ALREDY_INIT_ERROR = 14;
    public final static int NETDEV_E_SET_XPLOG_ERROR = 15;
    public final static int NETDEV_E_CREATE_VMP_ERROR = 16;
    public final static int NETDEV_E_CONNECT_ERROR = 17;
    public final static int NETDEV_E_SEND_MSG_ERROR = 18;
    public final static int NETDEV_E_TIMEOUT = 19;
    public final static int NETDEV_E_DECODE_RSP_ERROR = 20;
    public final static int NETDEV_E_SOCKET_RECV_ERROR = 21;
    public final static int NETDEV_E_NUM_MAX_ERROR = 22;
    public final static int NETDEV_E_VMP_NO_EXIST = 23;
    public final static int NETDEV_E_GET_PORT_ERROR = 24;
    public final static int NETDEV_E_CREATE_THREAD_FAIL = 25;
    public final static int NETDEV_E_NOENOUGH_BUF = 26;
    public final static int NETDEV_E_GETLOCALIPANDMACFAIL = 27;
    public final static int NETDEV_E_RESCODE_NO_EXIST = 28;
    public final static int NETDEV_E_DECODE_IE_FAILED = 29;
    public final static int NETDEV_E_ENCODE_IE_FAILED = 30;
    public final static int NETDEV_E_MSG_DATA_INVALID = 31;
    public final static int NETDEV_E_GET_CAPABILITY_ERROR = 32;
    /**
     * The contiguous general block ends at 33; later groups start at separate bases such as 0x96,
     * 0xFA, 0x12C and 400.
     */
    public final static int NETDEV_E_USER_NOT_BIND = 33;
    // XP模块错误码
    public final static int NETDEV_E_XP_GET_PORT_ERROR = 400;
    public final static int NETDEV_E_XP_PORT_NOT_AVAILABLE = 401;
    public final static int NETDEV_E_XP_FAIL_TO_OPEN_STREAM = 402;
    public final static int NETDEV_E_XP_PORT_NOT_OPEN = 403;
    public final static int NETDEV_E_XP_FAIL_TO_START_PLAY = 404;
    public final static int NETDEV_E_XP_FAIL_TO_CLOSE_STREAM = 405;
    public final static int NETDEV_E_XP_NOT_START_PLAY = 406;
    public final static int NETDEV_E_XP_FAIL_TO_INIT = 407;
    public final static int NETDEV_E_XP_FAIL_TO_SET_PROCESS_DATA_CB = 408;
    public final static int NETDEV_E_XP_FAIL_TO_PAUSE_MEDIA = 409;
    public final static int NETDEV_E_XP_FAIL_TO_PAUSE = 410;
    public final static int NETDEV_E_XP_FAIL_TO_RESUME_MEDIA = 411;
    public final static int NETDEV_E_XP_FAIL_TO_RESUME = 412;
    public final static int NETDEV_E_XP_NOT_SUPPORT_MEDIA_SVC = 413;
    public final static int NETDEV_E_XP_ALREADY_START_RECORD_VIDEO = 414;
    public final static int NETDEV_E_XP_NOT_SUPPORT_RECORD_VIDEO_FORMAT = 415;
    public final static int NETDEV_E_XP_IN_PAUSE_PLAY_STATUS = 416;
    public final static int NETDEV_E_XP_IN_MULTIPL_SPEED_PLAY_STATUS = 417;
    public final static int NETDEV_E_XP_IN_STEP_PLAY_STATUS = 418;
    public final static int NETDEV_E_XP_FAIL_TO_START_RECORD_VIDEO = 419;
    public final static int NETDEV_E_XP_NOT_START_RECORD_VIDEO = 420;
    public final static int NETDEV_E_XP_FAIL_TO_STOP_RECORD_VIDEO = 421;
    public final static int NETDEV_E_XP_FAIL_TO_OPEN_VOICE_SVC = 422;
    public final static int NETDEV_E_XP_FAIL_TO_STOP_VOICE_SVC = 423;
    public final static int NETDEV_E_XP_AUDIO_DEVICE_UNRIPE = 424;
    /**
     * The capture codes are 200, 202 and 203. The value 201 between them is held by
     * NETDEV_E_DISK_CAPACITY_NOT_ENOUGH (0xC9).
     */
    public static final int NETDEV_E_NOT_SUPPORT_SNATCH_FORMAT = 200;
    public static final int NETDEV_E_NO_PICTURE_TO_SNATCH = 202;
    public static final int NETDEV_E_FAIL_TO_SNATCH_ONCE = 203;

    /**
     * 0xC9 is 201, the same number as ALARM_STOR_ERR, so comparing an alarm code with this error
     * code can give a false match.
     */
    public final static int NETDEV_E_DISK_CAPACITY_NOT_ENOUGH = 0xC9;

    // 录像播放相关
    public final static int NETDEV_E_VOD_END = 0xFA;
    /**
     * In decimal the playback codes are 0xFA = 250, 0xFB = 251, 0xFC = 252, with
     * NETDEV_E_FILE_CB_NOT_FIND 0xFD = 253 right after, so the four are contiguous.
     */
    public final static int NETDEV_E_VOD_CB_NOT_FIND = 0xFb;
    public final static int NETDEV_E_VOD_OVER_ABILITY = 0xFc;

    public final static int NETDEV_E_FILE_CB_NOT_FIND = 0xFd;

    /**
     * The live-stream codes run from 0x96 = 150 to 0x99 = 153.
     */
    public final static int NETDEV_E_LIVE_EXISTED = 0x96;
    public final static int NETDEV_E_LIVE_INPUT_NOT_READY = 0x97;
    public final static int NETDEV_E_LIVE_OUTPUT_BUSY = 0x98;
    public final static int NETDEV_E_LIVE_CB_NOTEXIST = 0x99;

    // 登录模块相关错误码
    public final static int NETDEV_E_USER_PASSWORD_CHANGE = 0x6C;
    /**
     * The login codes are listed out of order but cover 0x65 = 101 to 0x6C = 108 with no gaps and
     * no repeats; for example WRONG_PASSWD is 101 and PASSWORD_CHANGE is 108.
     */
    public final static int NETDEV_E_USER_EXIST = 0x6B;
    public final static int NETDEV_E_USER_MAX_NUM = 0x6A;
    public final static int NETDEV_E_USER_NO_AUTH = 0x69;
    public final static int NETDEV_E_USER_LOGIN_MAX_NUM = 0x66;
    public final static int NETDEV_E_USER_WRONG_PASSWD = 0x65;
    public final static int NETDEV_E_USER_NOT_ONLINE = 0x67;
    public final static int NETDEV_E_USER_NO_SUCH_USER = 0x68;
    // 码流相关错误码
    public final static int NETDEV_E_DEVICE_STREAM_FULL = 0x1F4;
    /**
     * The stream codes run from 0x1F4 = 500 to 0x1FA = 506 without gaps.
     */
    public final static int NETDEV_E_DEVICE_STREAM_CLOSED = 0x1F5;
    public final static int NETDEV_E_DEVICE_STREAM_NONEXIST = 0x1F6;
    public final static int NETDEV_E_COMMON_FAIL_STAT = 0x1F7;
    public final static int NETDEV_E_COMMON_FILE_NONEXIST = 0x1F8;
    public final static int NETDEV_E_COMMON_MKDIR_ERR = 0x1F9;
    public final static int NETDEV_E_SUBSCRIBE_FULL = 0x1FA;

    // 升级模块相关错误码
    public final static int NETDEV_E_UPDATE_NOTADMIN = 0x1FB;
    /**
     * The upgrade codes continue straight on from SUBSCRIBE_FULL 506: NOTADMIN is 0x1FB = 507 and
     * STOR_RESOURCE_NOTINIT ends at 0x204 = 516.
     */
    public final static int NETDEV_E_UPDATE_INVALID = 0x1FC;
    public final static int NETDEV_E_UPDATE_INPROCESS = 0x1FD;
    public final static int NETDEV_E_UPDATE_NOMEMORY = 0x1FE;
    public final static int NETDEV_E_UPDATE_FILE_OPEN_ERR = 0x1FF;
    public final static int NETDEV_E_UPDATE_DEVICE_ERR = 0x200;
    public final static int NETDEV_E_UPDATE_BUSY = 0x201;
    public final static int NETDEV_E_UPDATE_FAIL_TIMEOUT = 0x202;
    public final static int NETDEV_E_INVALID_CONFIGFILE = 0x203;
    public final static int NETDEV_E_STOR_RESOURCE_NOTINIT = 0x204;
    // 对讲相关错误码
    public final static int NETDEV_E_TALK_EXISTED = 0x15E;
    /**
     * The talk codes run from 0x15E = 350 to 0x163 = 355, the same numbers as
     * NETDEV_LOG_ALARM_MOTION_DETECT through NETDEV_LOG_ALARM_VIDEO_TAMPER_RESUME.
     */
    public final static int NETDEV_E_TALK_NO_EXISTED = 0x15F;
    public final static int NETDEV_E_TALK_RESCODE_INVALID = 0x160;
    public final static int NETDEV_E_TALK_RES_USED_BY_TALK = 0x161;
    public final static int NETDEV_E_TALK_FAILED = 0x162;
    public final static int NETDEV_E_TALK_AUDIOBCAST_FULL = 0x163;

    // PTZ模块相关错误码
    public final static int NETDEV_E_SET_PRESET_FAILED = 0x12C;
    /**
     * The PTZ failure codes run from 0x12C = 300 to 0x139 = 313. The first four equal
     * NETDEV_LOG_MSG_HDD_INFO through NETDEV_LOG_MSG_PIC_REC_OVERDUE.
     */
    public final static int NETDEV_E_QUERY_PRESET_FAILED = 0x12D;
    public final static int NETDEV_E_QUERY_TRACK_FAILED = 0x12E;
    public final static int NETDEV_E_START_RECORD_TRACK_FAILED = 0x12F;
    public final static int NETDEV_E_STOP_RECORD_TRACK_FAILED = 0x130;
    public final static int NETDEV_E_QUERY_CRUISE_FAILED = 0x131;
    public final static int NETDEV_E_SET_CRUISE_FAILED = 0x132;
    public final static int NETDEV_E_PTZ_COMMAND_FAILED = 0x133;
    public final static int NETDEV_E_PRESET_IN_CRUISE = 0x134;
    public final static int NETDEV_E_CRUISEPOINT_ERR = 0x135;
    public final static int NETDEV_E_PTZ_TRACK_ISUSED = 0x136;
    public final static int NETDEV_E_PTZ_SERIALMODE_MISMATCH = 0x137;
    public final static int NETDEV_E_PTZ_TRACK_NOT_EXIST = 0x138;
    public final static int NETDEV_E_PTZ_MODE_CRUISE_FULL = 0x139;

    // 以下错误码需要显示给用户
    public final static int NETDEV_ERROR_NET_FAILED = 0; // 0.网络错误
    /**
     * The user-facing codes run from 0 to 5. Code 0 means network failure here but success among
     * the NETDEV_E codes, so a 0 cannot be shown as an error until the scheme is known.
     */
    public final static int NETDEV_ERROR_NET_TIMEOUT = 1; // 1.网络超时
    public final static int NETDEV_ERROR_SHAKE_FAILED = 2; // 2.网络握手失败
    public final static int NETDEV_ERROR_STREAMNUM_FULL = 3; // 3.首选码流已达上限
    public final static int NETDEV_ERROR_STREAM_THIRDSTOP = 4; // 4.第三码流已关闭
    public final static int NETDEV_ERROR_FILE_END = 5; // 5.录像回放文件播放结束
    /**
     * NETDEV_ERROR_BUT is one past the last real code, so value >= 0 && value < NETDEV_ERROR_BUT
     * accepts exactly 0 to 5.
     */
    public final static int NETDEV_ERROR_BUT = 6;

    // 设备参数定义
    public final static int NETDEV_DEV_ANALOG_ENCODER = 0x10; // 模拟设备编码器
    /**
     * The device types are hex: encoders and decoders 0x10 to 0x14 (16 to 20), then virtual 0x20
     * (32).
     */
    public final static int NETDEV_DEV_DIGITAL_ENCODER = 0x11; // 数字通道（设备侧为网络编码，但前端设备为模拟设备）
    public final static int NETDEV_DEV_SOFTWARE_DECODER = 0x12; // 软解码器
    public final static int NETDEV_DEV_HARDWARE_DECODER = 0x13; // 硬解码器
    public final static int NETDEV_DEV_STORAGE_RECORD = 0x14; // 存储设备
    public final static int NETDEV_DEV_VIRTUAL_DEVICE = 0x20; // 虚拟设备
    /**
     * This end marker is one past NETDEV_DEV_VIRTUAL_DEVICE (0x20). Values from 0x15 to 0x1F lie
     * below it but have no name here.
     */
    public final static int NETDEV_DEV_BUTT = 0x21; // 设备类型错误枚举

    public final static int NETDEV_SUB_VERSION = 1; // 【0】：表示DBS设备; 【1】：表示IPC设备
    
    /**
     * These are counts only; no buffer is sized in this interface. Several sizes repeat: 64 for
     * the ID, domain and encrypted password, 48 for the resource code and code string, and 32 for
     * the serial number, stream ID and device name.
     */
    public final static int NETDEV_DEV_ID_LEN = 64; // 设备ID字符串长度
    public final static int NETDEV_SERIAL_NUMBER_LEN = 32; // 设备序列号字符串长度
    public final static int NETDEV_RES_CODE_LEN = 48; // 设备编码串长度，用于统一编码目录和请求流返回的设备/用户编码长度
    public final static int NETDEV_ENDPOINT_LEN = 96; // EndPoint字符串长度
    public final static int NETDEV_CODE_STR_MAX_LEN = 48; // 统一编码字符串名称长度
    public final static int NETDEV_STREAM_ID_LEN = 32; // 码流ID字符串长度
    public final static int NETDEV_SESSION_ID_LEN = 16; // Session ID字符串长度
    public final static int NETDEV_DEVICE_NAME_LEN = 32; // 设备名称字符串长度
    public final static int NETDEV_DOMAIN_LEN = 64; // 域名字符串长度
    
    /**
     * Six is the byte count of a 48-bit MAC address; the text form needs more characters than
     * that.
     */
    public static final int NETDEV_MAC_ADDR_LEN = 6; // MAC地址长度
    public static final int NETDEV_IPADDR_STR_MAX_LEN = 64; // IP地址字符串最大长度
    
    // 设备端口定义
    public final static int NETDEV_IPC_PORT = 81;
    /**
     * Two fixed port numbers; they are ints, so a caller passing them where a port is expected
     * needs no conversion.
     */
    public final static int NETDEV_UWDEV_PORT = 6060;
    
    // 设备版本信息、SDK版本信息的定义
    public final static int NETDEV_MAIN_VERSION = 0x01; // 主版本号

    /**
     * Backward speeds go up in value as speed falls: 16x is 0x00 (listed further down), 8x is 1,
     * 4x is 2, 2x is 3 and 1x is 4.
     */
    public final static int NETDEV_PLAY_STATUS_8_BACKWARD = 0X01; 
    public final static int NETDEV_PLAY_STATUS_4_BACKWARD = 0X02; 
    public final static int NETDEV_PLAY_STATUS_2_BACKWARD = 0X03; 
    public final static int NETDEV_PLAY_STATUS_1_BACKWARD = 0X04;

    /**
     * The fractional speeds take 5 to 8: half and quarter backward are 5 and 6, quarter forward is
     * 7 and half forward is 8, between the backward and forward whole-number speeds.
     */
    public final static int NETDEV_PLAY_STATUS_HALF_BACKWARD = 0X05;
    public final static int NETDEV_PLAY_STATUS_QUARTER_BACKWARD = 0X06;
    public final static int NETDEV_PLAY_STATUS_HALF_FORWARD = 0X08;
    public final static int NETDEV_PLAY_STATUS_QUARTER_FORWARD = 0X07;

    /**
     * Forward speeds go up in value with speed: 1x is 9, 2x is 0x0A (10), 4x is 0x0B (11), 8x is
     * 0x0C (12) and 16x is 0x0D (13).
     */
    public final static int NETDEV_PLAY_STATUS_1_FORWARD = 0X09;
    public final static int NETDEV_PLAY_STATUS_2_FORWARD = 0X0A;
    public final static int NETDEV_PLAY_STATUS_4_FORWARD = 0X0B;
    public final static int NETDEV_PLAY_STATUS_8_FORWARD = 0X0C;
    public final static int NETDEV_PLAY_STATUS_16_FORWARD = 0X0D;
    public final static int NETVMS_PLAY_STATUS_4_FORWARD_IFRAME = 0X0F;
    /**
     * INVALID is 0x0E (14), between 16x forward 0x0D and the 4x I-frame speed 0x0F, so "greater
     * than 16x" does not pick out invalid values.
     */
    public final static int NETDEV_PLAY_STATUS_INVALID = 0X0E;

    /**
     * The fastest backward speed takes the lowest value, 0, below 8x backward at 1.
     */
    public final static int NETDEV_PLAY_STATUS_16_BACKWARD = 0X00; 
    public final static int NETDEV_CHL_STATUS_OFFLINE = 0; // 通道不在线
    /**
     * The channel states are 0 to 2. MAX is 3 and BUTT is 4, so a check such as state <
     * NETDEV_CHL_STATUS_MAX accepts exactly the three named states.
     */
    public final static int NETDEV_CHL_STATUS_ONLINE = 1; // 通道在线
    public final static int NETDEV_CHL_STATUS_VIDEO_LOST = 2; // 通道视频丢失
    public final static int NETDEV_CHL_STATUS_MAX = 3; // 通道有效状态枚举最大值
    public final static int NETDEV_CHL_STATUS_BUTT = 4; // 通道无效状态枚举
    
    /**
     * Times are in milliseconds: the default is 3 * 1000 = 3000 and the maximum is 75 * 1000 =
     * 75000, with the minimum 300 below. The default lies inside [300, 75000].
     */
    public final static int NETDEV_DEFAULT_CONNECT_TIME = 3*1000; // 默认连接时间 3s
    public final static int NETDEV_MAX_CONNECT_TIME_VLAUE = 75*1000; // 最大连接时间 75s
    public final static int NETDEV_MIN_CONNECT_TIME_VLAUE = 300; // 最小连接时间
    /**
     * This pair holds the same values, 75000 and 300, as the _VLAUE pair above, so a clamp against
     * either pair gives the same result.
     */
    public final static int NETDEV_MAX_CONNECT_TIME = 75*1000; // 最大连接时间
    public final static int NETDEV_MIN_CONNECT_TIME = 300; // 最小连接时间

    /**
     * One retry after a failed stream request, meaning two attempts in all if a caller counts the
     * first try separately.
     */
    public final static int NETDEV_CONNECT_TRY_TIMES = 1; // 获取码流错误后的重试次数

    /**
     * UDP is 0 and TCP is 1, the same values as NETDEV_TRANSPROTOCAL_RTPUDP and
     * NETDEV_TRANSPROTOCAL_RTPTCP below.
     */
    public final static int NETDEV_PROTOCOL_UDP = 0;              //UDP
    public final static int NETDEV_PROTOCOL_TCP = 1;              //TCP

    /**
     * The transport modes run from 0x00 to 0x04. The first two line up in value with
     * NETDEV_PROTOCOL_UDP and NETDEV_PROTOCOL_TCP.
     */
    public final static int NETDEV_TRANSPROTOCAL_RTPUDP = 0x00; // RTP承载于UDP之上
    public final static int NETDEV_TRANSPROTOCAL_RTPTCP = 0x01; // RTP承载于RTSP TCP之上
    public final static int NETDEV_TRANSPROTOCAL_MULTICAST = 0x02; // 多播（国标中无）
    public final static int NETDEV_TRANSPROTOCAL_RTPRTSP = 0x03; // RTP承载于RTP TCP 即交织模式
    public final static int NETDEV_TRANSPROTOCAL_RSTPHTTP = 0x04;
    
    /**
     * This numbering starts at 1 (main 1, aux 2, third 3), while STREAM_INDEX_* starts at 0 (main
     * 0, aux 1, third 3). Converting is not a fixed offset: main and aux move by one, but third
     * stays 3.
     */
    public final static int NETDEV_LIVE_STREAM_INDEX_MAIN = 0x01; // 码流类型：主流
    public final static int NETDEV_LIVE_STREAM_INDEX_AUX = 0x02; // 码流类型：辅流
    public final static int NETDEV_LIVE_STREAM_INDEX_THIRD = 0x03; // 码流类型：三码流
    public final static int NETDEV_LIVE_STREAM_INDEX_BUTT = 0x04; // 码流类型：无效

    /**
     * The media packet kinds are 0, 3 and 11, with no names for the values between, so they are
     * not a contiguous range.
     */
    public final static int NETDEV_MEDIA_DATA_TS = 0; // 媒体数据包为原始流
    public final static int NETDEV_MEDIA_DATA_RTP_ES = 3; // 媒体数据包为ES流
    public final static int NETDEV_MEDIA_DATA_RTP_PS = 11; // 媒体数据包为PS流
    
    /**
     * 0x101 is 257.
     */
    public final static int NETDEV_LOG_ALL_SUB_TYPES = 0x101; // 日志查询：所有子类型

    public final static int NETDEV_MAX_USER_NUM = 288; // 最大登录用户

    /**
     * The effect range 0 to 255 inclusive matches one unsigned byte. A value clamped into it fits
     * a byte buffer once masked with 0xFF.
     */
    public final static int NETDEV_MAX_VIDEO_EFFECT_VLAUE = 255; // 视频特效参数最大值
    public final static int NETDEV_MIN_VIDEO_EFFECT_VLAUE = 0; // 视频特效参数最小值
    
    public final static int NETDEV_MAX_PALYBACK_NUM = 128; // 最大回放用户数
    /**
     * A 200-row query limit against a 2000-row total gives at most 2000 / 200 = 10 full pages.
     */
    public final static int NETDEV_MAX_QUERY_NUM = 200;
    public final static int NETDEV_MAX_QUERY_TOTAL_NUM = 2000;
    public final static int NETDEV_MAX_PRIVACY_MASK_AREA_NUM = 4; // 每个通道支持的最大遮挡区域数
    public final static int NETDEV_MAX_TAMPER_PROOF_AREA_NUM = 1; // 每个通道支持的防拆最大级数
    public final static int NETDEV_MAX_TEXTOVERLAY_NUM = 6; // 每个通道支持的最大OSD叠加数
    public final static int NETDEV_MAX_IPC_NUM = 128; // 支持的最大IPC数
    public final static int NETDEV_MAX_CHANNEL_NUM = 32; // 最大通道编号（数字通道）
    public final static int NETDEV_MAX_ALARMCHAN_NUM = 128; // 报警输入/输出最大通道数
    public final static int NETDEV_MAX_ALARM_OUT_NUM = 8; // 本地报警输出数量
    public final static int NETDEV_MAX_REALPLAY_NUM = 128; // 建议：最大监控用户数
    public final static int NETDEV_MAX_VIDEO_STREAM_NUM = 8; // 每个通道支持的最大码流数目
    public final static int NETDEV_MAX_UPGRADE_NUM = 256;
    public final static int NETDEV_MAX_VOICE_BROADCAST_NUM = 256;
    public final static int NETDEV_MAX_VOICE_COM_NUM = 256;
    
    
    
    
    public final static int AUDIO_LOCAL_GATHERED = 0; // 本地采集对讲
    public final static int AUDIO_DEVICE_SEND = 1; // 设备端主动发起对讲
    /**
     * The interval is 15 * 1000 = 15000 ms with 3 tries, so three back-to-back missed intervals
     * span 45000 ms. DELAY_REFRESH_TIME below also equals 15000.
     */
    public final static int NETDEV_KEEPLIVE_TIME_INTERVAL = 15*1000; // 心跳周期
    public final static int NETDEV_KEEPLIVE_TRY_TIMES = 3; // 心跳重试次数
    
    


    public final static int NETDEV_PAGE_QUERY_ROW_MAX_NUM = 2000; // 分页查询最大行数

    /**
     * 10 * 1024 * 1024 = 10485760, a byte count of 10 MiB. The log levels that follow are numbered
     * 0 to 3 in the order they are listed.
     */
    public final static int NETDEV_SDK_LOG_VALUE = 10*1024*1024; // 客户端日志大小
    public final static int NETDEV_SDK_LOG_CLOSE = 0; // 关闭日志
    public final static int NETDEV_SDK_LOG_ERROR = 1; // error日志
    public final static int NETDEV_SDK_LOG_DEBUG = 2; // debug日志
    public final static int NETDEV_SDK_LOG_INFO = 3; // info日志
    
    public final static int NETDEV_PLAN_SECTION_NUM = 8; // 支持的布防时间段
    public final static int NETDEV_PLAN_NUM_AWEEK = 8; // 每周的布防天数
    
    /**
     * The recording trigger types run from 0 to 10 without gaps. ALL is 10, so a type in 0 to 9
     * names one trigger.
     */
    public final static int NETDEV_PLAN_STORE_TYPE_NORMAL = 0; // 定时布防
    public final static int NETDEV_PLAN_STORE_TYPE_MOVEDETECT = 1; // 移动侦测
    public final static int NETDEV_PLAN_STORE_TYPE_ALARM = 2; // 传感器
    public final static int NETDEV_PLAN_STORE_TYPE_MA = 3; // 移动侦测和传感器
    public final static int NETDEV_PLAN_STORE_TYPE_M_A = 4; // 移动侦测或传感器
    public final static int NETDEV_PLAN_STORE_TYPE_UW_MANUAL = 5;
    public final static int NETDEV_PLAN_STORE_TYPE_IPCOFF_ALARM = 6; // IPC异常告警
    public final static int NETDEV_PLAN_STORE_TYPE_THIRD = 7;
    public final static int NETDEV_PLAN_STORE_TYPE_VIDEOLOST = 8; // 视频丢失告警
    public final static int NETDEV_PLAN_STORE_TYPE_EVENT = 9; // 事件告警
    public final static int NETDEV_PLAN_STORE_TYPE_ALL = 10; // 所有录象类型
    /**
     * MAX is one past ALL (10), so value < NETDEV_PLAN_STORE_TYPE_MAX accepts every named type.
     * INVALID at 255 sits far outside that range.
     */
    public final static int NETDEV_PLAN_STORE_TYPE_MAX = 11; // 录像布防类型枚举最大值
    public final static int NETDEV_PLAN_STORE_TYPE_INVALID = 255; // 无效录象布防类型枚举
    
    /**
     * The serial, log and file search limits are all 2000, the same as
     * NETDEV_PAGE_QUERY_ROW_MAX_NUM and NETDEV_MAX_QUERY_TOTAL_NUM.
     */
    public final static int NETDEV_MAX_SERIAL_NUM = 2000; // 最大串口数
    public final static int NETDEV_MAX_FORMAT_NUM = 128; // 最大硬盘个数
    public final static int NETDEV_MAX_LOG_SEARCH_NUM = 2000; // 一次日志查询最多支持的日志
    public final static int NETDEV_MAX_FILE_SEARCH_NUM = 2000; // 最大文件搜索个数
    
    public final static int NETDEV_MAX_DATE_STRING_LEN = 64; // 日期字符串最大长度
    public final static int NETDEV_DAYS_OF_MONTH = 32; // 一个月的最大天数
    public final static int NETDEV_MONTH_OF_YEAR = 12; // 一年的月份总数
    
    public final static int NETDEV_PASSWD_ENCRYPT_LEN = 64; // 加密后的用户密码长度
    public final static int NETDEV_USER_NAME_LEN = 20; // 用户名长度
    public final static int NETDEV_PASSWD_LEN = 64; // 用户密码长度
    public final static int NETDEV_NAME_MAX_LEN = 20; // 云通道和域名最大长度
    public final static int NETDEV_PATH_LEN = 128; // 路径名称长度
    public final static int NETDEV_FILE_NAME_MAX_LEN = 64; // 文件名称最大长度
    public final static int NETDEV_PATH_LEN_WITHOUT_NAME = 64; // 路径名称长度
    public final static int NETDEV_MAX_CRUISEPOINT_NUM = 16; // 每条巡航线的最多可配置预置点个数
    public final static int NETDEV_MAX_CRUISEROUTE_NUM = 16; // 最多可配置的巡航线数
    public final static int NETDEV_SIMPLE_DATE_LEN = 12; // 精简时间结构字符串长度
    public final static int NETDEV_SIMPLE_TIME_LEN = 12; // 精简时间结构字符串长度
    public final static int NETDEV_EMAIL_NAME_ADDR = 32;
    
    /**
     * The log message kinds 0x12C to 0x12F (300 to 303) share numbers with
     * NETDEV_E_SET_PRESET_FAILED through NETDEV_E_START_RECORD_TRACK_FAILED.
     */
    public final static int NETDEV_LOG_MSG_HDD_INFO = 0x12C; // 日志查询：硬盘信息
    public final static int NETDEV_LOG_MSG_SMART_INFO = 0x12D; // 日志查询：SMART信息
    public final static int NETDEV_LOG_MSG_REC_OVERDUE = 0x12E; // 日志查询：录像过期
    public final static int NETDEV_LOG_MSG_PIC_REC_OVERDUE = 0x12F; // 日志查询：录像图片过期
    
    public final static int NETDEV_MAX_MOTION_DETECT_AREA_NUM = 4; // 支持的移动侦测最大区域数量
    
    
    /**
     * BMP is 0 and JPG is 1 as ints; the file extension for JPEG comes from the separate string
     * JPG, ".jpg".
     */
    public final static int NETDEV_PICTURE_BMP = 0; // 图片类型：BMP
    public final static int NETDEV_PICTURE_JPG = 1; // 图片类型：JPG


    // PTZ控制相关
    public final static int NETDEV_PTZ_TILTUP = 1026;
    /**
     * In each motion pair the move command is even and its stop command is one less, for example
     * TILTUP 1026 and TILTUPSTOP 1025, or PANLEFT 1284 and PANLEFTSTOP 1283. So stop = move - 1
     * holds for every directional, zoom, focus and iris pair listed.
     */
    public final static int NETDEV_PTZ_TILTUPSTOP = 1025;
    public final static int NETDEV_PTZ_TILTDOWN = 1028;
    public final static int NETDEV_PTZ_TILTDOWNSTOP = 1027;
    public final static int NETDEV_PTZ_PANRIGHT = 1282;
    public final static int NETDEV_PTZ_PANRIGHTSTOP = 1281;
    public final static int NETDEV_PTZ_PANLEFT = 1284;
    public final static int NETDEV_PTZ_PANLEFTSTOP = 1283;
    public final static int NETDEV_PTZ_LEFTUP = 1794;
    public final static int NETDEV_PTZ_LEFTUPSTOP = 1793;
    public final static int NETDEV_PTZ_LEFTDOWN = 1796;
    public final static int NETDEV_PTZ_LEFTDOWNSTOP = 1795;
    public final static int NETDEV_PTZ_RIGHTUP = 2050;
    public final static int NETDEV_PTZ_RIGHTUPSTOP = 2049;
    public final static int NETDEV_PTZ_RIGHTDOWN = 2052;
    public final static int NETDEV_PTZ_RIGHTDOWNSTOP = 2051;
    public final static int NETDEV_PTZ_LEFTUPTELE = 1810;
    public final static int NETDEV_PTZ_LEFTUPTELESTOP = 1809;
    public final static int NETDEV_PTZ_LEFTDOWNTELE = 1812;
    public final static int NETDEV_PTZ_LEFTDOWNTELESTOP = 1811;
    public final static int NETDEV_PTZ_RIGHTUPTELE = 2066;
    public final static int NETDEV_PTZ_RIGHTUPTELESTOP = 2065;
    public final static int NETDEV_PTZ_RIGHTDOWNTELE = 2068;
    public final static int NETDEV_PTZ_RIGHTDOWNTELESTOP = 2067;
    public final static int NETDEV_PTZ_LEFTTELE = 1300;
    public final static int NETDEV_PTZ_LEFTTELESTOP = 1299;
    public final static int NETDEV_PTZ_RIGHTTELE = 1298;
    public final static int NETDEV_PTZ_RIGHTTELESTOP = 1297;
    public final static int NETDEV_PTZ_LEFTUPWIDE = 1826;
    public final static int NETDEV_PTZ_LEFTUPWIDESTOP = 1825;
    public final static int NETDEV_PTZ_LEFTDOWNWIDE = 1828;
    public final static int NETDEV_PTZ_LEFTDOWNWIDESTOP = 1827;
    public final static int NETDEV_PTZ_RIGHTUPWIDE = 2082;
    public final static int NETDEV_PTZ_RIGHTUPWIDESTOP = 2081;
    public final static int NETDEV_PTZ_RIGHTDOWNWIDE = 2084;
    public final static int NETDEV_PTZ_RIGHTDOWNWIDESTOP = 2083;
    public final static int NETDEV_PTZ_LEFTWIDE = 1316;
    public final static int NETDEV_PTZ_LEFTWIDESTOP = 1315;
    public final static int NETDEV_PTZ_RIGHTWIDE = 1314;
    public final static int NETDEV_PTZ_RIGHTWIDESTOP = 1313;
    /**
     * Zoom follows the same rule: tele 770 and stop 769, wide 772 and stop 771.
     */
    public final static int NETDEV_PTZ_ZOOMTELE = 770;
    public final static int NETDEV_PTZ_ZOOMTELESTOP = 769;
    public final static int NETDEV_PTZ_ZOOMWIDE = 772;
    public final static int NETDEV_PTZ_ZOOMWIDESTOP = 771;
    public final static int NETDEV_PTZ_UPTELE = 1042;
    public final static int NETDEV_PTZ_UPTELESTOP = 1041;
    public final static int NETDEV_PTZ_UPWIDE = 1058;
    public final static int NETDEV_PTZ_UPWIDESTOP = 1057;
    public final static int NETDEV_PTZ_DOWNTELE = 1044;
    public final static int NETDEV_PTZ_DOWNTELESTOP = 1043;
    public final static int NETDEV_PTZ_DOWNWIDE = 1060;
    public final static int NETDEV_PTZ_DOWNWIDESTOP = 1059;
    public final static int NETDEV_PTZ_FOCUSNEAR = 514;
    public final static int NETDEV_PTZ_FOCUSNEARSTOP = 513;
    public final static int NETDEV_PTZ_FOCUSFAR = 516;
    public final static int NETDEV_PTZ_FOCUSFARSTOP = 515;
    /**
     * Iris follows the same rule: open 260 and stop 259, close 258 and stop 257. Here close has
     * the lower pair of numbers.
     */
    public final static int NETDEV_PTZ_IRISOPEN = 260;
    public final static int NETDEV_PTZ_IRISOPENSTOP = 259;
    public final static int NETDEV_PTZ_IRISCLOSE = 258;
    public final static int NETDEV_PTZ_IRISCLOSESTOP = 257;
    /**
     * ALLSTOP has no paired start command; it is a single value, 2305.
     */
    public final static int NETDEV_PTZ_ALLSTOP = 2305;
    /**
     * On/off switches run the other way: off = on + 1, for example LIGHTON 2817 and LIGHTOFF 2818,
     * BRUSH 2561 and 2562, INFRARED 3329 and 3330, HEAT 3073 and 3074.
     */
    public final static int NETDEV_PTZ_LIGHTON = 2817;
    public final static int NETDEV_PTZ_LIGHTOFF = 2818;
    public final static int NETDEV_PTZ_BRUSHON = 2561;
    public final static int NETDEV_PTZ_BRUSHOFF = 2562;
    public final static int NETDEV_PTZ_INFRAREDON = 3329;
    public final static int NETDEV_PTZ_INFRAREDOFF = 3330;
    public final static int NETDEV_PTZ_HEATON = 3073;
    public final static int NETDEV_PTZ_HEATOFF = 3074;
    /**
     * The preset save, call and delete commands are consecutive: 1537, 1538 and 1539.
     */
    public final static int NETDEV_PTZ_PRESAVE = 1537;
    public final static int NETDEV_PTZ_PRECALL = 1538;
    public final static int NETDEV_PTZ_PREDEL = 1539;
    public final static int NETDEV_PTZ_SPEEDSET = 2308;
    /**
     * The cruise commands cover 4097 to 4102 but are listed out of order. Here stop is start + 1
     * (4097 and 4098), the reverse of the motion pairs above.
     */
    public final static int NETDEV_PTZ_PRESETCRUISE = 4097;
    public final static int NETDEV_PTZ_PRESETCRUISESTOP = 4098;
    public final static int NETDEV_PTZ_CRUISEADDPRESET = 4100;
    public final static int NETDEV_PTZ_CRUISEADDSTOP = 4102;
    public final static int NETDEV_PTZ_CRUISEADDSTART = 4101;
    public final static int NETDEV_PTZ_CRUISEDEL = 4099;
    /**
     * The track cruise commands are 3841 to 3844 and the scan commands are 3585 and 3586; in both,
     * stop is start + 1.
     */
    public final static int NETDEV_PTZ_TRACKCRUISE = 3841;
    public final static int NETDEV_PTZ_TRACKCRUISESTOP = 3842;
    public final static int NETDEV_PTZ_TRACKCRUISEREC = 3843;
    public final static int NETDEV_PTZ_SCANCRUISE = 3585;
    public final static int NETDEV_PTZ_SCANCRUISESTOP = 3586;
    public final static int NETDEV_PTZ_GUARD = 2307;
    public final static int NETDEV_PTZ_ABSPOSITION = 2306;
    public final static int NETDEV_PTZ_TRACKCRUISERECSTOP = 3844;
    public final static int NETDEV_PTZ_AREAZOOMIN = 4353;
    public final static int NETDEV_PTZ_AREAZOOMOUT = 4354;
    /**
     * CMD_BUTT 4355 is one past AREAZOOMOUT 4354, the highest PTZ command listed, so command <
     * NETDEV_PTZ_CMD_BUTT covers every value here.
     */
    public final static int NETDEV_PTZ_CMD_BUTT = 4355;

    /**
     * Each log alarm has its resume code one above it: motion 0x15E and 0x15F (350 and 351), video
     * lost 0x160 and 0x161, tamper 0x162 and 0x163, input 0x164 and 0x165. IPC online and offline
     * follow at 0x166 and 0x167.
     */
    public final static int NETDEV_LOG_ALARM_MOTION_DETECT = 0x15E;
    public final static int NETDEV_LOG_ALARM_MOTION_DETECT_RESUME = 0x15F;
    public final static int NETDEV_LOG_ALARM_VIDEO_LOST = 0x160;
    public final static int NETDEV_LOG_ALARM_VIDEO_LOST_RESUME = 0x161;
    public final static int NETDEV_LOG_ALARM_VIDEO_TAMPER_DETECT = 0x162; // 视频遮挡
    public final static int NETDEV_LOG_ALARM_VIDEO_TAMPER_RESUME = 0x163;
    public final static int NETDEV_LOG_ALARM_INPUT_SW = 0x164;
    public final static int NETDEV_LOG_ALARM_INPUT_SW_RESUME = 0x165;
    public final static int NETDEV_LOG_ALARM_IPC_ONLINE = 0x166;
    public final static int NETDEV_LOG_ALARM_IPC_OFFLINE = 0x167;

    // 类型定义
    public final static int NETDEV_LOG_MAIN_TYPE_ALL = 0;
    /**
     * The main log types run from 0 to 4, and BUTT 5 is one past the last.
     */
    public final static int NETDEV_LOG_MAIN_TYPE_ALARM = 1;
    public final static int NETDEV_LOG_MAIN_TYPE_EXCEPTION = 2;
    public final static int NETDEV_LOG_MAIN_TYPE_OPERATION = 3;
    public final static int NETDEV_LOG_MAIN_TYPE_MESSAGE = 4;
    public final static int NETDEV_LOG_MAIN_TYPE_BUTT = 5;
    /**
     * The log exceptions run from 400 to 414 without gaps. DISK_ONLINE is 400 here, but
     * ALARM_DISK_ONLINE is 0x191 = 401, so the two schemes do not share numbers.
     */
    public final static int NETDEV_LOG_EXCEP_DISK_ONLINE = 400;
    public final static int NETDEV_LOG_EXCEP_DISK_OFFLINE = 401;
    public final static int NETDEV_LOG_EXCEP_DISK_ERR = 402;
    public final static int NETDEV_LOG_EXCEP_STOR_ERR = 403;
    public final static int NETDEV_LOG_EXCEP_STOR_ERR_RECOVER = 404;
    public final static int NETDEV_LOG_EXCEP_STOR_DISOBEY_PLAN = 405;
    public final static int NETDEV_LOG_EXCEP_STOR_DISOBEY_PLAN_RECOVER = 406;
    public final static int NETDEV_LOG_EXCEP_ILLEGAL_ACCESS = 407;
    public final static int NETDEV_LOG_EXCEP_IP_CONFLICT = 408;
    public final static int NETDEV_LOG_EXCEP_NET_BROKEN = 409;
    public final static int NETDEV_LOG_EXCEP_PIC_REC_ERR = 410;
    public final static int NETDEV_LOG_EXCEP_VIDEO_EXCEPTION = 411; // 视频异常
    public final static int NETDEV_LOG_EXCEP_VIDEO_MISMATCH = 412;
    public final static int NETDEV_LOG_EXCEP_RESO_MISMATCH = 413;
    public final static int NETDEV_LOG_EXCEP_TEMP_EXCE = 414;

    /**
     * The operation log codes 457, 459 and 460 fit into the decimal run of operation codes around
     * 451 to 467 below.
     */
    public final static int NETDEV_LOG_OPSETR_PLAY_DOWNLOAD = 457;
    public final static int NETDEV_LOG_OPSET_PTZCTRL = 459;
    public final static int NETDEV_LOG_OPSET_PREVIEW = 460;

    /**
     * The play control actions run from 0 to 6 in the order listed.
     */
    public final static int PLAY_CONTROL_STATUS_PLAY = 0;
    public final static int PlAY_CONTROL_STATUS_PAUSE = 1;
    public final static int PLAY_CONTROL_STATUS_RESUME = 2;
    public final static int PLAY_CONTROL_STATUS_GETPLAYTIME = 3;
    public final static int PLAY_CONTROL_STATUS_SETPLAYTIME = 4;
    public final static int PLAY_CONTROL_STATUS_GETPLAYSPEED = 5;
    public final static int PLAY_CONTROL_STATUS_SETPLAYSPEED = 6;

    /**
     * The stream numbering skips 2: main 0, aux 1, third 3. An index test such as i <=
     * STREAM_INDEX_AUX therefore leaves out the third stream.
     */
    public final static int STREAM_INDEX_MAIN = 0;
    public final static int STREAM_INDEX_AUX = 1;
    public final static int STREAM_INDEX_THIRD = 3;

    /**
     * The IPC add, delete and set codes are 465, 466 and 467, right after the talk codes 463 and
     * 464.
     */
    public final static int NETDEV_LOG_OPSET_IPC_ADD = 465; // IPC添加
    public final static int NETDEV_LOG_OPSET_IPC_DEL = 466; // IPC删除
    public final static int NETDEV_LOG_OPSET_IPC_SET = 467; // IPC设置

    /**
     * The configuration operation codes run without gaps from 500 to 525.
     */
    public final static int NETDEV_LOG_OPSET_DEV_BAS_CFG = 500; // 设备配置：设备基本参数配置
    public final static int NETDEV_LOG_OPSET_TIME_CFG = 501; // 设备配置：时间格式配置
    public final static int NETDEV_LOG_OPSET_SERIAL_CFG = 502; // 设备配置：串口参数配置
    public final static int NETDEV_LOG_OPSET_CHL_BAS_CFG = 503; // 设备配置：通道基本参数配置
    public final static int NETDEV_LOG_OPSET_CHL_NAME_CFG = 504; // 设备配置：通道名称配置
    public final static int NETDEV_LOG_OPSET_CHL_ENC_VIDEO = 505; // 设备配置：编码参数配置
    public final static int NETDEV_LOG_OPSET_CHL_DIS_VIDEO = 506; // 设备配置：显示参数配置
    public final static int NETDEV_LOG_OPSET_PTZ_CFG = 507; // 设备配置：PTZ参数配置
    public final static int NETDEV_LOG_OPSET_CRUISE_CFG = 508; // 设备配置：巡航配置
    public final static int NETDEV_LOG_OPSET_PRESET_CFG = 509; // 设备配置：预制位配置
    public final static int NETDEV_LOG_OPSET_VIDPLAN_CFG = 510; // 设备配置：录像计划配置
    public final static int NETDEV_LOG_OPSET_MOTION_CFG = 511; // 设备配置：动态侦测配置
    public final static int NETDEV_LOG_OPSET_VIDLOSS_CFG = 512; // 设备配置：视频丢失配置
    public final static int NETDEV_LOG_OPSET_COVER_CFG = 513; // 设备配置：遮挡配置
    public final static int NETDEV_LOG_OPSET_MASK_CFG = 514; // 设备配置：通道掩码配置
    public final static int NETDEV_LOG_OPSET_SCREEN_OSD_CFG = 515; // 设备配置：字符叠加
    public final static int NETDEV_LOG_OPSET_ALARMIN_CFG = 516; // 设备配置：报警输入配置
    public final static int NETDEV_LOG_OPSET_ALARMOUT_CFG = 517; // 设备配置：报警输出配置
    public final static int NETDEV_LOG_OPSET_ALARMOUT_OPEN_MAN = 518; // 设备配置：报警输出手动开启
    public final static int NETDEV_LOG_OPSET_ALARMOUT_CLOSE_MAN = 519; // 设备配置：报警输出手动关闭
    public final static int NETDEV_LOG_OPSET_ABNORMAL_CFG = 520; // 设备配置：异常配置
    public final static int NETDEV_LOG_OPSET_HDD_CFG = 521; // 设备配置：硬盘配置
    public final static int NETDEV_LOG_OPSET_NET_IP_CFG = 522; // 设备配置：IP配置
    public final static int NETDEV_LOG_OPSET_NET_PPPOE_CFG = 523; // 设备配置：PPPOE配置
    public final static int NETDEV_LOG_OPSET_NET_PORT_CFG = 524; // 设备配置：端口配置
    public final static int NETDEV_LOG_OPSET_NET_DDNS_CFG = 525; // 设备配置：DDNS配置

    /**
     * In decimal, 0x1CA is 458 and the export, import and reset codes 0x25C to 0x260 are 604 to
     * 608.
     */
    public final static int NETDEV_LOG_OPSET_DOWNLOAD = 0x1CA; // 下载文件
    public final static int NETDEV_LOG_OPSET_LOGFILE_EXPORT = 0x25C; // 日志文件导出
    public final static int NETDEV_LOG_OPSET_CFGFILE_EXPORT = 0x25D; // 配置文件导出
    public final static int NETDEV_LOG_OPSET_CFGFILE_IMPORT = 0x25E; // 配置文件导入
    public final static int NETDEV_LOG_OPSET_CONF_SIMPLE_INIT = 0x25F; // 简单恢复出厂值
    public final static int NETDEV_LOG_OPSET_CONF_ALL_INIT = 0x260; // 全部恢复出厂值

    /**
     * 0x258 to 0x25B are 600 to 603. UPGRADE is listed before REBOOT_DVR but is 603, one above
     * reboot at 602.
     */
    public final static int NETDEV_LOG_OPSET_START_DVR = 0x258; // 启动NVR服务
    public final static int NETDEV_LOG_OPSET_STOP_DVR = 0x259; // 停止NVR服务
    public final static int NETDEV_LOG_OPSET_UPGRADE = 0x25B; // 系统升级
    public final static int NETDEV_LOG_OPSET_REBOOT_DVR = 0x25A; // 重启NVR设备
    /**
     * 0x1C7 and 0x1C8 are 455 and 456, placing recording start and stop just before
     * NETDEV_LOG_OPSETR_PLAY_DOWNLOAD 457.
     */
    public final static int NETDEV_LOG_OPSET_START_REC = 0x1C7; // 开始录像
    public final static int NETDEV_LOG_OPSET_STOP_REC = 0x1C8; // 结束录像
    public final static int NETDEV_LOG_OPSET_REC_TRACK_START = 46;
    public final static int NETDEV_LOG_OPSET_REC_TRACK_STOP = 0x1CE;
    /**
     * The talk operation codes 463 and 464 are written in decimal, unlike the hex neighbours
     * above.
     */
    public final static int NETDEV_LOG_OPSET_START_TALKBACK = 463; // 开始对讲
    public final static int NETDEV_LOG_OPSET_STOP_TALKBACK = 464; // 停止对讲
    
    /**
     * 0x2D is 45 and 0x1C3 is 451, so logout comes directly before the decimal user codes 452 to
     * 454.
     */
    public final static int NETDEV_LOG_OPSET_LOGIN = 0x2D; // 系统登录
    public final static int NETDEV_LOG_OPSET_LOGOUT = 0x1C3; // 系统退出
    public final static int NETDEV_LOG_OPSET_USER_ADD = 452; // 用户添加
    public final static int NETDEV_LOG_OPSET_USER_DEL = 453; // 用户删除
    public final static int NETDEV_LOG_OPSET_USER_MODIFY = 454; // 用户修改


    /**
     * A count bound of 50 with no unit other than events.
     */
    public static final int EVENT_NUM_LIMIT = 50;

    /**
     * Bind is 0 and unbind is 1.
     */
    public static final int ALARM_BIND_TYPE = 0;
    public static final int ALARM_UNBIND_TYPE = 1;

    public static final int ALARM_AUDIO_DETECT = 0x7;
    /**
     * 0x3E8 is 1000. Each *_RECOVER value below equals this base plus its alarm code: 1000 +
     * ALARM_MOVE_DETECT 1 = 1001, and 1000 + ALARM_STOR_ERR 0xC9 (201) = 1201.
     */
    public static final int ALARM_RECOVER_BASE = 0x3E8;
    /**
     * 0x190 is 400. The disk and access codes just above it, 0x191 to 0x194 (401 to 404), have no
     * *_RECOVER constant in this interface.
     */
    public static final int ALARM_NO_RECOVER_FLAG_START = 0x190;
    public static final int ALARM_DISK_ONLINE = 0x191;
    public static final int ALARM_DISK_OFFLINE = 0x192;
    public static final int ALARM_DISK_ERROR = 0x193;
    public static final int ALARM_ILLEGAL_ACCESS = 0x194;

    /**
     * 0xC8 is 200 and 0x258 is 600. The storage alarms 0xC9 (201) and 0xCA (202) and the disk
     * codes 401 to 404 all lie numerically between them.
     */
    public static final int ALARM_ALLTIME_FLAG_START = 0xC8;
    public static final int ALARM_ALLTIME_FLAG_END = 0x258;

    /**
     * The basic alarm codes run from 1 to 6 here, with ALARM_AUDIO_DETECT at 7 above.
     */
    public static final int ALARM_MOVE_DETECT = 0x1;
    public static final int ALARM_VIDEO_LOST = 0x2;
    public static final int ALARM_VIDEO_TAMPER_DETECT = 0x3;
    public static final int ALARM_INPUT_SWITCH = 0x4;
    public static final int ALARM_TEMPERATURE_HIGH = 0x5;
    public static final int ALARM_TEMPERATURE_LOW = 0x6;
    public static final int ALARM_STOR_ERR = 0xC9;
    public static final int ALARM_STOR_DISOBEY_PLAN = 0xCA;

    /**
     * The recover codes for the first four alarms are 1001 to 1004, each being ALARM_RECOVER_BASE
     * plus codes 1 to 4.
     */
    public final static int ALARM_MOVE_DETECT_RECOVER = 1001;
    public final static int ALARM_VIDEO_LOST_RECOVER = 1002;
    public final static int ALARM_VIDEO_TAMPER_RECOVER = 1003;
    public final static int ALARM_INPUT_SWITCH_RECOVER = 1004;
    /**
     * There is one temperature recover code, 1005, which is ALARM_RECOVER_BASE +
     * ALARM_TEMPERATURE_HIGH (5); ALARM_TEMPERATURE_LOW 6 has no separate recover constant here.
     */
    public final static int ALARM_TEMPERATURE_RECOVER = 1005;
    public final static int ALARM_AUDIO_DETECT_RECOVER = 1006;
    /**
     * Storage recovery follows the base rule: 1000 + 0xC9 (201) = 1201 and 1000 + 0xCA (202) =
     * 1202.
     */
    public final static int ALARM_STOR_ERR_RECOVER = 1201;
    public final static int ALARM_STOR_DISOBEY_PLAN_RECOVER = 1202;
    
    /**
     * 0xFFFF is 65535, the same value as EXCEPTION_REPORT_INVALID.
     */
    public static final int ALARM_BUTT = 0xFFFF;
    
    
    /**
     * The media protocols are 0 and 1, and BUTT 2 is one past RTSP.
     */
    public static final int NETDEV_NVR_MEDIA_PROTOCOL_VMP = 0;  // 媒体协议：VMP
    public static final int NETDEV_NVR_MEDIA_PROTOCOL_RTSP = 1;  // 媒体协议：RTSP 
    public static final int NETDEV_NVR_MEDIA_PROTOCOL_BUTT = 2; // 无效媒体协议枚举
    
    /**
     * The major event types run from 0 to 3, and BUTT 4 is one past the last.
     */
    public final static int EVENT_TYPE_MAJOR_ALARM = 0;
    public final static int EVENT_TYPE_MAJOR_SYS = 1;
    public final static int EVENT_TYPE_MAJOR_PERI_WARN = 2;
    public final static int EVENT_TYPE_MAJOR_MEDIA = 3;
    public final static int EVENT_TYPE_MAJOR_BUTT = 4;
    
    /**
     * The camera kinds are fixed 0 and PTZ 1. INVALID is 0xFF = 255, so a test such as type !=
     * NETDEV_CAMERA_TYPE_INVALID still accepts unnamed values from 2 to 254.
     */
    public final static int NETDEV_CAMERA_TYPE_INVALID = 0xFF;
    public final static int NETDEV_CAMERA_TYPE_PTZ = 1;
    public final static int NETDEV_CAMERA_TYPE_FIX = 0x0;

    /**
     * 0x8000 is 32768, and EXCEPTION_REPORT_MAX below is built from it. EXCEPTION_PLAYER_RECV_FAIL
     * 400 shares its value with NETDEV_E_XP_GET_PORT_ERROR.
     */
    public static final int EXCEPTION_EXCHANGE = 0x8000;
    public static final int EXCEPTION_PLAYER_RECV_FAIL = 400;


    /**
     * Every state is UPDATE_STATUS_INIT plus an offset, giving 0 to 11; for example
     * HAVE_NEW_VERSION is 0 + 7 = 7. Changing INIT shifts all twelve.
     */
    public final static int UPDATE_STATUS_INIT = 0;
    public final static int UPDATE_STATUS_SEARCHING = UPDATE_STATUS_INIT + 1;
    public final static int UPDATE_STATUS_DOWNLOADING = UPDATE_STATUS_INIT + 2;
    public final static int UPDATE_STATUS_TRANSPORTING = UPDATE_STATUS_INIT + 3;
    public final static int UPDATE_STATUS_UPDATING = UPDATE_STATUS_INIT + 4;
    public final static int UPDATE_STATUS_UPDATE_ERROR = UPDATE_STATUS_INIT + 5;
    public final static int UPDATE_STATUS_ALREADY_LAST_VERSION = UPDATE_STATUS_INIT + 6;
    public final static int UPDATE_STATUS_HAVE_NEW_VERSION = UPDATE_STATUS_INIT + 7;
    public final static int UPDATE_STATUS_UPDATE_COMPLETE = UPDATE_STATUS_INIT + 8;
    public final static int UPDATE_STATUS_GET_PERCENT_FAIL = UPDATE_STATUS_INIT + 9;
    public final static int UPDATE_STATUS_VERSION_NOT_MATCH = UPDATE_STATUS_INIT + 10;
    public final static int UPDATE_STATUS_ONE_TIME_MULTIPLE_PROCESS_ERROR = UPDATE_STATUS_INIT + 11;

    /**
     * The device-side upgrade states are offsets 0 to 14 from TRANSPORT_COMPLETE: CRC_FAIL is 0 +
     * 12 = 12 and MD5_FAIL is 0 + 14 = 14. They overlap with the UPDATE_STATUS_* numbers, so the
     * two sets cannot be mixed.
     */
    public final static int IPC_UPDATE_STATUS_TRANSPORT_COMPLETE = 0;
    public final static int IPC_UPDATE_STATUS_TRANSPORTING = IPC_UPDATE_STATUS_TRANSPORT_COMPLETE + 1;
    public final static int IPC_UPDATE_STATUS_BURN = IPC_UPDATE_STATUS_TRANSPORT_COMPLETE + 2;
    public final static int IPC_UPDATE_STATUS_UPDATING = IPC_UPDATE_STATUS_TRANSPORT_COMPLETE + 3;
    public final static int IPC_UPDATE_STATUS_UPDATE_COMPLETE = IPC_UPDATE_STATUS_TRANSPORT_COMPLETE + 4;
    public final static int IPC_UPDATE_STATUS_UPDATE_ERROR = IPC_UPDATE_STATUS_TRANSPORT_COMPLETE + 5;
    public final static int IPC_UPDATE_STATUS_MEMORY_NOT_ENOUGH = IPC_UPDATE_STATUS_TRANSPORT_COMPLETE + 6;
    public final static int IPC_UPDATE_STATUS_OPEN_FILE_ERROR = IPC_UPDATE_STATUS_TRANSPORT_COMPLETE + 7;
    public final static int IPC_UPDATE_STATUS_FILE_TYPE_NOT_MATCH = IPC_UPDATE_STATUS_TRANSPORT_COMPLETE + 8;
    public final static int IPC_UPDATE_STATUS_VERSION_NOT_MATCH = IPC_UPDATE_STATUS_TRANSPORT_COMPLETE + 9;
    public final static int IPC_UPDATE_STATUS_FLASH_ERROR = IPC_UPDATE_STATUS_TRANSPORT_COMPLETE + 10;
    public final static int IPC_UPDATE_STATUS_ONE_TIME_MULTIPLE_PROCESS_ERROR = IPC_UPDATE_STATUS_TRANSPORT_COMPLETE + 11;
    public final static int IPC_UPDATE_STATUS_CRC_FAIL = IPC_UPDATE_STATUS_TRANSPORT_COMPLETE + 12;
    public final static int IPC_UPDATE_STATUS_INIT_FAIL = IPC_UPDATE_STATUS_TRANSPORT_COMPLETE + 13;
    public final static int IPC_UPDATE_STATUS_MD5_FAIL = IPC_UPDATE_STATUS_TRANSPORT_COMPLETE + 14;

    /**
     * 15000 ms is 15 seconds, the same as NETDEV_KEEPLIVE_TIME_INTERVAL.
     */
    public final static int DELAY_REFRESH_TIME = 15000; // 单位:ms

    /**
     * The login states run from 0 to 3. LOGIN_STATUS_LOGOUT 0 and LOGIN_STATUS_IS_LOGOUT 3 are
     * different numbers.
     */
    public final static int LOGIN_STATUS_LOGOUT = 0;
    public final static int LOGIN_STATUS_LOGIN = 1;
    public final static int LOGIN_STATUS_IS_LOGINING = 2;
    public final static int LOGIN_STATUS_IS_LOGOUT = 3;

    /**
     * The device report codes run from 100 to 105.
     */
    public final static int EXCEPTION_REPORT_DEV_ONLINE = 100; // 设备在线
    public final static int EXCEPTION_REPORT_DEV_OFFLINE = 101; // 设备离线
    public final static int EXCEPTION_REPORT_DEV_VIDEO_LOSS = 102; // 视频丢失
    public final static int EXCEPTION_REPORT_DEV_VIDEO_LOSS_RECOVER = 103; // 视频恢复
    public final static int EXCEPTION_REPORT_DEV_REBOOT = 104; // 设备协议栈异常，重启上报背板
    public final static int EXCEPTION_REPORT_DEV_SERVICE_REBOOT = 105; // 业务重启，重启上报背板
    /**
     * The playback and backup report codes run from 300 to 305.
     */
    public final static int EXCEPTION_REPORT_VOD_END = 300; // 录像回放结束
    public final static int EXCEPTION_REPORT_VOD_ABEND = 301; // 回放异常
    public final static int EXCEPTION_REPORT_BACKUP_END = 302; // 备份结束
    public final static int EXCEPTION_REPORT_BACKUP_DISC_OUT = 303; // 备份过程中，设备移除
    public final static int EXCEPTION_REPORT_BACKUP_DISC_FULL = 304; // 备份过程中，空间满
    public final static int EXCEPTION_REPORT_BACKUP_ABEND = 305; // 备份异常
    /**
     * Derived as EXCEPTION_EXCHANGE + 1 = 32768 + 1 = 32769, far above the highest named report
     * code, 305.
     */
    public final static int EXCEPTION_REPORT_MAX = EXCEPTION_EXCHANGE + 1; // 设备异常回调枚举最大值
    /**
     * 0xFFFF is 65535, above EXCEPTION_REPORT_MAX 32769, and equal to ALARM_BUTT.
     */
    public final static int EXCEPTION_REPORT_INVALID = 0xFFFF; // 无效设备异常回调枚举

    /**
     * Takes its value from DEFAULT_ERROR (-1), so changing DEFAULT_ERROR also changes this value
     * at the next compile.
     */
    public final static int UNKNOW_TYPE = DEFAULT_ERROR;
}
