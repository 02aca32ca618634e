package app.chart

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import app.database.migration.MediaType
import app.net.ext.isVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class FileStorage(
	private val context: Context,
) {
	suspend fun saveToGallery(file: File) {
		val contentResolver = context.contentResolver
		withContext(Dispatchers.IO) {
			// Copies the file into the shared collection of its kind (images, videos or audio).
			val details = ContentValues().apply {
				put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
			}
			// Insert returns null when the row cannot be created, and then nothing is written.
			val uri = contentResolver.insert(collectionOf(file), details)
				?: return@withContext
			contentResolver.openOutputStream(uri)?.use { output ->
				file.inputStream().use { input -> input.copyTo(output) }
			}
		}
	}
	
	@Throws(IOException::class)
	fun writeFile(fileName: String, byteArray: ByteArray): File {
		// Replaces any existing file of the same name in app-private storage.
		return File(context.filesDir, fileName).apply {
			FileOutputStream(this).use {
				it.write(byteArray)
			}
		}
	}
	
	/**
	 * Saves a queued report's media in app-private storage under a new name and returns its path.
	 * The extension follows the media type (voice reports are WAV).
	 */
	fun save(byteArray: ByteArray, mediaType: MediaType): String {
		val extension = when (mediaType) {
			MediaType.AUDIO -> "wav"
			MediaType.VIDEO -> "mp4"
			MediaType.IMAGE -> "jpg"
			MediaType.TEXT -> "txt"
		}
		return writeFile("report_${System.currentTimeMillis()}.$extension", byteArray).absolutePath
	}

	fun readBytes(file: File): ByteArray = Companion.readBytes(file)

	// MediaStore takes a file only into the collection that fits its type.
	private fun collectionOf(file: File) = when {
		file.isVideo() -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
		file.extension.lowercase() == "wav" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
		else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
	}

	companion object {
		/**
		 * Reads the whole file into memory in 1 KB reads; IOException propagates to the caller.
		 */
		fun readBytes(file: File): ByteArray {
			return ByteArrayOutputStream().use { byteArrayStream ->
				FileInputStream(file).use { fileStream ->
					val buffer = ByteArray(1024)
					var bytesRead: Int
					while (fileStream.read(buffer).also { bytesRead = it } != -1) {
						byteArrayStream.write(buffer, 0, bytesRead)
					}
				}
				byteArrayStream.toByteArray()
			}
		}
	}
}
