/*
 * Serializable holder for one page of CommentBean items plus its paging counts.
 */
package com.symevo.symevo.bean.zixun

import java.io.Serializable
import java.util.ArrayList

data class CommentlistBean(val total:Int, val per_page:Int, val current_page:Int, val last_page:Int, val data:ArrayList<CommentBean>): Serializable{
}
