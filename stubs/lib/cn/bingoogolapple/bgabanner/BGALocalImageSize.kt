// Stands in for BGABanner's BGALocalImageSize (not served): the size local banner images are decoded to.
package cn.bingoogolapple.bgabanner

class BGALocalImageSize(val maxWidth: Int, val maxHeight: Int, val minWidth: Float, val minHeight: Float)
