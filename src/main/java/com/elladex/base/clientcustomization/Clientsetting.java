/*
 * Holds the customization switches and default values for one client build as public mutable
 * fields. There is no constructor, so each field starts at Java's default of false or null until
 * code elsewhere assigns it. Only getServiceUrlByCurrentService computes anything: it picks one of
 * the two service URL fields according to HttpUrl.VERSION_TYPE. toString prints most fields for
 * logging.
 */
package com.elladex.base.clientcustomization;

import android.content.Context;

import com.elladex.base.http.HttpUrl;
import com.elladex.base.utils.KLog;

/**
 * 用来控制某些开关的，是否显示等
 */

public class Clientsetting {
    /**
     * Boxed flag passed to KLog; in this class only getServiceUrlByCurrentService logs with it.
     */
    private static final Boolean debug = true;

    /**
     * Nothing in this class reads it except toString.
     */
    public String projectName;
    public boolean isNeedDemo; // 是否需要显示demo
    public boolean isNeedWifiConfig; // 是否需要显示萤石设备配网
    public boolean isNeedTemporaryPassword; // 是否需要显示临时密码
    public boolean isNeedServiceArea; // 是否需要显示选服务区
    public boolean isRegMobile;  // 是否需要显示手机号注册
    public boolean isNeedCloudUpdate;  //是否需要更新云端的demo列表

    public boolean isNeedUpdate; //是否需要检查更新

    public boolean isContainChinese; //是否使用后台的语言选择
    public String jPushName; //jpush标识，用来控制各个服务版的推送标识
    public String overseas_base_url; // 支持的服务区（海外）的正式服务器地址
    public String domestic_base_url;// 支持的服务区（国内）的正式服务器地址
    public String defalut_base_url; // demo中默认的服务区的正式服务器地址
    public boolean isNeedWelcomePages; //是否需要启动显示欢迎界面
    public boolean isNeedInstructionPages;  //是否需要用户说明界面

    public String mediaSaveFileDir;     //录像和抓图的保存路径
    public String demoID;
    public String demoIP; // demo默认的服务器IP
    public String demoName; // demo默认的名称
    public String demoPassword; // demo默认的密码
    public String demoUserName; //demo默认的用户名
    public String demoPort; //demo默认的端口

    public String defServiceUrl;    // 默认的服务区后缀
    public String serviceUrl; // 默认的服务区地址
    public String ezddns_name; //萤石平台中设备对应的域名，用来白名单验证
    public String secondDemoIP; //demo需要的第二套设备
    public String defalut_userName; //默认的用户名，用来显示
    public String defalut_passWord; // 默认的密码
    public String copyrightText; //自定义版权文字

    public boolean isNeedNotice;  // 是否需要显示公局
    public boolean isNeedBuildTime; // isNeedBuildTime 如果是demo或者以保密的定制版，可以不用打年份，需要打该机版本号
    /**
     * Printed by toString and not read anywhere else in this class.
     */
    public String setBuildTime;


    @Override
    public String toString() {
        return "Clientsetting{" +
                "projectName='" + projectName + '\'' +
                ", isNeedDemo=" + isNeedDemo +
                ", isNeedWifiConfig=" + isNeedWifiConfig +
                ", isNeedTemporaryPassword=" + isNeedTemporaryPassword +
                ", isNeedServiceArea=" + isNeedServiceArea +
                ", isRegMobile=" + isRegMobile +
                ", isNeedCloudUpdate=" + isNeedCloudUpdate +
                ", isNeedUpdate=" + isNeedUpdate +
                ", isContainChinese=" + isContainChinese +
                ", jPushName='" + jPushName + '\'' +
                ", overseas_base_url='" + overseas_base_url + '\'' +
                ", domestic_base_url='" + domestic_base_url + '\'' +
                ", defalut_base_url='" + defalut_base_url + '\'' +
                ", isNeedWelcomePages=" + isNeedWelcomePages +
                ", isNeedInstructionPages=" + isNeedInstructionPages +
                ", mediaSaveFileDir='" + mediaSaveFileDir + '\'' +
                ", defServiceUrl='" + defServiceUrl + '\'' +
                ", serviceUrl='" + serviceUrl + '\'' +
                ", ezddns_name='" + ezddns_name + '\'' +
                ", defalut_userName='" + defalut_userName + '\'' +
                ", defalut_passWord='" + defalut_passWord + '\'' +
                ", isNeedNotice='" + isNeedNotice + '\'' +
                ", isNeedBuildTime='" + isNeedBuildTime + '\'' +
                ", setBuildTime='" + setBuildTime + '\'' +
                '}';
    }

    public  String getServiceUrlByCurrentService(Context context) {

        // defServiceUrl is returned unless VERSION_TYPE equals 1, in which case serviceUrl is
        // returned instead; e.g. VERSION_TYPE 0 gives defServiceUrl, and either may be null if it
        // was never assigned.
        String temServiceUrl = defServiceUrl;
        if (HttpUrl.VERSION_TYPE == 1) {
            temServiceUrl = serviceUrl;
        }
        KLog.i(debug);
        return temServiceUrl;
    }


}
