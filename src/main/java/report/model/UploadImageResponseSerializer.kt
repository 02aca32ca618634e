/*
 * Reads and writes an upload response that holds one integer image id under the key image_id. Both
 * directions address that element by index 0, so the descriptor's element order and these indexes
 * must stay in step. Decoding loops over the indexes the decoder returns until DECODE_DONE, and
 * encoding always writes the id.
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
object UploadImageResponseSerializer : GeneratedSerializer<UploadImageResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.tornerix.guardio.data.datasource.remote.report.model.UploadImageResponse",
            this,
            1
        ).apply {
            // false marks image_id as not optional.
            addElement("image_id", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Int.serializer())
    }

    override fun deserialize(decoder: Decoder): UploadImageResponse {
        val input = decoder.beginStructure(descriptor)
        var loop = true
        // seen sets bit 0 once image_id is read and is passed to the constructor with imageId; it
        // stays 0 if that key never arrives.
        var seen = 0
        var imageId = 0
        while (loop) {
            val index = input.decodeElementIndex(descriptor)
            // Any index other than 0 or DECODE_DONE throws UnknownFieldException.
            when (index) {
                DECODE_DONE -> loop = false
                0 -> {
                    // A repeated index 0 overwrites imageId, so the last value wins.
                    imageId = input.decodeIntElement(descriptor, 0)
                    seen = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure closes the structure opened by beginStructure and must follow the loop.
        input.endStructure(descriptor)
        return UploadImageResponse(seen = seen, imageId = imageId)
    }

    override fun serialize(encoder: Encoder, value: UploadImageResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.imageId)
        output.endStructure(descriptor)
    }

    /**
     * The response type has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
