package media

import java.io.File

/**
 * A captured photo or video in the gallery; a video has a duration above zero.
 */
data class GalleryItem(val file: File, val duration: Long)
