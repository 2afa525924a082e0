/*
 * Holds the parameters of one preview session: channel, stream type, link mode, play window
 * handle, server and client endpoints, render delay and buffer size. The fields are public and
 * mutable and have fixed defaults. Getters for several int fields return long, and toString leaves
 * out the delay and buffer values.
 */
package com.fenrora.airplayer.bean;

/**
 * 预览信息对象
 *
 */
public class PreviewInfoBean {

	/**
	 * New beans start with channel 0, stream type 3 and link mode 1. These defaults hold unless a
	 * caller overwrites them.
	 */
	public int lChannel = 0;
	public int dwStreamType = 3;
	public int dwLinkMode = 1;
	public int hPlayWnd;
	public String szServerIP = "";
	public int wServerPort;

	public String szClientIP = "";
	public int wClientPort;

	/**
	 * Default values are 1500 for the delay and 500 for the buffer. Neither appears in toString.
	 */
	public int dwDelayRenderTime = 1500;
	public int dwBufferSize = 500;

	@Override
	public String toString() {
		return "PreviewInfoBean [lChannel=" + lChannel + ", dwStreamType="
				+ dwStreamType + ", dwLinkMode=" + dwLinkMode + ", hPlayWnd="
				+ hPlayWnd + ", szServerIP=" + szServerIP + ", wServerPort="
				+ wServerPort + ", szClientIP=" + szClientIP + ", wClientPort="
				+ wClientPort + "]";
	}

	/**
	 * The field is an int but is returned widened to long, and the setter takes an int. The same
	 * pattern applies to the stream type, link mode, window and port getters below.
	 */
	public long getlChannel() {
		return lChannel;
	}

	public void setlChannel(int lChannel) {
		this.lChannel = lChannel;
	}

	public long getDwStreamType() {
		return dwStreamType;
	}

	public void setDwStreamType(int dwStreamType) {
		this.dwStreamType = dwStreamType;
	}

	public long getDwLinkMode() {
		return dwLinkMode;
	}

	public void setDwLinkMode(int dwLinkMode) {
		this.dwLinkMode = dwLinkMode;
	}

	public long gethPlayWnd() {
		return hPlayWnd;
	}

	public void sethPlayWnd(int hPlayWnd) {
		this.hPlayWnd = hPlayWnd;
	}

	public String getSzServerIP() {
		return szServerIP;
	}

	public void setSzServerIP(String szServerIP) {
		this.szServerIP = szServerIP;
	}

	public long getwServerPort() {
		return wServerPort;
	}

	public void setwServerPort(int wServerPort) {
		this.wServerPort = wServerPort;
	}

	public String getSzClientIP() {
		return szClientIP;
	}

	public void setSzClientIP(String szClientIP) {
		this.szClientIP = szClientIP;
	}

	public long getwClientPort() {
		return wClientPort;
	}

	public void setwClientPort(int wClientPort) {
		this.wClientPort = wClientPort;
	}

	public int getDwDelayRenderTime() {
		return dwDelayRenderTime;
	}

	public void setDwDelayRenderTime(int dwDelayRenderTime) {
		this.dwDelayRenderTime = dwDelayRenderTime;
	}

	public int getDwBufferSize() {
		return dwBufferSize;
	}

	public void setDwBufferSize(int dwBufferSize) {
		this.dwBufferSize = dwBufferSize;
	}

}
