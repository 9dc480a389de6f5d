package com.android.mzt.event;

/**
 * 电话状态发生了变化
 */

public class Event_PhoneStateChange {
    public int state;// TelephonyManager.CALL_STATE_IDLE  CALL_STATE_OFFHOOK CALL_STATE_RINGING 空闲  接通 响铃
}
