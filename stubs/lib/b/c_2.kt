// Stands in for BGABanner's BGALocalImageSize under its obfuscated name b.c_2 (not served): the size local banner images are decoded to.
package b

class c_2(val maxWidth: Int, val maxHeight: Int, val minWidth: Float, val minHeight: Float)
