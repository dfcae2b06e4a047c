package com.evvofen.driver.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import c0.c_2
import c0.g_2
import com.evvofen.driver.R
import e6.a_2
import y0.f_2

class MyGlideEngine : a_2 {
    override fun loadGifImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView?, uri: Uri?) {

    }

    override fun loadGifThumbnail(context: Context?, resize: Int, placeholder: Drawable?, imageView: ImageView?, uri: Uri?) {

    }

    /**
     * Unlike the override below, this one passes no placeholder and no R.drawable.shop_local.
     */
    override fun loadImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        val options: f_2 = f_2()
            .c()
            .S(resizeX, resizeY)
            .V(g_2.HIGH)
        c_2.t(context)
            .p(uri)
            .a(options)
            .u0(imageView)
    }

    /**
     * The same resize value is passed as both arguments to S, as in loadAnimatedGifThumbnail.
     */
    override fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        val options: f_2 = f_2()
            .c()
            .U(placeholder)
            .i(R.drawable.shop_local)
            .S(resize, resize)
        c_2.t(context)
            .e()
            .x0(uri)
            .a(options)
            .u0(imageView)
    }

    fun loadAnimatedGifImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView?, uri: Uri?) {
        val options: f_2 = f_2()
            .c()
            .S(resizeX, resizeY)
            .V(g_2.HIGH)
        // The parameters are nullable, but !! throws NullPointerException when context or
        // imageView is null.
        c_2.t(context!!)
            .k()
            .x0(uri)
            .a(options)
            .u0(imageView!!)
    }

    fun loadAnimatedGifThumbnail(context: Context?, resize: Int, placeholder: Drawable?, imageView: ImageView?, uri: Uri?) {
        val options: f_2 = f_2()
            .c()
            .U(placeholder)
            .i(R.drawable.shop_local)
            .S(resize, resize)
        // Has the same null rule as loadAnimatedGifImage: a null context or imageView throws.
        c_2.t(context!!)
            .e()
            .x0(uri)
            .a(options)
            .u0(imageView!!)
    }

    /**
     * Always returns true, whatever the shown gif loaders do.
     */
    override fun supportAnimatedGif(): Boolean {
        return true
    }
}
