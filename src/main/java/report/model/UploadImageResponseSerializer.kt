package report.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object UploadImageResponseSerializer : GeneratedSerializer<UploadImageResponse> {
    /**
     * Declares one required element, "image_id"; false means it is not optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.tornerix.guardio.data.datasource.remote.report.model.UploadImageResponse",
            this,
            1
        ).apply {
            addElement("image_id", false)
        }

    /**
     * Ordered by element index, so index 0 is the Int serializer for image_id.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Int.serializer())
    }

    override fun deserialize(decoder: Decoder): UploadImageResponse {
        val descriptor = descriptor
        val decoder = decoder.beginStructure(descriptor)
        var loop = true
        // Bit mask of decoded elements; bit 0 is set after image_id is read and is handed to the
        // constructor.
        var seen1 = 0
        // Remains 0 if image_id never appears.
        var imageId = 0
        while (loop) {
            val index = decoder.decodeElementIndex(descriptor)
            // Any index other than 0 or -1 is undefined for this descriptor and raises an error.
            when (index) {
                -1 -> loop = false
                0 -> {
                    imageId = decoder.decodeIntElement(descriptor, 0)
                    seen1 = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        decoder.endStructure(descriptor)
        return UploadImageResponse(seen1 = seen1, imageId = imageId)
    }

    override fun serialize(encoder: Encoder, value: UploadImageResponse) {
        val descriptor = descriptor
        val encoder = encoder.beginStructure(descriptor)
        // image_id is always encoded, so the output holds exactly one field.
        encoder.encodeIntElement(descriptor, 0, value.imageId)
        encoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
