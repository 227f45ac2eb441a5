/*
 * Declares an empty singleton object that holds no members or state.
 */
package com.symevo.symevo.glide

object ImageLoaderUtils {

}
