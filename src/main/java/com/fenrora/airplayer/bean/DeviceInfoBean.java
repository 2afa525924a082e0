/*
 * Holds one device's record for an ORM that maps the class to the "Device" table through @Table,
 * @Column and @Id annotations. Fields without @Column hold login and command results, selection
 * flags, log counters, channel lists and cloud upgrade data. isDemoDevice and isCloudDevice
 * classify the device from its stored address and sn, and equals matches beans by deviceId. The
 * constructor sets the local user name, password and IP to empty strings, while every other String
 * field starts null except sf.
 */
package com.fenrora.airplayer.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.utils.StringUtils;
import com.elladex.ezviewer.model.db.bean.CloudUpgradeInfoBean;
import com.elladex.ezviewer.model.db.bean.LoginInfoBean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

@Table(name = "Device")
public class DeviceInfoBean implements Serializable {
    public int byDVRType = -1;
    public boolean hasReceivedLoginCallBack = false;
    /**
     * Created eagerly, so getLoginInfoBean returns a non-null object unless setLoginInfoBean is
     * later given null.
     */
    private LoginInfoBean mLoginInfoBean = new LoginInfoBean();

    public int getByDVRType() {
        return byDVRType;
    }

    public boolean isHasReceivedLoginCallBack() {
        return hasReceivedLoginCallBack;
    }

    public void setHasReceivedLoginCallBack(boolean hasReceivedLoginCallBack) {
        this.hasReceivedLoginCallBack = hasReceivedLoginCallBack;
    }

    public LoginInfoBean getLoginInfoBean() {
        return mLoginInfoBean;
    }

    public void setLoginInfoBean(LoginInfoBean mLoginInfoBean) {
        this.mLoginInfoBean = mLoginInfoBean;
    }

    public int getVmsLogCount() {
        return vmsLogCount;
    }

    public void setVmsLogCount(int vmsLogCount) {
        this.vmsLogCount = vmsLogCount;
    }

    public int getVmsLogTime() {
        return vmsLogTime;
    }

    public void setVmsLogTime(int vmsLogTime) {
        this.vmsLogTime = vmsLogTime;
    }

    /**
     * Stored as an int column, but getByIPChanNum widens it to long, so callers read it as a long.
     */
    @Column(name = "byIPChanNum")
    public int byIPChanNum;

    public boolean isAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * Returns the field itself, not a copy, so every caller gets the same array object for this
     * bean.
     */
    public byte[] getLock() {
        return lock;
    }

    public boolean isFromFavor() {
        return isFromFavor;
    }

    public void setFromFavor(boolean isFromFavor) {
        this.isFromFavor = isFromFavor;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Returns null until setVmsChannels is called, because mVmsChannels has no initializer.
     */
    public List<ChannelInfoBean> getVmsChannels() {
        return mVmsChannels;
    }

    public void setVmsChannels(List<ChannelInfoBean> mVmsChannels) {
        this.mVmsChannels = mVmsChannels;
    }

    /**
     * Both the address and the port must match. For example, the demo IP with a different port
     * gives false. The constant is the receiver of equalsIgnoreCase, so a null sDevIP yields false
     * instead of throwing.
     */
    public boolean isDemoDevice() {
        return HttpUrl.DEMO_IP.equalsIgnoreCase(this.sDevIP) && HttpUrl.DEMO_REAL_PORT == this.wDevPort;
    }

    public boolean isAutoSearch() {
        return isAutoSearch;
    }

    public void setIsAutoSearch(boolean isAutoSearch) {
        this.isAutoSearch = isAutoSearch;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getN2() {
        return n2;
    }

    public void setN2(String n2) {
        this.n2 = n2;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public String getLi() {
        return li;
    }

    public void setLi(String li) {
        this.li = li;
    }

    public String getPl() {
        return pl;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public String getLp() {
        return lp;
    }

    public void setLp(String lp) {
        this.lp = lp;
    }

    public String getNp() {
        return np;
    }

    public void setNp(String np) {
        this.np = np;
    }

    public String getSi() {
        return si;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public String getSf() {
        return sf;
    }

    public void setSf(String sf) {
        this.sf = sf;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getDu() {
        return du;
    }

    public void setDu(String du) {
        this.du = du;
    }

    public String getSip() {
        return sip;
    }

    public void setSip(String sip) {
        this.sip = sip;
    }

    public String getDip() {
        return dip;
    }

    public void setDip(String dip) {
        this.dip = dip;
    }

    public String getEk() {
        return ek;
    }

    public void setEk(String ek) {
        this.ek = ek;
    }

    public String getsDevIP() {
        return sDevIP;
    }

    public void setsDevIP(String sDevIP) {
        this.sDevIP = sDevIP;
    }

    public int getwDevPort() {
        return wDevPort;
    }

    public void setwDevPort(int wDevPort) {
        this.wDevPort = wDevPort;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getsUserName() {
        return sUserName;
    }

    public void setsUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public String getsPassword() {
        return sPassword;
    }

    public void setsPassword(String sPassword) {
        this.sPassword = sPassword;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getCmdRet() {
        return cmdRet;
    }

    public void setCmdRet(int cmdRet) {
        this.cmdRet = cmdRet;
    }

    public int getLastError() {
        return lastError;
    }

    public void setLastError(int lastError) {
        this.lastError = lastError;
    }

    public int getlUserID() {
        return lUserID;
    }

    public void setlUserID(int lUserID) {
        this.lUserID = lUserID;
    }

    public void setByDVRType(int byDVRType) {
        this.byDVRType = byDVRType;
    }

    /**
     * Widens the int field to long. The setter still takes an int, so stored values stay in int
     * range.
     */
    public long getByIPChanNum() {
        return byIPChanNum;
    }

    public void setByIPChanNum(int byIPChanNum) {
        this.byIPChanNum = byIPChanNum;
    }

    public int getmLoginStatus() {
        return mLoginStatus;
    }

    public void setmLoginStatus(int mLoginStatus) {
        this.mLoginStatus = mLoginStatus;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getRealPlayStream() {
        return realPlayStream;
    }

    public void setRealPlayStream(int realPlayStream) {
        this.realPlayStream = realPlayStream;
    }

    public int getPlayBackStream() {
        return playBackStream;
    }

    public void setPlayBackStream(int playBackStream) {
        this.playBackStream = playBackStream;
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public String getCloudPassWord() {
        return cloudPassWord;
    }

    public void setCloudPassWord(String cloudPassWord) {
        this.cloudPassWord = cloudPassWord;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    @Column(name = "id")
    @Id
    public int id;
    @Column(name = "sn")
    public String sn;
    @Column(name = "n")
    public String n;
    @Column(name = "n2")
    public String n2;
    @Column(name = "t")
    public String t;
    @Column(name = "ip")
    public String ip;
    @Column(name = "dp")
    public String dp;
    @Column(name = "li")
    public String li;
    @Column(name = "pl")
    public String pl;
    @Column(name = "lp")
    public String lp;
    @Column(name = "np")
    public String np;
    @Column(name = "si")
    public String si;
    /**
     * Defaults to the text "false", so it is stored and compared as a string, not a boolean.
     */
    @Column(name = "sf")
    public String sf = "false";

    @Column(name = "dt")
    public String dt;
    @Column(name = "du")
    public String du;
    @Column(name = "sip")
    public String sip;
    @Column(name = "dip")
    public String dip;

    @Column(name = "ek")
    public String ek;

    @Column(name = "loginType")
    public int loginType;
    @Column(name = "uid")
    public String uid;

    public String cloudUserName;

    public String cloudPassWord;

    @Column(name = "sDevIP")
    public String sDevIP;

    @Column(name = "wDevPort")
    public int wDevPort;

    @Column(name = "deviceId")
    public String deviceId;

    @Column(name = "sUserName")
    public String sUserName;

    @Column(name = "sPassword")
    public String sPassword;
    /**
     * Both stream columns default to 2 on a new bean until a setter or the ORM overwrites them.
     */
    @Column(name = "realPlayStream")
    public int realPlayStream = 2;

    @Column(name = "playBackStream")
    public int playBackStream = 2;
    public int cmd;
    public int cmdRet;
    public int lastError;
    public int orgId;
    public int devId;/**设备ID*/

    public int lUserID;
    /**
     * Private, and read or written only through getmLoginStatus and setmLoginStatus.
     */
    private int mLoginStatus;
    public boolean isChecked;
    public boolean isAutoSearch = false; // 是否自动搜索设备
    public boolean isParticalChecked;//是否部分选中
    private boolean isFromFavor = false;//是否是收藏页面
    /**
     * A new zero-length array per bean, which Arrays.toString prints as "[]". There is no setter,
     * and a deserialized bean gets its own array.
     */
    private byte[] lock = new byte[0];//锁
    private boolean isAdd = false;//是否加入了通道或者设备
    private int vmsLogCount = 0;
    private int vmsLogTime = 0;
    /**
     * Null until set, which toString prints as "null".
     */
    private List<ChannelInfoBean> mVmsChannels;

    /**
     * Stored as a column but not included in toString.
     */
    @Column(name = "mediaProtocol")
    public int mediaProtocol = 0;
    /**
     * Not a column, and not printed by toString.
     */
    public boolean isInfoUpdate = false;

    //云升级信息
    public CloudUpgradeInfoBean cloudUpgradeInfoBean = new CloudUpgradeInfoBean();

    /**
     * Only these three Strings start empty. deviceId, sn, the cloud credentials and the other
     * String columns stay null, apart from sf. cloudUpgradeInfoBean and mLoginInfoBean are created
     * by their field initializers before this body runs.
     */
    public DeviceInfoBean() {
        setsUserName("");
        setsPassword("");
        setsDevIP("");
    }

    /**
     * Two beans are equal when their deviceId values match ignoring case; otherwise this falls
     * back to identity. A null deviceId on either side also falls back to identity, since the
     * constructor does not set it. hashCode is inherited.
     */
    @Override
    public boolean equals(Object o) {
        // The other bean's deviceId is null-checked before equalsIgnoreCase is called on it, and
        // this bean's deviceId is passed as the argument. Example: "AB12" and "ab12" give true,
        // while "AB12" against a null deviceId on this bean falls through to identity.
        if (null != o && o instanceof DeviceInfoBean) {
            if (null != ((DeviceInfoBean) o).getDeviceId()
                    && ((DeviceInfoBean) o).getDeviceId().equalsIgnoreCase(this.getDeviceId())) {
                return true;
            }
        }
        return super.equals(o);
    }


    /**
     * Returns true exactly when StringUtils.isEmpty reports sn as not empty. No other field
     * affects the result.
     */
    public boolean isCloudDevice() {
        if (!StringUtils.isEmpty(getSn())) {
            return true;
        }
        return false;
    }


    /**
     * Lists every field, with both password fields masked. cloudUpgradeInfoBean,
     * mediaProtocol and isInfoUpdate are left out.
     */
    @Override
    public String toString() {
        // mLoginInfoBean is also left out. Unset mVmsChannels prints as null, and the default lock
        // prints as [].
        return "DeviceInfoBean{" +
                "byDVRType=" + byDVRType +
                ", id=" + id +
                ", sn='" + sn + '\'' +
                ", n='" + n + '\'' +
                ", n2='" + n2 + '\'' +
                ", t='" + t + '\'' +
                ", ip='" + ip + '\'' +
                ", dp='" + dp + '\'' +
                ", li='" + li + '\'' +
                ", pl='" + pl + '\'' +
                ", lp='" + lp + '\'' +
                ", np='" + np + '\'' +
                ", si='" + si + '\'' +
                ", sf='" + sf + '\'' +
                ", dt='" + dt + '\'' +
                ", du='" + du + '\'' +
                ", sip='" + sip + '\'' +
                ", dip='" + dip + '\'' +
                ", ek='" + ek + '\'' +
                ", loginType=" + loginType +
                ", uid='" + uid + '\'' +
                ", cloudUserName='" + cloudUserName + '\'' +
                ", cloudPassWord='******'" +
                ", sDevIP='" + sDevIP + '\'' +
                ", wDevPort=" + wDevPort +
                ", deviceId='" + deviceId + '\'' +
                ", sUserName='" + sUserName + '\'' +
                ", sPassword='******'" +
                ", realPlayStream=" + realPlayStream +
                ", playBackStream=" + playBackStream +
                ", cmd=" + cmd +
                ", cmdRet=" + cmdRet +
                ", lastError=" + lastError +
                ", orgId=" + orgId +
                ", hasReceivedLoginCallBack=" + hasReceivedLoginCallBack +
                ", devId=" + devId +
                ", lUserID=" + lUserID +
                ", byIPChanNum=" + byIPChanNum +
                ", mLoginStatus=" + mLoginStatus +
                ", isChecked=" + isChecked +
                ", isAutoSearch=" + isAutoSearch +
                ", isParticalChecked=" + isParticalChecked +
                ", isFromFavor=" + isFromFavor +
                ", lock=" + Arrays.toString(lock) +
                ", isAdd=" + isAdd +
                ", vmsLogCount=" + vmsLogCount +
                ", vmsLogTime=" + vmsLogTime +
                ", mVmsChannels=" + mVmsChannels +
                '}';
    }
}
