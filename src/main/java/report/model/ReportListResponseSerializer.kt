/*
 * Converts ReportListResponse to and from four elements: count, next, previous and results. Each
 * item in results goes through ReportMediaResponseSerializer. deserialize collects the elements
 * into locals in any order, tracks each in a bit mask, and throws if any of the four is absent.
 * serialize always writes all four, including explicit nulls, so its own output passes that check.
 */
package report.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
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
object ReportListResponseSerializer : KSerializer<ReportListResponse> {
    /**
     * No element is marked optional. The nullable next and previous may hold null, but they must
     * still be present.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.tornerix.guardio.data.datasource.remote.report.model.ReportListResponse"
    ) {
        element("count", Int.serializer().descriptor)
        element("next", String.serializer().nullable.descriptor)
        element("previous", String.serializer().nullable.descriptor)
        element("results", ListSerializer(ReportMediaResponseSerializer).descriptor)
    }

    override fun deserialize(decoder: Decoder): ReportListResponse =
        decoder.decodeStructure(descriptor) {
            var seen = 0
            // count starts at 0 because a non-null Int local needs a value. The mask check
            // guarantees that a decoded value replaces it.
            var count = 0
            var next: String? = null
            var previous: String? = null
            var results: List<ReportMediaResponse>? = null

            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break
                    0 -> {
                        count = decodeIntElement(descriptor, index)
                        seen = seen or 1
                    }
                    1 -> {
                        // An explicit null is read here and still sets bit 2, so "next": null
                        // counts as present.
                        next = decodeNullableSerializableElement(
                            descriptor,
                            index,
                            String.serializer().nullable,
                            next
                        )
                        seen = seen or 2
                    }
                    2 -> {
                        previous = decodeNullableSerializableElement(
                            descriptor,
                            index,
                            String.serializer().nullable,
                            previous
                        )
                        seen = seen or 4
                    }
                    3 -> {
                        // Each list item is decoded by ReportMediaResponseSerializer, so an item
                        // that fails its own checks makes the whole page fail.
                        results = decodeSerializableElement(
                            descriptor,
                            index,
                            ListSerializer(ReportMediaResponseSerializer),
                            results
                        )
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            // all four elements are required, even the nullable ones
            if ((seen and 15) != 15) {
                // Mask 15 is 1, 2, 4 and 8 together. A page missing previous leaves seen at 11,
                // and 11 and 15 is 11, so this throws a MissingFieldException for previous.
                throwMissingFieldException(seen, 15, descriptor)
            }

            // results!! holds because bit 8 was checked above.
            ReportListResponse(
                count = count,
                next = next,
                previous = previous,
                results = results!!
            )
        }

    override fun serialize(encoder: Encoder, value: ReportListResponse) {
        encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.count)
            // next and previous are written even when null, unlike the optional fields in the item
            // serializers.
            encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer().nullable,
                value.next
            )
            encodeNullableSerializableElement(
                descriptor,
                2,
                String.serializer().nullable,
                value.previous
            )
            encodeSerializableElement(
                descriptor,
                3,
                ListSerializer(ReportMediaResponseSerializer),
                value.results
            )
        }
    }
}
