/*
 * Holds one alarm-output record whose resource code is a hex string; the getter methods read
 * single byte fields out of it. Byte n occupies characters 2n and 2n+1 and is parsed in base 16,
 * so the code must be at least 16 characters long.
 */
package com.fenrora.airplayer.bean;

public class AlarmOutBean {
    public String stResourceCode = "0000000000000000";
    public int u8Status;
    public int u8OperType;

    public String getStResourceCode() {
        return stResourceCode;
    }

    public void setStResourceCode(String stResourceCode) {
        this.stResourceCode = stResourceCode;
    }

    public int getU8Status() {
        return u8Status;
    }

    public void setU8Status(int u8Status) {
        this.u8Status = u8Status;
    }

    public int getU8OperType() {
        return u8OperType;
    }

    public void setU8OperType(int u8OperType) {
        this.u8OperType = u8OperType;
    }

    public int getChannelIndex() {
        //第2个字节(字符4-5)
        return Integer.parseInt(stResourceCode.substring(4, 6), 16);
    }

    public int getAlarmOutChannelIndex() {
        //第7个字节(字符14-15)
        return Integer.parseInt(stResourceCode.substring(14, 16), 16);
    }

    public int getDeviceType() {
        //第0个字节(字符0-1)
        return Integer.parseInt(stResourceCode.substring(0, 2), 16);
    }

    @Override
    public String toString() {
        return "AlarmOutBean{" +
                "stResourceCode=" + stResourceCode +
                ", u8Status=" + u8Status +
                ", u8OperType=" + u8OperType +
                '}';
    }
}
