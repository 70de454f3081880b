/*
 * Sets Glide's app-wide default request options. applyOptions picks a bitmap decode format from
 * the device's memory class and passes it to setDefaultOptions, which applies the format, locks
 * the options and registers them on the builder. Manifest parsing is turned off, so Glide does not
 * look for modules declared in the manifest.
 */
package com.xd.wifi.relieved.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

/**
 * 功能描述:配置GlideModule   制定不同的规则的加载图片
 */
class JZGlideModule: AppGlideModule() {
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val options = RequestOptions()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val format: DecodeFormat
        // Low-RAM devices get RGB_565 at 2 bytes per pixel instead of 4 for ARGB_8888. For
        // example, a 1000x1000 bitmap takes about 2 MB rather than 4 MB.
        if (activityManager.isLowRamDevice) {
            format = DecodeFormat.PREFER_RGB_565
        } else {
            format = DecodeFormat.PREFER_ARGB_8888
        }
        setDefaultOptions(options, format, builder)
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    /**
     * 设置解码格式并锁定选项，作为默认请求选项交给[GlideBuilder]
     */
    @SuppressLint("CheckResult")
    fun setDefaultOptions(options: RequestOptions, format: DecodeFormat, builder: GlideBuilder) {
        // The return value is ignored because format changes this same mutable instance, which is
        // why CheckResult is suppressed.
        options.format(format)
        // Changing a locked RequestOptions throws, so the format must be set before this call and
        // later changes need a clone.
        options.lock()
        builder.setDefaultRequestOptions(options)
    }

}
