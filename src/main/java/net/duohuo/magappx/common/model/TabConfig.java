/*
 * Holds site feature switches, read through the Ioc container; the short-video switch is fixed at
 * false.
 */
package net.duohuo.magappx.common.model;

import net.duohuo.core.ioc.Ioc;

/**
 * 站点功能开关。
 */
public class TabConfig {

    /** 七牛短视频（高级拍摄）是否开通；本站未开通。 */
    private boolean qiniu_video = false;

    public static TabConfig getInstance() {
        return Ioc.get(TabConfig.class);
    }

    public boolean isQiniu_video() {
        return qiniu_video;
    }
}
