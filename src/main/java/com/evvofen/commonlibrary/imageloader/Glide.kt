/*
 * Loads a URL or other Glide source into an ImageView, showing defaultImage both while loading and
 * when loading fails.
 */
package com.evvofen.commonlibrary.imageloader

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.evvofen.commonlibrary.R

fun load(context: Context, url:Any, imageView: ImageView,defaultImage:Int = R.mipmap.iconfont){
        Glide.with(context).load(url).placeholder(defaultImage).error(defaultImage).priority(Priority.NORMAL).into(imageView)
}
