/*
 * Holds the name, duration and bytes of an audio upload, with equality, hashing and printing based
 * on the byte contents rather than the array reference.
 */
package report.model

class UploadFileRequest(
    val fileName: String,
    val duration: Long,
    val fileByteArray: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UploadFileRequest

        // contentEquals compares the bytes, so two requests holding equal data in distinct arrays
        // are equal.
        if (!fileByteArray.contentEquals(other.fileByteArray)) return false
        if (fileName != other.fileName) return false
        return duration == other.duration
    }

    override fun hashCode(): Int {
        var result = fileByteArray.contentHashCode()
        result = 31 * result + fileName.hashCode()
        // The file type is always "audio"
        result = 31 * result + "audio".hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }

    /**
     * contentToString prints every byte, so a large file yields a very long string.
     */
    override fun toString(): String =
        "UploadFileRequest(fileByteArray=${fileByteArray.contentToString()}, fileName=$fileName, fileType=audio, duration=$duration)"
}
