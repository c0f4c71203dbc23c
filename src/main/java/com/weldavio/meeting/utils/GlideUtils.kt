/*
 * Thin wrappers that load base64 data, resource IDs, GIF resources or URLs into an ImageView
 * through Glide, most with CenterCrop and some with GlideRound corners. Each catches any exception
 * and prints it, so a failure leaves the view unchanged and the caller gets no error.
 * Glide.with(context) ties each request to that context's lifecycle.
 */
package com.weldavio.meeting.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

object GlideUtils {
    fun intoBase64(context: Context, base64: String, imageView: ImageView) {
        try {
            // Decoding runs synchronously on the caller's thread. Malformed base64 throws
            // IllegalArgumentException, which is caught below.
            val decode = Base64.decode(base64, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
            Glide.with(context).load(bitmap).transform(CenterCrop()).into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun intoRes(context: Context, path: Int, imageView: ImageView) {
        try {
            Glide.with(context).load(path).transform(CenterCrop()).into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun intoResGif(context: Context, path: Int, imageView: ImageView) {
        try {
            Glide.with(context).asGif().load(path).transform(CenterCrop()).into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun intoResRGif(context: Context, path: Int, imageView: ImageView) {
        try {
            // Unlike intoResGif, no CenterCrop is applied, so the ImageView's own scaleType
            // decides the fit.
            Glide.with(context).asGif().load(path).into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun intoUrlRadius(context: Context, path: String, imageView: ImageView, radius: Int) {
        try {
            // The order matters: CenterCrop first fills the view's size, then GlideRound rounds
            // that cropped result, so the corners fall on the visible edges. radius is in dp.
            Glide.with(context).load(path).transform(CenterCrop(), GlideRound(radius))
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun intoResRadius(context: Context, path: Int, imageView: ImageView, radius: Int) {
        try {
            // The same crop-then-round chain as intoUrlRadius, applied to a resource ID.
            Glide.with(context).load(path).transform(CenterCrop(), GlideRound(radius))
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
