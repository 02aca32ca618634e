/*
 * Models the image upload answer along with the missing-field check used by its hand-written
 * serializer.
 */
package report.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The id the server gives an uploaded media file.
 */
@Serializable(with = UploadImageResponseSerializer::class)
data class UploadImageResponse(
    val imageId: Int
) {
    /**
     * The serializer's form: seen is its bit mask of decoded elements, so a missing id fails here.
     */
    @OptIn(InternalSerializationApi::class)
    constructor(seen: Int, imageId: Int) : this(imageId) {
        // Bit 0 stands for imageId: with no id decoded, seen and 1 gives 0 rather than 1, so
        // decoding throws.
        if (seen and 1 != 1) throwMissingFieldException(seen, 1, UploadImageResponseSerializer.descriptor)
    }
}
