// Stands in for BGABanner's BGABannerUtil (not served).
package cn.bingoogolapple.bgabanner

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView

object BGABannerUtil {
    /** An ImageView showing the drawable, decoded down to at most the given size. */
    @JvmStatic
    fun getItemImageView(context: Context, resId: Int, size: BGALocalImageSize, scaleType: ImageView.ScaleType): ImageView {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeResource(context.resources, resId, options)
        var sample = 1
        while (size.maxWidth > 0 && size.maxHeight > 0 &&
            options.outWidth / (sample * 2) >= size.maxWidth && options.outHeight / (sample * 2) >= size.maxHeight
        ) sample *= 2
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        val bitmap = BitmapFactory.decodeResource(context.resources, resId, options)
        return ImageView(context).apply {
            if (bitmap != null) setImageBitmap(bitmap) else setImageResource(resId)
            isClickable = true
            this.scaleType = scaleType
        }
    }
}
