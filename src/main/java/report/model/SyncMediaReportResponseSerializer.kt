/*
 * Converts SyncMediaReportResponse to and from a single integer element, report_id. deserialize
 * tracks no mask, so input without report_id produces a response with reportId 0 instead of
 * failing. Any index other than 0 raises UnknownFieldException. serialize always writes report_id.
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

object SyncMediaReportResponseSerializer : KSerializer<SyncMediaReportResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.tornerix.guardio.data.datasource.remote.report.model.SyncMediaReportResponse"
    ) {
        element("report_id", Int.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): SyncMediaReportResponse =
        decoder.decodeStructure(descriptor) {
            var reportId = 0

            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break
                    0 -> reportId = decodeIntElement(descriptor, index)
                    else -> throw UnknownFieldException(index)
                }
            }

            SyncMediaReportResponse(reportId = reportId)
        }

    override fun serialize(encoder: Encoder, value: SyncMediaReportResponse) {
        encoder.encodeStructure(descriptor) {
            // This is written unconditionally, so a reportId of 0 is emitted as an explicit 0.
            encodeIntElement(descriptor, 0, value.reportId)
        }
    }
}
