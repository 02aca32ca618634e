/*
 * Serves two ways of saving captures under DCIM/Guardio: MediaStore content values with a relative
 * path, and plain Files in the same public directory. Names come from the current time to the
 * millisecond, so captures within one millisecond share a name. Listing scans that directory
 * through File, and the gallery adds video durations read from the metadata.
 */
package app.media

import android.content.ContentValues
import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.provider.MediaStore
import app.net.ext.isVideo
import media.GalleryItem
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Where the camera's photos and videos go (DCIM/Guardio), and the gallery's reading of them.
 */
class CameraFileDataSource(private val context: Context) {
    /**
     * A getter, so the path is resolved again on every access.
     */
    private val directory: File
        get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), DIRECTORY_NAME)

    /**
     * Each read builds new values with a fresh name.
     */
    val imageContentValues: ContentValues
        get() = contentValues("image/jpeg")

    val videoContentValues: ContentValues
        get() = contentValues("video/mp4")

    private fun contentValues(mimeType: String) = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, newName())
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        // MediaStore honours RELATIVE_PATH from Android 10 on.
        put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_DCIM}/$DIRECTORY_NAME")
    }

    /**
     * mkdirs creates the directory on first use. The file is only named, not created:
     * createFile("mp4") gives a File named <timestamp>.mp4.
     */
    fun createFile(extension: String): File =
        File(directory.apply { mkdirs() }, "${newName()}.$extension")

    /**
     * The captured files, newest first.
     */
    fun files(): List<File> =
        directory.listFiles { file -> file.isFile }.orEmpty().sortedByDescending { it.lastModified() }

    /**
     * Null when the directory is empty or missing, because listFiles' null becomes an empty list.
     */
    fun lastFile(): File? = files().firstOrNull()

    /**
     * The captured files for the gallery, with each video's duration in milliseconds (0 for a photo).
     */
    fun galleryItems(): List<GalleryItem> = files().map { file ->
        GalleryItem(file, if (file.isVideo()) duration(file) else 0L)
    }

    /**
     * Any failure reading metadata counts as a duration of 0, and the retriever is released either
     * way.
     */
    private fun duration(file: File): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.absolutePath)
            // The duration metadata is a string of milliseconds, such as "15320".
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }

    /**
     * Year down to milliseconds. Locale.ENGLISH keeps the digits ASCII whatever the device locale.
     */
    private fun newName() = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(Date())

    private companion object {
        const val DIRECTORY_NAME = "Guardio"
    }
}
