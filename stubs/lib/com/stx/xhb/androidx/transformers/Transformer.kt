// Stands in for XBanner's transformers.Transformer (not served): the page animations the callers pick (only Default is used).
package com.stx.xhb.androidx.transformers

import androidx.viewpager.widget.ViewPager

/**
 * Only Default exists here. XBanner's enum also offers Alpha, Cube and other effects.
 */
enum class Transformer(val pageTransformer: ViewPager.PageTransformer) {
    /** Plain sliding: pages are left as the ViewPager places them. */
    Default(ViewPager.PageTransformer { _, _ -> })
}
