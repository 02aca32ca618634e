/*
 * Turns an image at a content Uri into a 300 by 300 JPEG thumbnail at quality 90, and returns null
 * if the stream can't be opened or anything throws.
 */
package app.chart

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import java.io.ByteArrayOutputStream

class ImageCompressor(
	private val context: Context,
) {
	fun readThumbnailBytes(uri: Uri): ByteArray? {
		return try {
			context.contentResolver.openInputStream(uri)?.use { inputStream ->
				val options = BitmapFactory.Options()
				// The first pass reads only the dimensions, and the stream is then reopened for
				// the real decode.
				options.inJustDecodeBounds = true
				BitmapFactory.decodeStream(inputStream, null, options)
				
				val (height: Int, width: Int) = options.run { outHeight to outWidth }
				var inSampleSize = 1
				
				val dimens = 300
				// Doubles the sample size while both halves stay at least 300; e.g. height 1200
				// and width 900 give 2, which decodes to 600 by 450.
				if (height > dimens || width > dimens) {
					val halfHeight: Int = height / 2
					val halfWidth: Int = width / 2
					
					while (halfHeight / inSampleSize >= dimens && halfWidth / inSampleSize >= dimens) {
						inSampleSize *= 2
					}
				}
				options.inSampleSize = inSampleSize
				options.inJustDecodeBounds = false
				context.contentResolver.openInputStream(uri)?.use { secondInputStream ->
					val sampledBitmap =
						BitmapFactory.decodeStream(secondInputStream, null, options)!!
					
					val (fileWidth: Int, fileHeight: Int) = sampledBitmap.width to sampledBitmap.height
					
					val matrix = Matrix()
					
					// Scales each axis on its own to exactly 300, so the aspect ratio is not kept.
					matrix.postScale(dimens.toFloat() / fileWidth, dimens.toFloat() / fileHeight)
					
					val bitmap =
						Bitmap.createBitmap(sampledBitmap, 0, 0, fileWidth, fileHeight, matrix, false)
					
					val outputStream = ByteArrayOutputStream()
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
					outputStream.toByteArray()
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
			null
		}
	}
}
