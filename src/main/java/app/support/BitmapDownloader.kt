package app.support

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.sentry.Sentry
import kotlin.jvm.internal.Ref
import java.io.IOException
import java.io.InputStream
import java.net.URL

/**
 * Bitmap downloader
 * This must go in a background thread
 */
class BitmapDownloader(val uri: Uri, val result: Ref.ObjectRef<Bitmap>) : Runnable {

    /**
     * Blocks on network I/O. A failed download is reported here, on the worker thread, and
     * result.element keeps its old value. Undecodable data yields null.
     */
    override fun run() {
        try {
            val url: URL = URL(uri.toString());

            val inputStream = url.content as InputStream

            result.element = inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (exception: IOException) {
            Sentry.captureException(exception)
        }
    }
}
