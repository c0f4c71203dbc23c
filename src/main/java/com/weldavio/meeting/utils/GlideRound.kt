/*
 * A Glide bitmap transformation that redraws the source into a bitmap of the same size with
 * rounded corners. The radius is given in dp and converted once to pixels using the system display
 * density. equals, hashCode and updateDiskCacheKey let Glide's memory and disk caches tell
 * instances apart by radius.
 */
package com.weldavio.meeting.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.security.MessageDigest

class GlideRound(dp: Int) : BitmapTransformation() {
    private val id = "com. bumptech.glide.transformations.FillSpace"
    private val idBytes: ByteArray
    private var radius: Float = 0f

    init {
        // For example, dp 8 at density 2.75 gives 22 px.
        radius = Resources.getSystem().displayMetrics.density * dp
        idBytes = id.toByteArray(Key.CHARSET)
    }

    override fun transform(
        pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int
    ): Bitmap {
        // outWidth and outHeight are not used, so the output keeps the input's size.
        return roundCrop(pool, toTransform)!!
    }

    private fun roundCrop(pool: BitmapPool, toTransform: Bitmap?): Bitmap? {
        if (toTransform == null) return null
        // Glide's pool.get returns a cleared bitmap, so the area outside the rounded rect stays
        // transparent.
        val result = pool[toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888]
        val canvas = Canvas(result)
        val paint = Paint()
        paint.setAntiAlias(true)
        // With CLAMP the shader paints the source at the origin, and drawRoundRect clips it to the
        // rounded shape.
        paint.setShader(BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP))
        val rectF = RectF(0f, 0f, toTransform.getWidth().toFloat(), toTransform.getHeight().toFloat())
        canvas.drawRoundRect(rectF, radius, radius, paint)
        return result
    }

    override fun equals(o: Any?): Boolean {
        return o is GlideRound && radius == o.radius
    }

    override fun hashCode(): Int {
        return Util.hashCode(id.hashCode(), Util.hashCode(radius))
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        // The disk key uses the radius truncated to whole pixels, so 22.5 px is written as 22.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius.toInt()).array())
    }
}
