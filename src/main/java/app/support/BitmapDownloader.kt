package app.support

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import kotlin.jvm.internal.Ref
import java.io.InputStream
import java.net.URL

/**
 * Bitmap downloader
 * This must go in a background thread
 */
class BitmapDownloader(val uri: Uri, val result: Ref.ObjectRef<Bitmap>) : Runnable {

    /**
     * Blocks on network I/O. If anything throws, result.element keeps its old value. Undecodable
     * data yields null.
     */
    override fun run() {

        val url: URL = URL(uri.toString());

        val inputStream = url.content as InputStream

        result.element = inputStream.use { BitmapFactory.decodeStream(it) }
    }
}
