package com.peltetra.framework.controller;

/**
 * RSDK的状态类，负责管理RSDK的运行状态
 */
public class RSDKStatus {

    /**
     * 是否正在显示充值窗口.
     */
    public static boolean isPayUIShowing = false;

    /**
     * 记录上一次的支付时间.
     */
    public static long lastPayTime = 0;

    /**
     * 当前是否正在支付.
     */
    public static boolean isPaying = false;
}
