/*
 * Converts SyncReportMediaRequest to and from seven elements: the required strings body and
 * timestamp, then the optional nullable lat, long, accuracy, image_id and file_id. deserialize
 * reads elements in any order into nullable locals with no bit mask. Absent optional elements stay
 * null, and the two strings are checked only by !! at construction. serialize writes body and
 * timestamp every time, and writes each optional element only when it is non-null or the format
 * encodes defaults.
 */
package report.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object SyncReportMediaRequestSerializer : KSerializer<SyncReportMediaRequest> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.tornerix.guardio.data.datasource.remote.report.model.SyncReportMediaRequest"
    ) {
        element("body", String.serializer().descriptor)
        element("timestamp", String.serializer().descriptor)
        // The wire names lat and long map to the latitude and longitude properties. Only these
        // short names are read or written.
        element("lat", Double.serializer().nullable.descriptor, isOptional = true)
        element("long", Double.serializer().nullable.descriptor, isOptional = true)
        // accuracy, image_id and file_id are nullable Ints, so a JSON null and an absent key both
        // decode to null.
        element("accuracy", Int.serializer().nullable.descriptor, isOptional = true)
        element("image_id", Int.serializer().nullable.descriptor, isOptional = true)
        element("file_id", Int.serializer().nullable.descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): SyncReportMediaRequest =
        decoder.decodeStructure(descriptor) {
            // body and timestamp start as null and have no presence bits. The constructor call
            // below is the only check that they arrived.
            var body: String? = null
            var timestamp: String? = null
            var latitude: Double? = null
            var longitude: Double? = null
            var accuracy: Int? = null
            var imageId: Int? = null
            var fileId: Int? = null

            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break
                    0 -> body = decodeStringElement(descriptor, index)
                    1 -> timestamp = decodeStringElement(descriptor, index)
                    // A Double element accepts an explicit null as well as a number.
                    2 -> latitude = decodeNullableSerializableElement(
                        descriptor,
                        index,
                        Double.serializer().nullable,
                        latitude
                    )
                    3 -> longitude = decodeNullableSerializableElement(
                        descriptor,
                        index,
                        Double.serializer().nullable,
                        longitude
                    )
                    4 -> accuracy = decodeNullableSerializableElement(
                        descriptor,
                        index,
                        Int.serializer().nullable,
                        accuracy
                    )
                    5 -> imageId = decodeNullableSerializableElement(
                        descriptor,
                        index,
                        Int.serializer().nullable,
                        imageId
                    )
                    6 -> fileId = decodeNullableSerializableElement(
                        descriptor,
                        index,
                        Int.serializer().nullable,
                        fileId
                    )
                    else -> throw UnknownFieldException(index)
                }
            }

            // If body or timestamp never arrived, !! throws a NullPointerException here, rather
            // than the MissingFieldException the other serializers throw for missing required
            // fields.
            SyncReportMediaRequest(
                body = body!!,
                timestamp = timestamp!!,
                latitude = latitude,
                longitude = longitude,
                accuracy = accuracy,
                imageId = imageId,
                fileId = fileId
            )
        }

    override fun serialize(encoder: Encoder, value: SyncReportMediaRequest) {
        encoder.encodeStructure(descriptor) {
            // body and timestamp come first and are always written, so this output always
            // satisfies the !! checks in deserialize.
            encodeStringElement(descriptor, 0, value.body)
            encodeStringElement(descriptor, 1, value.timestamp)
            // Example: with latitude 1.5 and the other optional fields null, default Json output
            // holds only body, timestamp and lat. Decoding that output gives back the same nulls.
            if (shouldEncodeElementDefault(descriptor, 2) || value.latitude != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    2,
                    Double.serializer().nullable,
                    value.latitude
                )
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.longitude != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    3,
                    Double.serializer().nullable,
                    value.longitude
                )
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.accuracy != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    4,
                    Int.serializer().nullable,
                    value.accuracy
                )
            }
            // image_id and file_id follow the same rule. Each is decided on its own, so either,
            // both or neither may appear.
            if (shouldEncodeElementDefault(descriptor, 5) || value.imageId != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    5,
                    Int.serializer().nullable,
                    value.imageId
                )
            }
            if (shouldEncodeElementDefault(descriptor, 6) || value.fileId != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    6,
                    Int.serializer().nullable,
                    value.fileId
                )
            }
        }
    }
}
