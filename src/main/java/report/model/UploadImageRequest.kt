/*
 * Holds the name and bytes of an image upload, with equality, hashing and printing based on the
 * byte contents rather than the array reference.
 */
package report.model

class UploadImageRequest(
    val fileName: String,
    val fileByteArray: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UploadImageRequest

        // contentEquals compares the bytes, so equal data held in distinct arrays still counts as
        // equal.
        if (!fileByteArray.contentEquals(other.fileByteArray)) return false
        if (fileName != other.fileName) return false
        return true
    }

    override fun hashCode(): Int {
        var result = fileByteArray.contentHashCode()
        result = 31 * result + fileName.hashCode()
        // The file type is always "image/jpeg"
        result = 31 * result + "image/jpeg".hashCode()
        return result
    }

    /**
     * contentToString prints every byte, so a large image yields a very long string.
     */
    override fun toString(): String =
        "UploadImageRequest(fileByteArray=${fileByteArray.contentToString()}, fileName=$fileName, fileType=image/jpeg)"
}
