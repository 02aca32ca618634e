/*
 * Models the file upload answer along with the missing-field check used by its hand-written
 * serializer.
 */
package report.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The id the server gives an uploaded media file.
 */
@Serializable(with = UploadFileResponseSerializer::class)
data class UploadFileResponse(
    val fileId: Int
) {
    /**
     * The serializer's form: seen is its bit mask of decoded elements, so a missing id fails here.
     */
    @OptIn(InternalSerializationApi::class)
    constructor(seen: Int, fileId: Int) : this(fileId) {
        // Bit 0 stands for fileId: for "{}" seen is 0, and 0 and 1 gives 0, so the missing-field
        // error is thrown.
        if (seen and 1 != 1) throwMissingFieldException(seen, 1, UploadFileResponseSerializer.descriptor)
    }
}
