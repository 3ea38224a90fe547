package com.hc.iapmm;

/*
 * 由原生层实现的回调
 */
public class Cocos2dx {

	/*
     * 初始化完成回调
     */
    public static native void initFinish(String flag);

    /*
     * 查询完成回调
     */
    public static native void queryFinish(String flag);

    /*
     * 计费完成回调
     */
    public static native void billingFinish(String billingIndex);

    /*
     * 错误回调
     */
    public static native void error(String billingIndex);
	
}
