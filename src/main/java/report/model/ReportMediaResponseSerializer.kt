/*
 * Converts ReportMediaResponse to and from eight elements at indices 0 to 7, with created_by
 * nested through MediaCreatedByResponseSerializer. deserialize accepts elements in any order and
 * sets one mask bit per element read. It throws a MissingFieldException unless all five
 * non-optional elements arrived, and title, body and media_url stay null when absent. serialize
 * writes the required elements every time, and writes the three nullable ones only when they are
 * non-null or the format encodes defaults.
 */
package report.model

import kotlinx.serialization.InternalSerializationApi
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object ReportMediaResponseSerializer : KSerializer<ReportMediaResponse> {
    /**
     * The order below fixes the index numbers matched in deserialize and written in serialize.
     * Reordering an element means changing all three places together.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.tornerix.guardio.data.datasource.remote.report.model.ReportMediaResponse"
    ) {
        element("id", Int.serializer().descriptor)
        element("title", String.serializer().nullable.descriptor, isOptional = true)
        element("body", String.serializer().nullable.descriptor, isOptional = true)
        element("environment", String.serializer().descriptor)
        element("timestamp", String.serializer().descriptor)
        // The nested object is described by the creator serializer, so its own id and full_name
        // requirement applies inside created_by.
        element("created_by", MediaCreatedByResponseSerializer.descriptor)
        element("media_type", String.serializer().descriptor)
        element("media_url", String.serializer().nullable.descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): ReportMediaResponse =
        decoder.decodeStructure(descriptor) {
            // Bits by index: 0x01 id, 0x02 title, 0x04 body, 0x08 environment, 0x10 timestamp,
            // 0x20 created_by, 0x40 media_type, 0x80 media_url.
            var seen = 0
            // id starts at 0 because a non-null Int local needs a value. Bit 0x01 is required, so
            // a decoded id always replaces it.
            var id = 0
            var title: String? = null
            var body: String? = null
            var environment: String? = null
            var timestamp: String? = null
            var createdBy: MediaCreatedByResponse? = null
            var mediaType: String? = null
            var mediaUrl: String? = null

            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break
                    0 -> {
                        id = decodeIntElement(descriptor, index)
                        seen = seen or 1
                    }
                    1 -> {
                        title = decodeNullableSerializableElement(
                            descriptor,
                            index,
                            String.serializer().nullable,
                            title
                        )
                        seen = seen or 2
                    }
                    2 -> {
                        body = decodeNullableSerializableElement(
                            descriptor,
                            index,
                            String.serializer().nullable,
                            body
                        )
                        seen = seen or 4
                    }
                    3 -> {
                        environment = decodeStringElement(descriptor, index)
                        seen = seen or 0x08
                    }
                    4 -> {
                        timestamp = decodeStringElement(descriptor, index)
                        seen = seen or 0x10
                    }
                    5 -> {
                        // If created_by lacks id or full_name, the nested serializer throws here,
                        // before the outer mask check runs.
                        createdBy = decodeSerializableElement(
                            descriptor,
                            index,
                            MediaCreatedByResponseSerializer,
                            createdBy
                        )
                        seen = seen or 0x20
                    }
                    6 -> {
                        mediaType = decodeStringElement(descriptor, index)
                        seen = seen or 0x40
                    }
                    7 -> {
                        mediaUrl = decodeNullableSerializableElement(
                            descriptor,
                            index,
                            String.serializer().nullable,
                            mediaUrl
                        )
                        seen = seen or 0x80
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            // id, environment, timestamp, created_by and media_type are required
            if ((seen and 121) != 121) {
                // 121 is 0x01 + 0x08 + 0x10 + 0x20 + 0x40. An item with every element except
                // timestamp gives seen 0xEF (239), and 239 and 121 is 105, not 121, so this throws
                // naming timestamp. The optional bits 0x02, 0x04 and 0x80 never affect the result.
                throwMissingFieldException(seen, 121, descriptor)
            }

            // The !! calls rely on the mask check: once control reaches here, every required
            // non-null local has been assigned.
            ReportMediaResponse(
                id = id,
                title = title,
                body = body,
                environment = environment!!,
                timestamp = timestamp!!,
                createdBy = createdBy!!,
                mediaType = mediaType!!,
                mediaUrl = mediaUrl
            )
        }

    override fun serialize(encoder: Encoder, value: ReportMediaResponse) {
        encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.id)
            // Each nullable element is left out when null unless the format encodes defaults.
            // Default Json output therefore omits absent title, body and media_url, and
            // deserialize restores them as null.
            if (shouldEncodeElementDefault(descriptor, 1) || value.title != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    1,
                    String.serializer().nullable,
                    value.title
                )
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.body != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    2,
                    String.serializer().nullable,
                    value.body
                )
            }
            encodeStringElement(descriptor, 3, value.environment)
            encodeStringElement(descriptor, 4, value.timestamp)
            // created_by is always written through the nested serializer, which drops a null
            // picture under the same rule.
            encodeSerializableElement(
                descriptor,
                5,
                MediaCreatedByResponseSerializer,
                value.createdBy
            )
            encodeStringElement(descriptor, 6, value.mediaType)
            if (shouldEncodeElementDefault(descriptor, 7) || value.mediaUrl != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    7,
                    String.serializer().nullable,
                    value.mediaUrl
                )
            }
        }
    }
}
