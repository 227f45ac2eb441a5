// Stands in for XBanner's entity.SimpleBannerInfo (not served): base class for banner models.
package com.stx.xhb.androidx.entity

abstract class SimpleBannerInfo : BaseBannerInfo
