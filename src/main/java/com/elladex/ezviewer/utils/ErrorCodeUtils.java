/*
 * Turns numeric codes into display text and converts event numbers between numbering schemes, all
 * through static switch lookups that share no mutable state and need no call order. Device and SDK
 * error codes, alarm or event types, and account or cloud error codes are resolved to strings from
 * the supplied Context's resources, so the text follows the current locale. Playback status codes
 * become fixed speed labels, and one method maps event numbers onto a second integer numbering.
 * getStringByErrorCodeForYuntai is the one method that calls another: it handles code 1 itself and
 * passes every other code to getStringByErrorCode with the numeric suffix switched on.
 */
package com.elladex.ezviewer.utils;

import android.content.Context;

import com.elladex.base.utils.KLog;
import com.psv.mobile.phone.R;

/**
 * Holds static members only, with no instance state, so callers never construct it. Every string
 * lookup needs a Context, because text is resolved from string resources at call time rather than
 * cached.
 */
public class ErrorCodeUtils {

    /**
     * Passed as the first argument to the KLog calls in getStringByErrorCodeForYuntai and
     * getAlarmHintType. Because it is a constant true, those calls always receive true, and
     * whether anything is printed is decided inside KLog.
     */
    private static final boolean debug = true;

    /**
     * These playback status values are the case labels of setspeedcode, so each must stay a
     * distinct compile-time constant or that switch stops compiling. Backward speeds take 1 to 6
     * from fastest to slowest, and forward speeds take 7 to 13 from slowest to fastest.
     */
    public final static int NETDEV_PLAY_STATUS_8_BACKWARD = 1 ;             /*  8倍速倒放  */

    public final static int NETDEV_PLAY_STATUS_4_BACKWARD = 2 ;             /*  4倍速倒放  */

    public final static int NETDEV_PLAY_STATUS_2_BACKWARD = 3 ;             /*  2倍速倒放  */

    public final static int NETDEV_PLAY_STATUS_1_BACKWARD = 4 ;             /*  1倍速倒放  */

    public final static int NETDEV_PLAY_STATUS_HALF_BACKWARD = 5 ;          /* 1/2倍速倒放  */

    public final static int NETDEV_PLAY_STATUS_QUARTER_BACKWARD = 6 ;       /*  1/4倍速倒放  */

    public final static int NETDEV_PLAY_STATUS_QUARTER_FORWARD = 7 ;        /*  1/4倍速正放  */

    public final static int NETDEV_PLAY_STATUS_HALF_FORWARD = 8 ;           /*  1/2倍速正放  */

    public final static int NETDEV_PLAY_STATUS_1_FORWARD = 9 ;              /*  1倍速正放  */

    public final static int NETDEV_PLAY_STATUS_2_FORWARD = 10 ;             /*  2倍速正放  */

    public final static int NETDEV_PLAY_STATUS_4_FORWARD = 11 ;             /*  4倍速正放  */

    public final static int NETDEV_PLAY_STATUS_8_FORWARD = 12 ;             /*  8倍速正放  */

    public final static int NETDEV_PLAY_STATUS_16_FORWARD = 13 ;            /*  16倍速正放  */

    /**
     * Zero sits outside the 1 to 13 run, so a raw status of 0 renders as "-16x" in setspeedcode
     * rather than taking the default "1x".
     */
    public final static int NETDEV_PLAY_STATUS_16_BACKWARD = 0 ;            /*  16倍速倒放  */

    /**
     * This value skips 14, and 14 is not a case in setspeedcode, so status 14 falls to the default
     * "1x". Status 15 renders "4x", the same label as status 11.
     */
    public final static int NETVMS_PLAY_STATUS_4_FORWARD_IFRAME = 15 ;        /*  4倍速正放 IFRAME 倍流 */

    /**
     * Logs the code, then returns err_code_false text plus "(1)" for code 1 instead of the
     * NETDEV_E_COMMON_FAILED text that getStringByErrorCode gives for that code. Every other code
     * is delegated with the suffix on, so 19 gives the NETDEV_E_TIMEOUT text followed by "(19)".
     * Code 1 calls getString directly, so a null Context throws NullPointerException here, while
     * any other code returns the empty string through the delegate's null guard.
     */
    public static String getStringByErrorCodeForYuntai(Context context, int errCode){
        // The log call comes before the branch, so both the code-1 path and the delegated path are
        // recorded.
        KLog.iKV(debug, "errCode", errCode);
        // The special case runs before delegation, so the delegate's mapping of code 1 is never
        // reached from this method.
        if (errCode == 1) {
            return context.getString(R.string.err_code_false) + "(" + errCode + ")";
        }
        // Passing true means the result always ends in "(code)" unless the Context is null, in
        // which case the delegate returns "" with no suffix.
        return getStringByErrorCode(context, errCode,true);
    }

    /**
     * Resolves a numeric error code to one localized message and optionally appends the code in
     * parentheses. A switch picks one string resource per code, and several codes share a message.
     * Any code that is not listed, negative values included, falls to err_code_false. For example,
     * 11206 with isShowstatuscode true yields the NETDEV_E_USER_LOGIN_MAX_NUM text followed by
     * "(11206)". Among this class's Context-taking methods, this is the only one that guards
     * against a null Context.
     */
    public static String getStringByErrorCode(Context context, int errCode,boolean isShowstatuscode) {
        // Stays "" only on the null-Context path. Every switch branch, the default included,
        // replaces it before it is returned.
        String mStrDisplayContent = "";
        // The guard returns before any getString call, so a null Context gives "" without the code
        // suffix even when isShowstatuscode is true.
        if (context == null) {
            return mStrDisplayContent;
        } else {
            // The case labels fall into numeric blocks whose resource names share a prefix: 0 to
            // 33, 101 to 108, 150 to 153, 200 to 209, 250 to 253, 300 to 313, 350 to 355, 400 to
            // 424, 500 to 516, 601 to 606, 701 and 702, 801, 2000 to 2004, 10407, 10414 and 11200
            // to 11211. Java matches labels by value, so their order in the source does not affect
            // the lookup.
            switch (errCode) {
                // Success still maps to text, so callers get a non-empty string for 0 as well.
                // With the suffix on, the result is that text followed by "(0)".
                case 0:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_SUCCES);
                    break;
                case 1:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_COMMON_FAILED);
                    break;
                case 2:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_DEV_COMMON_FAILED);
                    break;
                case 3:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_SYSCALL_FALIED);
                    break;
                case 4:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_NULL_POINT);
                    break;
                case 5:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_INVALID_PARAM);
                    break;
                case 6:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_INVALID_MODULEID);
                    break;
                case 7:
                    mStrDisplayContent = context.getString(R.string.NETDEV_E_NO_MEMORY);
                    break;
                case 8:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_NOT_SUPPORT);
                    break;
                case 9:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_SDK_SOCKET_LSN_FAIL);
                    break;
                case 10:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_INIT_MUTEX_FAIL);
                    break;
                case 11:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_INIT_SEMA_FAIL);
                    break;
                case 12:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_ALLOC_RESOURCE_ERROR);
                    break;
                case 13:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_SDK_NOINTE_ERROR);
                    break;
                case 14:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_ALREDY_INIT_ERROR);
                    break;
                case 15:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_SET_XPLOG_ERROR);
                    break;
                case 16:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_CREATE_VMP_ERROR);
                    break;
                // Code 17 and all of 200 to 209 collapse to the same NETDEV_E_CONNECT_ERROR text.
                // When the suffix is on, the appended number is the only thing that tells them
                // apart.
                case 17:
                case 200:
                case 201:
                case 202:
                case 203:
                case 204:
                case 205:
                case 206:
                case 207:
                case 208:
                case 209:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_CONNECT_ERROR);
                    break;
                case 18:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_SEND_MSG_ERROR);
                    break;
                case 19:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_TIMEOUT);
                    break;
                case 20:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_DECODE_RSP_ERROR);
                    break;
                case 21:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_SOCKET_RECV_ERROR);
                    break;
                case 22:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_NUM_MAX_ERROR);
                    break;
                case 23:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_VMP_NO_EXIST);
                    break;
                case 24:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_GET_PORT_ERROR);
                    break;
                case 25:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_CREATE_THREAD_FAIL);
                    break;
                case 26:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_NOENOUGH_BUF);
                    break;
                case 27:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_GETLOCALIPANDMACFAIL);
                    break;
                case 28:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_RESCODE_NO_EXIST);
                    break;
                case 29:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_DECODE_IE_FAILED);
                    break;
                case 30:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_ENCODE_IE_FAILED);
                    break;
                case 31:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_MSG_DATA_INVALID);
                    break;
                case 32:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_GET_CAPABILITY_ERROR);
                    break;
                case 33:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_USER_NOT_BIND);
                    break;
                // Codes 101 to 107 and 11200 to 11206 reach the same messages pairwise, but not in
                // step. The pairs are 101 with 11201, 102 with 11206, 103 with 11200, 104 with
                // 11202, 105 with 11203, 106 with 11204 and 107 with 11205. A new code added to
                // either block needs its own label here.
                case 101:
                case 11201:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_USER_WRONG_PASSWD);
                    break;
                case 102:
                case 11206:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_USER_LOGIN_MAX_NUM);
                    break;
                case 103:
                case 11200:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_USER_NOT_ONLINE);
                    break;
                case 104:
                case 11202:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_USER_NO_SUCH_USER);
                    break;
                case 105:
                case 11203:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_USER_NO_AUTH);
                    break;
                case 106:
                case 11204:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_USER_MAX_NUM);
                    break;
                case 107:
                case 11205:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_USER_EXIST);
                    break;
                // Code 108 has no partner in the 11200 block, so 11208 resolves to a different
                // resource.
                case 108:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_USER_PASSWORD_CHANGE);
                    break;
                // Codes 150 to 153 pair with 2000 to 2003, and 2004 also shares 153's
                // NETDEV_E_LIVE_CB_NOTEXIST text, so three inputs reach that message.
                case 150:
                case 2000:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_LIVE_EXISTED);
                    break;
                case 151:
                case 2001:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_LIVE_INPUT_NOT_READY);
                    break;
                case 152:
                case 2002:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_LIVE_OUTPUT_BUSY);
                    break;
                case 153:
                case 2003:
                case 2004:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_LIVE_CB_NOTEXIST);
                    break;
                case 250:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_VOD_END);
                    break;
                case 251:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_VOD_CB_NOT_FIND);
                    break;
                case 252:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_VOD_OVER_ABILITY);
                    break;
                case 253:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_FILE_CB_NOT_FIND);
                    break;
                case 300:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_SET_PRESET_FAILED);
                    break;
                case 301:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_QUERY_PRESET_FAILED);
                    break;
                case 302:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_QUERY_TRACK_FAILED);
                    break;
                case 303:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_START_RECORD_TRACK_FAILED);
                    break;
                case 304:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_STOP_RECORD_TRACK_FAILED);
                    break;
                case 305:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_QUERY_CRUISE_FAILED);
                    break;
                case 306:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_SET_CRUISE_FAILED);
                    break;
                case 307:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_PTZ_COMMAND_FAILED);
                    break;
                case 308:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_PRESET_IN_CRUISE);
                    break;
                case 309:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_CRUISEPOINT_ERR);
                    break;
                case 310:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_PTZ_TRACK_ISUSED);
                    break;
                case 311:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_PTZ_SERIALMODE_MISMATCH);
                    break;
                case 312:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_PTZ_TRACK_NOT_EXIST);
                    break;
                case 313:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_PTZ_MODE_CRUISE_FULL);
                    break;
                // 10414 is written among the 300-range labels but is matched by value like every
                // other case. It resolves to a NETVMS_ resource rather than a NETDEV_ one.
                case 10414:
                    mStrDisplayContent = context
                            .getString(R.string.NETVMS_E_PTZ_ISUSED);
                    break;
                case 350:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_TALK_EXISTED);
                    break;
                case 351:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_TALK_NO_EXISTED);
                    break;
                case 352:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_TALK_RESCODE_INVALID);
                    break;
                case 353:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_TALK_RES_USED_BY_TALK);
                    break;
                case 354:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_TALK_FAILED);
                    break;
                case 355:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_TALK_AUDIOBCAST_FULL);
                    break;
                // Numbers 400 to 424 here select error messages. The same numbers select alarm
                // labels in getAlarmHintType, are mapped to other values by convertToLAPIEvent,
                // and are tested by ErrorCodeEvenList, so each method's meaning of a number is
                // local to that method.
                case 400:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_GET_PORT_ERROR);
                    break;
                case 401:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_PORT_NOT_AVAILABLE);
                    break;
                case 402:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_FAIL_TO_OPEN_STREAM);
                    break;
                case 403:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_PORT_NOT_OPEN);
                    break;
                case 404:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_FAIL_TO_START_PLAY);
                    break;
                case 405:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_FAIL_TO_CLOSE_STREAM);
                    break;
                case 406:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_NOT_START_PLAY);
                    break;
                case 407:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_FAIL_TO_INIT);
                    break;
                case 408:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_FAIL_TO_SET_PROCESS_DATA_CB);
                    break;
                case 409:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_FAIL_TO_PAUSE_MEDIA);
                    break;
                case 410:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_FAIL_TO_PAUSE);
                    break;
                case 411:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_FAIL_TO_RESUME_MEDIA);
                    break;
                case 412:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_FAIL_TO_RESUME);
                    break;
                case 413:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_NOT_SUPPORT_MEDIA_SVC);
                    break;
                case 414:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_ALREADY_START_RECORD_VIDEO);
                    break;
                case 415:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_NOT_SUPPORT_RECORD_VIDEO_FORMAT);
                    break;
                case 416:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_IN_PAUSE_PLAY_STATUS);
                    break;
                case 417:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_IN_MULTIPL_SPEED_PLAY_STATUS);
                    break;
                case 418:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_IN_STEP_PLAY_STATUS);
                    break;
                case 419:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_FAIL_TO_START_RECORD_VIDEO);
                    break;
                case 420:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_NOT_START_RECORD_VIDEO);
                    break;
                case 421:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_FAIL_TO_STOP_RECORD_VIDEO);
                    break;
                case 422:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_FAIL_TO_OPEN_VOICE_SVC);
                    break;
                case 423:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_FAIL_TO_STOP_VOICE_SVC);
                    break;
                case 424:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_XP_AUDIO_DEVICE_UNRIPE);
                    break;
                case 500:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_DEVICE_STREAM_FULL);
                    break;
                case 501:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_DEVICE_STREAM_CLOSED);
                    break;
                case 502:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_DEVICE_STREAM_NONEXIST);
                    break;
                case 503:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_COMMON_FAIL_STAT);
                    break;
                case 504:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_COMMON_FILE_NONEXIST);
                    break;
                case 505:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_COMMON_MKDIR_ERR);
                    break;
                case 506:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_SUBSCRIBE_FULL);
                    break;
                case 507:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_UPDATE_NOTADMIN);
                    break;
                case 508:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_UPDATE_INVALID);
                    break;
                case 509:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_UPDATE_INPROCESS);
                    break;
                case 510:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_UPDATE_NOMEMORY);
                    break;
                case 511:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_UPDATE_FILE_OPEN_ERR);
                    break;
                case 512:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_UPDATE_DEVICE_ERR);
                    break;
                case 513:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_UPDATE_BUSY);
                    break;
                case 514:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_UPDATE_FAIL_TIMEOUT);
                    break;
                case 515:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_INVALID_CONFIGFILE);
                    break;
                case 516:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_STOR_RESOURCE_NOTINIT);
                    break;
                case 601:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_CLOUD_HTTP_FAIL);
                    break;
                case 602:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_CLOUD_JSON_PARSE_FAIL);
                    break;
                case 603:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_CLOUD_JSON_ITEM_NOTEXIST);
                    break;
                case 604:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_CLOUD_PORT_DECODE_FAIL);
                    break;
                case 605:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_CLOUD_UNKNOWN_DEVTYPE);
                    break;
                case 606:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_CLOUD_DOMAIN_UNKNOWN);
                    break;
                case 701:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_UPGRADE_ALREADY_NEWEST);
                    break;
                case 702:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_UPGRADE_CHECK_FAILED);
                    break;
                case 801:
                    mStrDisplayContent = context
                            .getString(R.string.NETDEV_E_INPUT_WEAK_PASSWORD);
                    break;
                // Codes 11207 to 11211 have no counterparts in the 101 to 108 block, so only the
                // five-digit numbering reaches these NETVMS_ messages.
                case 11207:
                    mStrDisplayContent = context
                            .getString(R.string.NETVMS_E_USER_LOCKED);
                    break;
                case 11208:
                    mStrDisplayContent = context
                            .getString(R.string.NETVMS_E_USER_IS_ADMIN);
                    break;
                case 11209:
                    mStrDisplayContent = context
                            .getString(R.string.NETVMS_E_USER_NOT_VALID_PERIOD);
                    break;
                case 11210:
                    mStrDisplayContent = context
                            .getString(R.string.NETVMS_E_USER_ROLE_BEYOND_RANGE);
                    break;
                case 11211:
                    mStrDisplayContent = context
                            .getString(R.string.NETVMS_E_USER_SELOG_IP_LOCKED);
                    break;
                // Code 10407 resolves to the same err_code_false resource as the default branch.
                case 10407:
                    mStrDisplayContent = context
                            .getString(R.string.err_code_false);
                    break;
                // Every unlisted value lands here, including negative codes and gaps such as 34 or
                // 425, so the method always produces some text for a non-null Context.
                default:
                    mStrDisplayContent = context
                            .getString(R.string.err_code_false);
                    break;
            }

            // The suffix is the message, "(", the decimal code and ")" with no space, so code 5
            // gives the NETDEV_E_INVALID_PARAM text followed by "(5)" and code -3 ends in "(-3)".
            if (isShowstatuscode)
                return mStrDisplayContent + "(" + errCode + ")";
            return mStrDisplayContent;

        }
    }

    /**
     * Returns false for a fixed set of codes between 400 and 425 and true for every other value,
     * including 0 and negatives. Inside that range, 405, 406, 410 to 414, 419 and 420 are not
     * listed, so they return true. For example, 407 returns false and 405 returns true. 425
     * returns false here, although getStringByErrorCode has no message of its own for 425 and
     * gives its generic text.
     */
    public static boolean ErrorCodeEvenList(Context mContext, int errCode) {
        switch (errCode) {
            case 400:
            case 401:
            case 402:
            case 403:
            case 404:
            case 407:
            case 408:
            case 409:
            case 415:
            case 416:
            case 417:
            case 418:
            case 421:
            case 422:
            case 423:
            case 424:
            case 425:
                // All seventeen listed labels share this single false branch through fall-through.
                return false;
            default:
                return true;
        }
    }

    /**
     * Resolves an alarm or event type number to a localized label, with the number optionally
     * appended in parentheses. Inputs come from several numbering ranges: small values 1 to 13,
     * the 300s, 400s, 500s and 600s, 700 and 800, 65537 to 65539, 131088 to 131104, and 262145 to
     * 262172. Several numbers in different ranges share one label. There is no null check on ctx,
     * so a null Context throws NullPointerException at the first getString call. Unlisted values
     * resolve to events_cell_unknown_alarm.
     */
    public static String getAlarmHintType(Context ctx, int alarmType,
                                          boolean isShowstatuscode) {
        // The value is logged under the key "errCode" even though it is an alarm type, so log
        // searches for this method use that key.
        KLog.d(debug, KLog.wrapKeyValue("errCode", alarmType));
        // The variable starts null, but every branch, the default included, assigns a resource
        // string before it is returned.
        String mAlarmHintType = null;
        switch (alarmType) {
            case 500:
                mAlarmHintType = ctx.getString(R.string.NETVMS_ALARM_MANUAL);
                break;
            case 9:
                mAlarmHintType = ctx.getString(R.string.NETVMS_ALARM_STOR_FULL);
                break;
            case 8:
                mAlarmHintType = ctx.getString(R.string.NETVMS_ALARM_STOR_GO_FULL);
                break;
            case 12:
                mAlarmHintType = ctx.getString(R.string.NETVMS_ALARM_ARRAY_DISABLE);
                break;
            case 10:
                mAlarmHintType = ctx.getString(R.string.NETVMS_ALARM_DEVICE_ONLINE);
                break;
            case 11:
                mAlarmHintType = ctx.getString(R.string.NETVMS_ALARM_DEVICE_OFFLINE);
                break;
            case 511:
                mAlarmHintType = ctx.getString(R.string.NETVMS_ALARM_CHANNEL_ONLINE);
                break;
            case 512:
                mAlarmHintType = ctx.getString(R.string.NETVMS_ALARM_CHANNEL_OFFLINE);
                break;
            case 507:
                mAlarmHintType = ctx
                        .getString(R.string.NETVMS_ALARM_AUDIO_ABNORMAL);
                break;
            case 508:
                mAlarmHintType = ctx
                        .getString(R.string.NETVMS_ALARM_AUDIO_ABNORMAL_RECOVER);
                break;
            case 5:
                mAlarmHintType = ctx.getString(R.string.NETVMS_ALARM_NET_RESUME_ON);
                break;
            case 700:
                mAlarmHintType = ctx.getString(R.string.NETVMS_ALARM_ALARMHOST_COMMON);
                break;
            case 800:
                mAlarmHintType = ctx.getString(R.string.NETVMS_ALARM_DOORHOST_COMMON);
                break;
            // Several small codes and a 400-range code share one label: 1 and 401, 2 and 402, 3
            // and 407, 6 and 408, 7 and 403, 4 and 409, and 13 and 400. Either number of a pair
            // produces identical text unless the suffix is shown.
            case 1:
            case 401:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_DISK_OFFLINE);
                break;
            case 2:
            case 402:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_DISK_ERR);
                break;
            case 3:
            case 407:
                mAlarmHintType = ctx
                        .getString(R.string.NETDEV_LOG_EXCEP_ILLEGAL_ACCESS);
                break;
            case 6:
            case 408:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_IP_CONFLICT);
                break;
            // 425 and 424 are the resume labels for IP conflict and network broken, and neither
            // has a small-code partner. Both also return false from ErrorCodeEvenList.
            case 425:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_IP_CONFLICT_RESUME);
                break;
            case 7:
            case 403:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_STOR_ERR);
                break;
            case 4:
            case 409:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_NET_BROKEN);
                break;
            case 424:
                mAlarmHintType = ctx
                        .getString(R.string.NETDEV_LOG_EXCEP_NET_BROKEN_RESUME);
                break;
            case 13:
            case 400:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_DISK_ONLINE);
                break;
            case 404:
                mAlarmHintType = ctx
                        .getString(R.string.NETDEV_LOG_EXCEP_STOR_ERR_RECOVER);
                break;
            // The 350 to 357 labels pair with 500-range and 600-range codes: 350 with 503, 351
            // with 504, 352 with 501, 353 with 502, 354 with 505, 355 with 506, 356 with 601 and
            // 357 with 602. The 350 to 367 codes are also the inputs that convertToLAPIEvent maps
            // into small and 1000-based numbers.
            case 350:
            case 503:
                mAlarmHintType = ctx
                        .getString(R.string.NETDEV_LOG_ALARM_MOTION_DETECT);
                break;
            case 351:
            case 504:
                mAlarmHintType = ctx
                        .getString(R.string.NETDEV_LOG_ALARM_MOTION_DETECT_RESUME);
                break;
            case 352:
            case 501:
                mAlarmHintType = ctx
                        .getString(R.string.NETDEV_LOG_ALARM_VIDEO_LOST);
                break;
            case 353:
            case 502:
                mAlarmHintType = ctx
                        .getString(R.string.NETDEV_LOG_ALARM_VIDEO_LOST_RESUME);
                break;
            case 354:
            case 505:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_ALARM_VIDEO_TAMPER_DETECT);
                break;
            case 355:
            case 506:
                mAlarmHintType = ctx
                        .getString(R.string.NETDEV_LOG_ALARM_VIDEO_TAMPER_RESUME);
                break;
            case 356:
            case 601:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_ALARM_INPUT_SW);
                break;
            case 357:
            case 602:
                mAlarmHintType = ctx
                        .getString(R.string.NETDEV_LOG_ALARM_INPUT_SW_RESUME);
                break;
            case 358:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_ALARM_IPC_ONLINE);
                break;
            case 359:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_ALARM_IPC_OFFLINE);
                break;
            // Codes 360 to 367 resolve to LOG_ALARM_ resources. 363 and 364 share their labels
            // with 315 and 302 further down.
            case 360:
                mAlarmHintType = ctx.getString(R.string.LOG_ALARM_ABNOR_AUDIO);
                break;
            case 361:
                mAlarmHintType = ctx.getString(R.string.LOG_ALARM_ABNOR_AUDIO_RESUME);
                break;
            case 362:
                mAlarmHintType = ctx.getString(R.string.LOG_ALARM_LINEDCT);
                break;
            case 363:
                mAlarmHintType = ctx.getString(R.string.LOG_ALARM_FACEDCT);
                break;
            case 364:
                mAlarmHintType = ctx.getString(R.string.LOG_ALARM_INTRUSION);
                break;
            case 365:
                mAlarmHintType = ctx.getString(R.string.LOG_ALARM_LINEDCT_RESUME);
                break;
            case 366:
                mAlarmHintType = ctx.getString(R.string.LOG_ALARM_FACEDCT_RESUME);
                break;
            case 367:
                mAlarmHintType = ctx.getString(R.string.LOG_ALARM_INTRUSION_RESUME);
                break;
            case 423:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_DISKGRP_NO_DISK);
                break;
            case 421:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_ARRAY_DISABLE);
                break;
            case 422:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_ARRAY_DEGRADE);
                break;
            case 405:
            case 509:
                mAlarmHintType = ctx.getString(R.string.ALARM_STOR_DISOBEY_PLAN);
                break;
            case 406:
            case 510:
                mAlarmHintType = ctx.getString(R.string.ALARM_STOR_DISOBEY_PLAN_RECOVER);
                break;
            // The three cases are written 65538, 65537, 65539, and because matching is by value
            // this source order changes nothing. A value between 65540 and 131087 reaches no case
            // here and gets the unknown-alarm label.
            case 65538:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_LOW_TEMPERATURE);
                break;
            case 65537:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_HIGH_TEMPERATURE);
                break;
            case 65539:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_TEMPERATURE_RESUME);
                break;
            // The listed values in this block are 131088 to 131097 and 131104. Values 131098 to
            // 131103 have no case and resolve to the unknown-alarm label.
            case 131090:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_STORAGE_WRITE_FAIL);
                break;
            case 131091:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_STORAGE_WRITE_FAIL_RESUME);
                break;
            case 131092:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_CACHING_FAIL);
                break;
            case 131093:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_CACHING_FAIL_RESUME);
                break;
            case 131095:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_EXTERNAL_STORAGE_SOON_FULL);
                break;
            case 131097:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_EXTERNAL_STORAGE_FAIL);
                break;
            case 131104:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_EXTERNAL_STORAGE_FAIL_RESUME);
                break;
            case 131096:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_EXTERNAL_STORAGE_FULL);
                break;
            case 131088:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_STORAGE_SOON_FULL);
                break;
            case 131089:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_STORAGE_FULL);
                break;
            case 131094:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_STORAGE_STOP);
                break;
            // The 262147 to 262152 cases reuse the NETDEV_LOG_ALARM_ labels that 352, 353, 350,
            // 351, 354 and 355 use, in that order. Unlisted values between 262145 and 262172
            // (262155 to 262158, 262161 and 262166) fall to the unknown label.
            case 262147:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_ALARM_VIDEO_LOST);
                break;
            case 262148:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_ALARM_VIDEO_LOST_RESUME);
                break;
            case 262149:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_ALARM_MOTION_DETECT);
                break;
            case 262150:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_ALARM_MOTION_DETECT_RESUME);
                break;
            case 262151:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_ALARM_VIDEO_TAMPER_DETECT);
                break;
            case 262152:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_ALARM_VIDEO_TAMPER_RESUME);
                break;
            case 262153:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_INPUT_SW);
                break;
            case 262154:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_INPUT_SW_RESUME);
                break;
            case 262162:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_MOTION_TRACK_AREA_ONE);
                break;
            case 262163:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_MOTION_TRACK_AREA_TWO);
                break;
            case 262164:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_MOTION_TRACK_AREA_THREE);
                break;
            case 262165:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_MOTION_TRACK_AREA_FOUR);
                break;
            // 262167 reuses the illegal-access label that 3 and 407 produce.
            case 262167:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_ILLEGAL_ACCESS);
                break;
            case 262168:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_RECORD_VIDEO_CHANGE);
                break;
            case 262169:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_RECORD_VIDEO_CONFIG_CHANGE);
                break;
            case 262170:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_RECORD_VIDEO_TRACK_CONFIG_CHANGE);
                break;
            case 262171:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_RECORD_VIDEO_WORK_CONFIG_CHANGE);
                break;
            case 262172:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_BANDWIDTH_CHANGE);
                break;
            // The 301 to 331 cases resolve mostly to ERROR_CODE_IPC_ALARM_ labels. 302 reuses the
            // LOG_ALARM_INTRUSION text of 364, and 315 reuses the LOG_ALARM_FACEDCT text of 363.
            // Values 313 and 318 are not listed and resolve to the unknown-alarm label.
            case 301:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_CORDON);
                break;
            case 306:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_CROSS_FENCE);
                break;
            case 302:
                mAlarmHintType = ctx.getString(R.string.LOG_ALARM_INTRUSION);
                break;
            case 303:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_ENTER_AREA);
                break;
            case 304:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_EXIT_AREA);
                break;
            case 305:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_AREA_HOVER);
                break;
            case 314:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_SCENES_CHANGE);
                break;
            case 308:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_THING_LEAVE);
                break;
            case 307:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_THING_CARE);
                break;
            case 309:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_PEOPLE_GATHER);
                break;
            case 312:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_VIRTUAL_FOCUS);
                break;
            case 316:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_ROAD_MONITOR);
                break;
            case 315:
                mAlarmHintType = ctx.getString(R.string.LOG_ALARM_FACEDCT);
                break;
            case 319:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_HEAT_MAP);
                break;
            case 262159:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_ABNOR_AUDIO);
                break;
            case 262160:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_ABNOR_AUDIO_RESUME);
                break;
            case 310:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_MOVE_FAST);
                break;
            case 311:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_PARKING);
                break;
            case 317:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_PEOPLE_COUNTING);
                break;
            case 321:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_CRIMPING);
                break;
            case 322:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_RETORGRADE);
                break;
            case 320:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING);
                break;
            // Codes 320 and 323 to 331 all select ILLEGAL_PARKING resources. Each code maps to a
            // distinct resource, so the texts differ only as far as those resources do.
            case 323:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_START);
                break;
            case 324:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_END);
                break;
            case 325:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_CAR_LEAVE);
                break;
            case 326:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_CLEAN);
                break;
            case 327:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_MANUAL_FORENSICS_START);
                break;
            case 328:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_MANUAL_FORENSICS_END);
                break;
            case 329:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_PUT_CONFIG_FAIL);
                break;
            case 330:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_CONFIG_FULL);
                break;
            case 331:
                mAlarmHintType = ctx.getString(R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_WORK_MODE_UNSUPPORT);
                break;
            // Codes 370 to 373 come in pairs whose odd member selects the _RESUME resource. This
            // block is written out of numeric order, which has no effect on matching.
            case 372:
                mAlarmHintType = ctx.getString(R.string.LOG_ALARM_SCENECHANGE);
                break;
            case 373:
                mAlarmHintType = ctx.getString(R.string.LOG_ALARM_SCENECHANGE_RESUME);
                break;
            case 370:
                mAlarmHintType = ctx.getString(R.string.LOG_ALARM_FOCUSDETECT);
                break;
            case 371:
                mAlarmHintType = ctx
                        .getString(R.string.LOG_ALARM_FOCUSDETECT_RESUME);
                break;
            // Codes 410 to 420 fill the part of the 400 range that has no small-code partner
            // above.
            case 410:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_PIC_REC_ERR);
                break;
            case 411:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_VIDEO_EXCEPTION);
                break;
            case 412:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_VIDEO_MISMATCH);
                break;
            case 413:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_RESO_MISMATCH);
                break;
            case 414:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_TEMP_EXCE);
                break;
            case 415:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_VIDEO_SOTR_GO_FULL);
                break;
            case 416:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_PIC_SOTR_GO_FULL);
                break;
            case 417:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_VIDEO_SOTR_FULL);
                break;
            case 418:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_PIC_SOTR_FULL);
                break;
            case 419:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_DEV_REMOVE);
                break;
            case 420:
                mAlarmHintType = ctx.getString(R.string.NETDEV_LOG_EXCEP_DEV_REMOVE_RECOVER);
                break;
            // 262145 and 262146 resolve to the same NETVMS_ALARM_DEVICE_ONLINE and OFFLINE
            // resources as 10 and 11.
            case 262145:
                mAlarmHintType = ctx.getString(R.string.NETVMS_ALARM_DEVICE_ONLINE);
                break;
            case 262146:
                mAlarmHintType = ctx.getString(R.string.NETVMS_ALARM_DEVICE_OFFLINE);
                break;
            // Any value not listed, including 0, negatives and gaps in every range, gets the
            // unknown-alarm resource, so a non-null label is always returned.
            default:
                mAlarmHintType = ctx.getString(R.string.events_cell_unknown_alarm);
                break;
        }

        // The suffix format matches getStringByErrorCode: label, "(", the number and ")", so type
        // 9 gives the NETVMS_ALARM_STOR_FULL text followed by "(9)".
        if (isShowstatuscode)
            return mAlarmHintType + "(" + alarmType + ")";

        return mAlarmHintType;
    }

    /**
     * Maps a playback status number to a fixed ASCII speed label that is not resolved from
     * resources, so it reads the same in every locale. A leading minus marks the backward statuses
     * 0 to 6. For example, status 3 gives "-2x", status 12 gives "8x", and an unknown status such
     * as 14 or -1 gives the default "1x", the same label as status 9.
     */
    public static String setspeedcode(Context mContext, int speedcode) {
        // Every branch, the default included, overwrites this initial value, so it only serves to
        // make the variable definitely assigned.
        String speed = "1x";
        switch (speedcode) {
            case NETDEV_PLAY_STATUS_8_BACKWARD:
                speed = "-8x";
                break;
            case NETDEV_PLAY_STATUS_4_BACKWARD:
                speed = "-4x";
                break;
            case NETDEV_PLAY_STATUS_2_BACKWARD:
                speed = "-2x";
                break;
            case NETDEV_PLAY_STATUS_1_BACKWARD:
                speed = "-1x";
                break;
            case NETDEV_PLAY_STATUS_HALF_BACKWARD:
                speed = "-1/2x";
                break;
            case NETDEV_PLAY_STATUS_QUARTER_BACKWARD:
                speed = "-1/4x";
                break;
            case NETDEV_PLAY_STATUS_QUARTER_FORWARD:
                speed = "1/4x";
                break;
            case NETDEV_PLAY_STATUS_HALF_FORWARD:
                speed = "1/2x";
                break;
            case NETDEV_PLAY_STATUS_1_FORWARD:
                speed = "1x";
                break;
            case NETDEV_PLAY_STATUS_2_FORWARD:
                speed = "2x";
                break;
            case NETDEV_PLAY_STATUS_4_FORWARD:
                speed = "4x";
                break;
            case NETDEV_PLAY_STATUS_8_FORWARD:
                speed = "8x";
                break;
            case NETDEV_PLAY_STATUS_16_FORWARD:
                speed = "16x";
                break;
            // Status 15 and status 11 both produce "4x", so the label alone cannot tell the two
            // statuses apart.
            case NETVMS_PLAY_STATUS_4_FORWARD_IFRAME:
                speed = "4x";
                break;
            // Status 0 is matched by value like the others, so it yields "-16x" even though its
            // label is written last.
            case NETDEV_PLAY_STATUS_16_BACKWARD:
                speed = "-16x";
                break;
            default:
                speed = "1x";
                break;
        }
        return speed;
    }

    /**
     * Resolves a third numbering of error codes, whose resources carry the err_code_ prefix or
     * describe QR codes, temporary passwords and busy states. Listed codes return their text with
     * no number. The default appends the code in parentheses, so 29 gives the err_code_false text
     * followed by "(29)". There is no null check, so a null Context throws NullPointerException.
     */
    public static String matchingErrorCode(Context context, int errCode) {
        String errMsg;
        switch (errCode) {
            // -1 returns the err_code_false text with no suffix. Any other unlisted value, for
            // example -2, gets the same text plus "(-2)" from the default branch.
            case -1:
                errMsg = context.getString(R.string.err_code_false);
                break;
            // Success maps to its own err_code_success text, not an empty string, so callers that
            // show every result also show a message for 0.
            case 0:
                errMsg = context.getString(R.string.err_code_success);
                break;
            case 10:
                errMsg = context.getString(R.string.err_code_mobile_registered);
                break;
            case 11:
                errMsg = context.getString(R.string.err_code_mobile_unregistered);
                break;
            case 12:
                errMsg = context.getString(R.string.err_code_email_registered);
                break;
            case 13:
                errMsg = context.getString(R.string.err_code_email_unregistered);
                break;
            case 14:
                errMsg = context.getString(R.string.err_code_username_registered);
                break;
            case 15:
                errMsg = context.getString(R.string.err_code_username_unregistered);
                break;
            case 16:
                errMsg = context.getString(R.string.err_code_usepwd_notmatch);
                break;
            case 17:
                errMsg = context.getString(R.string.err_code_send_verification_code_false);
                break;
            case 18:
                errMsg = context.getString(R.string.err_code_verification_code_filure);
                break;
            case 19:
                errMsg = context.getString(R.string.err_code_verification_code_notmatch);
                break;

            // Codes 20 to 24 select err_code_ resources whose names mention equipment and
            // registration. 25 selects a format error, and 26 to 28 select QR-code resources.
            case 20:
                errMsg = context.getString(R.string.err_code_equipment_name_registered);
                break;
            case 21:
                errMsg = context.getString(R.string.err_code_registration_code_notexist);
                break;
            case 22:
                errMsg = context.getString(R.string.err_code_equipment_registered);
                break;
            case 23:
                errMsg = context.getString(R.string.err_code_equipment_unregistered);
                break;
            case 24:
                errMsg = context.getString(R.string.err_code_equipment_notSharetoself);
                break;
            case 25:
                errMsg = context.getString(R.string.err_code_format_error);
                break;
            case 26:
                errMsg = context.getString(R.string.qrcode_invail);
                break;
            case 27:
                errMsg = context.getString(R.string.qrcode_out_date);
                break;
            case 28:
                errMsg = context.getString(R.string.qrcode_not_exist);
                break;
            case 31:
                errMsg = context.getString(R.string.temporary_password_auth_fail);
                break;
            // Code 31 is written before 30, but the switch matches by value, so this order has no
            // effect. Values 29 and 32 to 35 have no case and reach the default with their number
            // appended.
            case 30:
                errMsg = context.getString(R.string.err_code_request_is_running);
                break;
            case 36:
                errMsg = context.getString(R.string.err_code_server_is_busying);
                break;
            // Unlike the listed codes, the default keeps the numeric code in the text, so an
            // unlisted code can still be told apart from the others in the output.
            default:
                // 统一未知提示
                errMsg = context.getString(R.string.err_code_false) + "(" + errCode + ")";
                break;
        }
        return errMsg;
    }

    /**
     * Converts event numbers 350 to 367 and 400 to 409 into a second integer numbering, using no
     * Context. Each alarm maps to a small number and its matching resume maps to that number plus
     * 1000: 350 gives 1 and 351 gives 1001, 352 gives 2 and 353 gives 1002, up to 364 giving 8 and
     * 367 giving 1008. The 400 range follows the same plus-1000 pattern for 401 and 400 (206 and
     * 1206), 403 and 404 (201 and 1201), and 405 and 406 (202 and 1202). The conversion cannot be
     * repeated on its own output: 358 gives 408, and 408 as input gives 204.
     */
    public static int convertToLAPIEvent(int event) {
        int result;
        switch (event) {
            case 350:
                result = 1;
                break;
            case 351:
                result = 1001;
                break;
            case 352:
                result = 2;
                break;
            case 353:
                result = 1002;
                break;
            case 354:
                result = 3;
                break;
            case 355:
                result = 1003;
                break;
            case 356:
                result = 4;
                break;
            case 357:
                result = 1004;
                break;
            case 358:
                result = 408;
                break;
            case 359:
                result = 409;
                break;
            case 360:
                result = 5;
                break;
            case 361:
                result = 1005;
                break;
            // 362, 363 and 364 get 6, 7 and 8, and their resumes are written separately as 365,
            // 366 and 367, which give 1006, 1007 and 1008.
            case 362:
                result = 6;
                break;
            case 363:
                result = 7;
                break;
            case 364:
                result = 8;
                break;
            case 365:
                result = 1006;
                break;
            case 366:
                result = 1007;
                break;
            case 367:
                result = 1008;
                break;
            // The outputs for 400 to 409 reuse numbers that are themselves inputs or error codes
            // elsewhere. For example, 402 gives 403 and 407 gives 404, so a converted value cannot
            // be told apart from an unconverted one by its number alone.
            case 400:
                result = 1206;
                break;
            case 401:
                result = 206;
                break;
            case 402:
                result = 403;
                break;
            case 403:
                result = 201;
                break;
            case 404:
                result = 1201;
                break;
            case 405:
                result = 202;
                break;
            case 406:
                result = 1202;
                break;
            case 407:
                result = 404;
                break;
            case 408:
                result = 204;
                break;
            case 409:
                result = 205;
                break;
            // 65535 is above every mapped result, the largest being 1206, so a caller can compare
            // against it to detect an event number that has no mapping.
            default:
                // 未知事件
                result = 65535;
                break;
        }
        return result;
    }
}
