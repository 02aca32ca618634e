/*
 * Treats a file as a video by a fixed set of extensions compared in lower case, so CLIP.MP4
 * counts.
 */
package app.net.ext

import java.io.File

private val videoExtensions = setOf("mp4", "3gp", "mkv", "webm")

/**
 * Whether the file is a video, by its extension.
 */
fun File.isVideo(): Boolean = extension.lowercase() in videoExtensions
