/*
 * Holds a single integer update status with a getter and a setter.
 */
package com.elladex.base.lapi_bean;

public class IPCUpdateStatus {
	private int UpdateStatus;

	public int getUpdateStatus() {
		return UpdateStatus;
	}

	public void setUpdateStatus(int updateStatus) {
		UpdateStatus = updateStatus;
	}

}
