/*
 * Starts in-app screens with intents: the web viewer gets url, image, title and description
 * extras, the search screen gets a keyword, and the product detail screen gets an id. The extra
 * keys here must match the ones those activities read.
 */
package com.symevo.symevo.utils

import android.app.Activity
import android.content.Intent
import com.symevo.symevo.activity.SearchActivity
import com.symevo.symevo.activity.ShangpinViewActivity
import com.symevo.symevo.activity.WebLiuLanActivity
import com.symevo.symevo.bean.BannerBean

/**
 * 页面跳转：内置浏览器、搜索、商品详情
 */
class GoToUtils {

    companion object {

        /** 打开一条轮播图的链接 */
        fun goToWebliulanqi(activity: Activity?, banner: BannerBean) {
            // With a null activity, a banner tap does nothing.
            if (activity == null) return
            goToWebLiuLanActivity(activity, banner.url, banner.pic, banner.title, banner.description)
        }

        /** 用内置浏览器打开网址，图片、标题、描述用于分享 */
        fun goToWebLiuLanActivity(activity: Activity, url: String, imageUrl: String, title: String, description: String) {
            val intent = Intent(activity, WebLiuLanActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("imageUrl", imageUrl)
            intent.putExtra("title", title)
            intent.putExtra("description", description)
            activity.startActivity(intent)
        }

        /** 按关键词搜索 */
        fun gotoSearch(activity: Activity, keyword: String, typeId: Int) {
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("keywords", keyword)
            activity.startActivity(intent)
        }

        /** 打开商品详情 */
        fun goToShangpinView(activity: Activity, shangpinId: Int) {
            val intent = Intent(activity, ShangpinViewActivity::class.java)
            // Stored as an Int, so the detail screen has to read it with getIntExtra.
            intent.putExtra("id", shangpinId)
            activity.startActivity(intent)
        }
    }
}
