/*
 * Converts ReportMediaListRequest to and from two integer elements, limit and offset. deserialize
 * keeps no mask of seen elements, so an absent element keeps its starting value of 0. For example,
 * input with only limit 20 yields limit 20 and offset 0. serialize always writes both elements in
 * index order.
 */
package report.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object ReportMediaListRequestSerializer : KSerializer<ReportMediaListRequest> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.tornerix.guardio.data.datasource.remote.report.model.ReportMediaListRequest"
    ) {
        // Neither element is marked optional, yet deserialize still accepts input that lacks one.
        element("limit", Int.serializer().descriptor)
        element("offset", Int.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): ReportMediaListRequest =
        decoder.decodeStructure(descriptor) {
            var limit = 0
            var offset = 0

            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break
                    0 -> limit = decodeIntElement(descriptor, index)
                    1 -> offset = decodeIntElement(descriptor, index)
                    else -> throw UnknownFieldException(index)
                }
            }

            ReportMediaListRequest(
                limit = limit,
                offset = offset
            )
        }

    override fun serialize(encoder: Encoder, value: ReportMediaListRequest) {
        encoder.encodeStructure(descriptor) {
            // Both ints are written unconditionally, so zero values appear in the output.
            encodeIntElement(descriptor, 0, value.limit)
            encodeIntElement(descriptor, 1, value.offset)
        }
    }
}
