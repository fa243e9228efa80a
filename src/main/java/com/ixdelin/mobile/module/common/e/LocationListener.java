/*
 * Callback through which the host is asked for the current position.
 */
package com.ixdelin.mobile.module.common.e;

public interface LocationListener {

    /**
     * 获取当前坐标并交给页面
     */
    void requestLocation();
}
