/*
 * Holds one Coil ImageLoader whose animated-image decoder is chosen by API level, and loads images
 * into ImageView targets through it. init must run before either loadGif overload, and calling
 * init again replaces the loader.
 */
package cynonix.com.smartconnect.util

import android.content.Context
import android.os.Build
import android.widget.ImageView
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest

object GifLoader {
    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    private lateinit var imageLoader: ImageLoader

    /**
     * 初始化 Coil ImageLoader（需在加载 GIF 前调用）
     */
    fun init(context: Context) {
        imageLoader = ImageLoader.Builder(context)
            .components {
                // Android 9.0+ 使用 ImageDecoderDecoder
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // On API 28 and up, animations are decoded with the platform ImageDecoder.
                    add(ImageDecoderDecoder.Factory())
                } else {
                    // Android 9.0 以下使用传统GifDecoder
                    add(GifDecoder.Factory())
                }
            }
            .build()
    }

    /**
     * 加载 GIF 图片（URL、本地文件、资源ID均可）
     */
    fun loadGif(
        url: String, // 支持网络URL、本地路径（file://）、资源ID（android.resource://）
        imageView: ImageView,
    ) {
        val request = ImageRequest.Builder(imageView.context)
            .data(url)
            .target(imageView)
            .crossfade(true) // 渐变动画
            .build()

        // enqueue is asynchronous; the image is set on the ImageView later, with a crossfade.
        imageLoader.enqueue(request)
    }

    /**
     * 加载 GIF 图片（任意 Coil 支持的数据源）
     */
    fun loadGif(
        url: Any, // 支持网络URL、本地路径（file://）、资源ID（android.resource://）
        imageView: ImageView,
    ) {
        // This overload takes non-String sources such as a Uri or File; a String argument resolves
        // to the String overload.
        val request = ImageRequest.Builder(imageView.context)
            .data(url)
            .target(imageView)
            .crossfade(true) // 渐变动画
            .build()

        imageLoader.enqueue(request)
    }
}
