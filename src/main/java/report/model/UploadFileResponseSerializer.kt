/*
 * Reads and writes an upload response that holds one integer file id under the key file_id. The
 * descriptor declares that single element, and both deserialize and serialize address it by index
 * 0, so the descriptor's element order and these indexes must stay in step. Decoding asks the
 * decoder for element indexes in a loop until it reports DECODE_DONE, while encoding always writes
 * the id.
 */
package report.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object UploadFileResponseSerializer :
    GeneratedSerializer<UploadFileResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.tornerix.guardio.data.datasource.remote.report.model.UploadFileResponse",
            this,
            1
        ).apply {
            // false marks file_id as not optional.
            addElement("file_id", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Int.serializer())
    }

    override fun deserialize(decoder: Decoder): UploadFileResponse {
        val input = decoder.beginStructure(descriptor)
        var loop = true
        // seen is a bit mask of decoded elements; bit 0 is set once file_id is read and then
        // passed to the constructor.
        var seen = 0
        var fileId = 0
        while (loop) {
            // The decoder decides which element comes next, so the loop handles fields in whatever
            // order the input supplies them.
            val index = input.decodeElementIndex(descriptor)
            // Any index other than 0 or DECODE_DONE throws UnknownFieldException.
            when (index) {
                DECODE_DONE -> loop = false
                0 -> {
                    // If index 0 arrives twice, the later value overwrites fileId.
                    fileId = input.decodeIntElement(descriptor, 0)
                    seen = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure closes the structure opened by beginStructure and must run after the loop.
        input.endStructure(descriptor)
        return UploadFileResponse(seen = seen, fileId = fileId)
    }

    override fun serialize(encoder: Encoder, value: UploadFileResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.fileId)
        output.endStructure(descriptor)
    }

    /**
     * The response type has no type parameters, so there are no serializers to supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
