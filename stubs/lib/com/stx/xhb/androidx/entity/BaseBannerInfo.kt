// Stands in for XBanner's entity.BaseBannerInfo (not served): the model type a banner holds.
package com.stx.xhb.androidx.entity

interface BaseBannerInfo {
    /**
     * XBanner's interface also declares getXBannerTitle. This stub has only the URL.
     */
    fun getXBannerUrl(): Any?
}
