/*
 * Adapts a BannerBean into an XBanner item: the wrapped bean stays available to callers, and its
 * pic value is what XBanner loads as the slide image.
 */
package com.symevo.symevo.chongxie;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;
import com.symevo.symevo.bean.BannerBean;

/**
 * XBanner 的数据项：包一条轮播图 BannerBean，图片地址取 pic
 */
public class BannerxInfo extends SimpleBannerInfo {

    private final BannerBean banner;

    public BannerxInfo(BannerBean banner) {
        this.banner = banner;
    }

    public BannerBean getBanner() {
        return banner;
    }

    @Override
    public Object getXBannerUrl() {
        return banner.getPic();
    }
}
