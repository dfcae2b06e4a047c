/*
 * Supplies Matisse's ImageEngine with Glide-based image loading. Full images are center-cropped to
 * the requested width and height at high priority. Thumbnails are decoded as bitmaps into a square
 * of the given size, showing the placeholder while loading and R.drawable.shop_local on error. The
 * two loadAnimatedGif methods are extra public helpers, not ImageEngine overrides.
 */
package com.evvofen.driver.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.evvofen.driver.R
import com.zhihu.matisse.engine.ImageEngine
import com.bumptech.glide.request.RequestOptions

class MyGlideEngine : ImageEngine {
    override fun loadGifImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView?, uri: Uri?) {

    }

    override fun loadGifThumbnail(context: Context?, resize: Int, placeholder: Drawable?, imageView: ImageView?, uri: Uri?) {

    }

    override fun loadImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        // override fixes the decode size in pixels, and centerCrop then fills that exact box,
        // cropping whichever dimension overflows.
        val options: RequestOptions = RequestOptions()
            .centerCrop()
            .override(resizeX, resizeY)
            .priority(Priority.HIGH)
        Glide.with(context)
            .load(uri)
            .apply(options)
            .into(imageView)
    }

    override fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        val options: RequestOptions = RequestOptions()
            .centerCrop()
            .placeholder(placeholder)
            .error(R.drawable.shop_local)
            .override(resize, resize)
        // asBitmap makes an animated source show only a still frame as its thumbnail.
        Glide.with(context)
            .asBitmap()
            .load(uri)
            .apply(options)
            .into(imageView)
    }

    /**
     * The !! on context and imageView throws NullPointerException when either is null, even though
     * the parameters are declared nullable.
     */
    fun loadAnimatedGifImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView?, uri: Uri?) {
        val options: RequestOptions = RequestOptions()
            .centerCrop()
            .override(resizeX, resizeY)
            .priority(Priority.HIGH)
        // asGif decodes only GIF data, so a non-GIF uri fails to load.
        Glide.with(context!!)
            .asGif()
            .load(uri)
            .apply(options)
            .into(imageView!!)
    }

    fun loadAnimatedGifThumbnail(context: Context?, resize: Int, placeholder: Drawable?, imageView: ImageView?, uri: Uri?) {
        val options: RequestOptions = RequestOptions()
            .centerCrop()
            .placeholder(placeholder)
            .error(R.drawable.shop_local)
            .override(resize, resize)
        Glide.with(context!!)
            .asBitmap()
            .load(uri)
            .apply(options)
            .into(imageView!!)
    }

    /**
     * Reports GIF support to Matisse unconditionally.
     */
    override fun supportAnimatedGif(): Boolean {
        return true
    }
}
