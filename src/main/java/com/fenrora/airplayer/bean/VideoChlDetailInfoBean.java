/*
 * Describes one video channel: its index, name, status, rights, stream count, camera type, IP
 * address and IDs. The no-argument constructor sets defaults, and the eight-argument one copies
 * the given values. chlId and devId are set only through setters or direct field access.
 */
package com.fenrora.airplayer.bean;

import java.io.Serializable;

/**
 * 监控点信息对象
 * 
 */
public class VideoChlDetailInfoBean implements Serializable {
	
	public int dwChlIndex;
	public int bIsIPC;
	public String szChlName;

	/**
	 * Defaults to 1 for both constructors unless the full constructor passes another value.
	 */
	public int enStatus = 1;
	public int udwRight;

	public int dwStreamNum;
	public int enCameraType;
	public String szIPAddress;

	public int chlId;
	public int devId;

	/**
	 * Leaves szChlName null, enStatus 1 from its initializer, and chlId and devId 0. bIsIPC
	 * becomes 1 and udwRight becomes -9.
	 */
	public VideoChlDetailInfoBean() {
		dwChlIndex = 0;
		bIsIPC = 1;
		szIPAddress = null;
		udwRight = -9;
	}

	/**
	 * udwRight is the last parameter, even though it is declared second among the numeric fields.
	 * chlId and devId are not parameters and stay 0.
	 */
	public VideoChlDetailInfoBean(int dwChlIndex, int bIsIPC, String szChlName,
								  int enStatus, int dwStreamNum, int enCameraType, String szIPAddress,
                                  int udwRight) {
		this.dwChlIndex = dwChlIndex;
		this.bIsIPC = bIsIPC;
		this.szChlName = szChlName;
		this.enStatus = enStatus;
		this.dwStreamNum = dwStreamNum;
		this.enCameraType = enCameraType;
		this.szIPAddress = szIPAddress;
		this.udwRight = udwRight;
	}

	/**
	 * Unlike the constructors, this output includes chlId and devId.
	 */
	@Override
	public String toString() {
		return "VideoChlDetailInfoBean [dwChlIndex=" + dwChlIndex + ", bIsIPC="
				+ bIsIPC + ", szChlName=" + szChlName + ", enStatus="
				+ enStatus + ", udwRight=" + udwRight + ", dwStreamNum="
				+ dwStreamNum + ", enCameraType=" + enCameraType
				+ ", szIPAddress=" + szIPAddress + ", chlId = "+chlId+",devId = " + devId + "]";
	}

	public int getDwChlIndex() {
		return dwChlIndex;
	}

	public void setDwChlIndex(int dwChlIndex) {
		this.dwChlIndex = dwChlIndex;
	}

	public int getbIsIPC() {
		return bIsIPC;
	}

	public void setbIsIPC(int bIsIPC) {
		this.bIsIPC = bIsIPC;
	}

	public String getSzChlName() {
		return szChlName;
	}

	public void setSzChlName(String szChlName) {
		this.szChlName = szChlName;
	}

	public int getEnStatus() {
		return enStatus;
	}

	public void setEnStatus(int enStatus) {
		this.enStatus = enStatus;
	}

	public int getUdwRight() {
		return udwRight;
	}

	public void setUdwRight(int udwRight) {
		this.udwRight = udwRight;
	}

	/**
	 * Widens the int stream count to long, while the setter takes an int.
	 */
	public long getDwStreamNum() {
		return dwStreamNum;
	}

	public void setDwStreamNum(int dwStreamNum) {
		this.dwStreamNum = dwStreamNum;
	}

	public int getEnCameraType() {
		return enCameraType;
	}

	public void setEnCameraType(int enCameraType) {
		this.enCameraType = enCameraType;
	}

	public String getSzIPAddress() {
		return szIPAddress;
	}

	public void setSzIPAddress(String szIPAddress) {
		this.szIPAddress = szIPAddress;
	}

	public void setChlId(int chlId) {
		this.chlId = chlId;
	}

	public int getChlId() {
		return chlId;
	}


	public int getDevId() {
		return devId;
	}

	public void setDevId(int devId) {
		this.devId = devId;
	}
}
