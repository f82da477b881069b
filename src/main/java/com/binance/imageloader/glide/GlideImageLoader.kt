/*
 * Implements ImageLoader on top of Glide: each load method builds a typed request for the
 * ImageView, loads its model, applies RequestOptions translated from ImageLoaderOptions and starts
 * it with into(). createRequestBuilder picks the decode type from resourceType and attaches a
 * listener only when a callback is set. buildRequestOptions maps placeholders, size override,
 * scale and corner transformations and cache settings. For URLs, a progress listener is registered
 * with ProgressInterceptor before the request starts; the request listener removes it, keyed by
 * the same url string, once the load succeeds or fails, so the callback sees onProgress updates
 * followed by onSuccess or onError.
 */
package com.binance.imageloader.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import com.binance.imageloader.ImageLoader
import com.binance.imageloader.ImageLoaderOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.io.File

class GlideImageLoader(val authHeaders: Map<String, String>) : ImageLoader {
    
    /**
     * Builds a secondary drawable request that loads placeholder.resId with its own fallback and
     * callback, for use as a thumbnail or error request. Returns null when the placeholder has
     * neither, leaving only the plain resId placeholder that buildRequestOptions sets.
     */
    private fun buildFallbackRequest(
        model: Any,
        view: ImageView,
        placeholder: ImageLoaderOptions.ImagePlaceholder
    ): RequestBuilder<Drawable>? {
        // 如果没有需要设置的选项，返回 null
        if (placeholder.fallback == null && placeholder.callback == null) {
            return null
        }
        
        // Copies only fallback and callback from the placeholder; every other option keeps its
        // constructor default.
        val fallbackOptions = ImageLoaderOptions(
            fallback = placeholder.fallback,
            callback = placeholder.callback,
        )
        
        // resId is both the builder's model and the loaded value, so this request's listener never
        // touches ProgressInterceptor, which is only called for String models.
        return createRequestBuilder(placeholder.resId, view, fallbackOptions)
            .load(placeholder.resId)
            .apply(buildRequestOptions(fallbackOptions)) as RequestBuilder<Drawable>
    }
    
    /**
     * Chooses the Glide decode type from resourceType and, when a callback exists, attaches a
     * listener that reports the result and unregisters the progress listener; model is used only
     * as that unregister key. Placeholder and error sub-requests are added only for DRAWABLE.
     */
    private fun createRequestBuilder(
        model: Any,
        view: ImageView,
        options: ImageLoaderOptions
    ): RequestBuilder<*> {
        // Glide.with(view) ties the request to the lifecycle of whatever hosts the view.
        val requestManager = Glide.with(view)
        return when (options.resourceType) {
            ImageLoaderOptions.ResourceType.DRAWABLE -> {
                requestManager.asDrawable().apply {
                    // 添加加载状态监听
                    if (options.callback != null) {
                        // The listener captures the outer model, not requestModel, so the exact
                        // string passed to loadUrl is the key that gets unregistered.
                        listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                requestModel: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                options.callback?.onError(e?.message ?: "")
                                
                                // 清除进度监听
                                if (model is String) {
                                    ProgressInterceptor.unregisterListener(model)
                                }
                                // Returning false lets Glide still notify the target of the
                                // failure.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                requestModel: Any,
                                target: Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                options.callback?.onSuccess()
                                // 清除进度监听
                                if (model is String) {
                                    ProgressInterceptor.unregisterListener(model)
                                }
                                // Returning false lets the target receive the drawable as usual.
                                return false
                            }
                        })
                    }
                    
                    // 添加占位符
                    options.placeholder?.let { placeholder ->
                        buildFallbackRequest(model, view, placeholder)?.let { request ->
                            thumbnail(request)
                        }
                    }

                    // Like the placeholder request above, which becomes a thumbnail shown while
                    // the main load runs, the error placeholder becomes an error request that
                    // Glide starts if the main load fails. Either is skipped when
                    // buildFallbackRequest returns null.
                    options.errorPlaceholder?.let { errorHolder ->
                        buildFallbackRequest(model, view, errorHolder)?.let { request ->
                            error(request)
                        }
                    }
                }
            }

            // BITMAP, GIF and FILE requests get no placeholder or error sub-requests, only a
            // listener that does the same reporting and unregistering as the drawable one.
            ImageLoaderOptions.ResourceType.BITMAP -> {
                requestManager.asBitmap().apply {
                    if(options.callback != null) {
                        listener(BitmapLoadListener(options, model))
                    }
                }
            }

            ImageLoaderOptions.ResourceType.GIF -> {
                requestManager.asGif().apply {
                    if(options.callback != null) {
                        listener(GifLoadListener(options, model))
                    }
                }
            }

            ImageLoaderOptions.ResourceType.FILE -> {
                requestManager.asFile().apply {
                    if(options.callback != null) {
                        listener(FileLoadListener(options, model))
                    }
                }
            }
        }
    }
    
    /**
     * Translates ImageLoaderOptions into Glide RequestOptions; any null option leaves Glide's
     * default in place.
     */
    private fun buildRequestOptions(options: ImageLoaderOptions): RequestOptions {
        var requestOptions = RequestOptions()
        
        // 设置占位符
        options.placeholder?.let {
            // -1 marks a placeholder without a resource id; such a placeholder can still carry a
            // fallback or callback used by buildFallbackRequest.
            if (it.resId != -1) {
                requestOptions = requestOptions.placeholder(it.resId)
            }
        }
        
        // 设置错误图片
        options.errorPlaceholder?.let {
            if (it.resId != -1) {
                requestOptions = requestOptions.error(it.resId)
            }
        }
        
        // 设置尺寸
        options.imageOverride?.let { override ->
            val width = if(override.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // WRAP_CONTENT in either dimension maps to Target.SIZE_ORIGINAL, so that side is
                // loaded at the image's own size.
                Target.SIZE_ORIGINAL
            } else {
                override.width
            }

            val height = if(override.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                Target.SIZE_ORIGINAL
            } else {
                override.height
            }
            // Other values pass through unchanged; e.g. width WRAP_CONTENT and height 200 becomes
            // override(Target.SIZE_ORIGINAL, 200).
            requestOptions = requestOptions.override(width, height)
        }
        
        // 设置变换
        val transformations = mutableListOf<Transformation<Bitmap>>()
        
        // At most one scale transformation goes in first, and rounded corners from imageSize are
        // added after it, so the corners are cut from the already scaled bitmap.
        options.scaleType?.let { scaleType ->
            when (scaleType) {
                ImageLoaderOptions.ScaleType.CENTER_CROP -> transformations.add(CenterCrop())
                ImageLoaderOptions.ScaleType.CENTER_INSIDE -> transformations.add(CenterInside())
                ImageLoaderOptions.ScaleType.FIT_CENTER -> transformations.add(FitCenter())
                ImageLoaderOptions.ScaleType.CIRCLE_CROP -> transformations.add(CircleCrop())
            }
        }
        
        // GranularRoundedCorners takes the corners clockwise from top-left, hence bottomRight
        // before bottomLeft.
        options.imageSize?.let { size ->
            transformations.add(GranularRoundedCorners(
                size.topLeft,
                size.topRight,
                size.bottomRight,
                size.bottomLeft
            ))
        }
        
        // MultiTransformation applies the list in order; with neither option set, no transform
        // call is made and Glide's own handling stays.
        if (transformations.isNotEmpty()) {
            requestOptions = requestOptions.transform(MultiTransformation(transformations))
        }
        
        // 设置缓存策略
        requestOptions = requestOptions.skipMemoryCache(options.skipMemoryCache)
        // skipMemoryCache is always set from the option, while the disk strategy maps one-to-one
        // and stays at Glide's default when null.
        options.diskCacheStrategy?.let { strategy ->
            requestOptions = when (strategy) {
                ImageLoaderOptions.DiskCacheStrategy.ALL -> 
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                ImageLoaderOptions.DiskCacheStrategy.NONE -> 
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
                ImageLoaderOptions.DiskCacheStrategy.RESOURCE -> 
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                ImageLoaderOptions.DiskCacheStrategy.DATA -> 
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA)
                ImageLoaderOptions.DiskCacheStrategy.AUTOMATIC -> 
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            }
        }
        
        return requestOptions
    }
    
    /**
     * Registers progress reporting only when a callback exists, matching the request listeners,
     * which are attached only then and remove this registration when the load ends.
     */
    private fun attachProgressListener(
        url: String, 
        options: ImageLoaderOptions
    ) {
        if (options.callback != null) {
            ProgressInterceptor.registerListener(url, ProgressListenerAdapter(options))
        }
    }
    
    override fun loadUrl(
        url: String,
        imageView: ImageView,
        imageLoaderOptions: ImageLoaderOptions
    ) {
        val request = createRequestBuilder(url, imageView, imageLoaderOptions)
        // Registration happens before into() starts the request, so it is in place by the time any
        // download bytes arrive.
        attachProgressListener(url, imageLoaderOptions)
        
        request.load(url)
            .apply(buildRequestOptions(imageLoaderOptions))
            .into(imageView)
    }
    
    /**
     * Resource, Uri and File loads follow the same path as loadUrl but register no progress
     * listener.
     */
    override fun loadResource(
        resId: Int,
        imageView: ImageView,
        imageLoaderOptions: ImageLoaderOptions
    ) {
        createRequestBuilder(resId, imageView, imageLoaderOptions)
            .load(resId)
            .apply(buildRequestOptions(imageLoaderOptions))
            .into(imageView)
    }
    
    override fun loadUri(
        uri: Uri,
        imageView: ImageView,
        imageLoaderOptions: ImageLoaderOptions
    ) {
        createRequestBuilder(uri, imageView, imageLoaderOptions)
            .load(uri)
            .apply(buildRequestOptions(imageLoaderOptions))
            .into(imageView)
    }
    
    override fun loadFile(
        file: File,
        imageView: ImageView,
        imageLoaderOptions: ImageLoaderOptions
    ) {
        createRequestBuilder(file, imageView, imageLoaderOptions)
            .load(file)
            .apply(buildRequestOptions(imageLoaderOptions))
            .into(imageView)
    }
    
    /**
     * Glide requires clearMemory to run on the main thread; only the memory cache is cleared, not
     * the disk cache.
     */
    override fun clearMemoryCache(context: Context) {
        Glide.get(context).clearMemory()
    }
    
}
