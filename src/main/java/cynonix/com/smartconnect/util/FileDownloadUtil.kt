/*
 * Downloads remote images into the app's files or cache directory, naming each local file after
 * the last segment of its URL, and returns an existing file's path instead of downloading again.
 * Downloads run on the IO dispatcher, and a batch runs them concurrently, keeping only the paths
 * that succeeded. A separate sweep deletes matching files from the files directory.
 */
package cynonix.com.smartconnect.util

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

object FileDownloadUtil {

    private fun getFileNameForUrl(url: String): String {
        return url.substringAfterLast('/')
    }

    suspend fun downloadImageToFile(
        context: Context,
        url: String,
        useCacheDir: Boolean = false
    ): String? = withContext(Dispatchers.IO) {
        try {
            val fileName = getFileNameForUrl(url)
            val dir = if (useCacheDir) context.cacheDir else context.filesDir
            val file = File(dir, fileName)

            // An existing file is returned as is, with no size or freshness check.
            if (file.exists()) return@withContext file.absolutePath

            try {
                URL(url).openStream().use { input ->
                    FileOutputStream(file).use { output ->
                        input.copyTo(output)
                    }
                }
            } catch (e: Exception) {
                // Removes the partial file so a later call doesn't return it through the exists
                // check above.
                file.delete()
                throw e
            }

            return@withContext file.absolutePath
        } catch (e: Exception) {
            // Any failure, including the rethrow above, is logged and turned into null instead of
            // propagating.
            e.printStackTrace()
            null
        }
    }

    suspend fun downloadAllImages(
        context: Context,
        urlList: List<String>,
        useCacheDir: Boolean = false
    ): List<String> {
        return coroutineScope {
            // Every download starts before any is awaited; failures come back null and are
            // dropped, so the result keeps the input order but can be shorter than urlList.
            urlList.map { url ->
                async { downloadImageToFile(context, url, useCacheDir) }
            }.awaitAll().filterNotNull()
        }
    }

    fun deleteAllAdImages(context: Context) {
        // Only the files directory is swept, so images saved with useCacheDir are left in place.
        context.filesDir.listFiles()?.forEach { file ->
            if (file.name.matches(Regex("\\d+-2x_.*\\.jpg"))) {
                file.delete()
            }
        }
    }

    fun getLocalImagePathIfExists(context: Context, url: String, useCacheDir: Boolean = false): String? {
        val fileName = getFileNameForUrl(url)
        val dir = if (useCacheDir) context.cacheDir else context.filesDir
        val file = File(dir, fileName)
        return if (file.exists()) file.absolutePath else null
    }

    suspend fun getOrDownloadImage(
        context: Context,
        url: String,
        useCacheDir: Boolean = false
    ): String? {
        val localPath = getLocalImagePathIfExists(context, url, useCacheDir)
        // On a miss, the download itself checks for the file again before fetching.
        return localPath ?: downloadImageToFile(context, url, useCacheDir)
    }

}
