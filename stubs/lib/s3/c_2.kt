// Stands in for GSYVideoPlayer's GSYVideoManager under its obfuscated name s3.c_2 (not served): p = backFromWindowFull.
package s3

import android.content.Context
import com.shuyu.gsyvideoplayer.GSYVideoManager

object c_2 {
    @JvmStatic
    fun p(context: Context): Boolean = GSYVideoManager.backFromWindowFull(context)
}
