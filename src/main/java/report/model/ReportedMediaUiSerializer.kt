package report.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for [ReportedMediaUi].
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object ReportedMediaUiSerializer : GeneratedSerializer<ReportedMediaUi> {
    /**
     * Nine elements share index order with childSerializers, the decode branches and serialize.
     * isOnline is optional but not nullable, and its default is true.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.tornerix.guardio.data.repository.report.model.ReportedMediaUi", ReportedMediaUiSerializer, 9).apply {
        addElement("id", false)
        addElement("title", true)
        addElement("body", true)
        addElement("environment", false)
        addElement("timestamp", false)
        addElement("created_by", false)
        addElement("media_type", false)
        addElement("media_url", true)
        addElement("isOnline", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val strSer = String.serializer()
        // Index 5 delegates to MediaCreatedByUiSerializer, so created_by must be a nested object
        // that meets that serializer's own required fields.
        return arrayOf(Int.serializer(), strSer.nullable, strSer.nullable, strSer, strSer, MediaCreatedByUiSerializer, strSer, strSer.nullable, Boolean.serializer())
    }

    override fun deserialize(decoder: Decoder): ReportedMediaUi {
        // The required mask 121 is 1 + 8 + 16 + 32 + 64, bits 0, 3, 4, 5 and 6, meaning id,
        // environment, timestamp, created_by and media_type.
        var bitMask0 = 0
        var local0: Int? = null
        var local1: String? = null
        var local2: String? = null
        var local3: String? = null
        var local4: String? = null
        var local5: MediaCreatedByUi? = null
        var local6: String? = null
        var local7: String? = null
        var local8: Boolean? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break@loop
                0 -> {
                    local0 = input.decodeIntElement(descriptor, index)
                    bitMask0 = bitMask0 or (1 shl index)
                }
                1 -> {
                    local1 = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), local1)
                    bitMask0 = bitMask0 or (1 shl index)
                }
                2 -> {
                    local2 = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), local2)
                    bitMask0 = bitMask0 or (1 shl index)
                }
                3 -> {
                    local3 = input.decodeStringElement(descriptor, index)
                    bitMask0 = bitMask0 or (1 shl index)
                }
                4 -> {
                    local4 = input.decodeStringElement(descriptor, index)
                    bitMask0 = bitMask0 or (1 shl index)
                }
                5 -> {
                    // The previous local5 is passed as the old value when created_by appears more
                    // than once.
                    local5 = input.decodeSerializableElement(descriptor, index, MediaCreatedByUiSerializer, local5)
                    bitMask0 = bitMask0 or (1 shl index)
                }
                6 -> {
                    local6 = input.decodeStringElement(descriptor, index)
                    bitMask0 = bitMask0 or (1 shl index)
                }
                7 -> {
                    local7 = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), local7)
                    bitMask0 = bitMask0 or (1 shl index)
                }
                8 -> {
                    local8 = input.decodeBooleanElement(descriptor, index)
                    bitMask0 = bitMask0 or (1 shl index)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // id, environment, timestamp, created_by and media_type are required
        if ((bitMask0 and 121) != 121) throwMissingFieldException(bitMask0, 121, descriptor)
        // local8 stays null when isOnline is absent and then falls back to true, the same default
        // as the constructor.
        return ReportedMediaUi(
            id = local0!!,
            title = local1,
            body = local2,
            environment = local3!!,
            timestamp = local4!!,
            createdBy = local5!!,
            mediaType = local6!!,
            mediaUrl = local7,
            isOnline = local8 ?: true
        )
    }

    override fun serialize(encoder: Encoder, value: ReportedMediaUi) {
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.id)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.title != null) output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.title)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.body != null) output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.body)
        output.encodeStringElement(descriptor, 3, value.environment)
        output.encodeStringElement(descriptor, 4, value.timestamp)
        output.encodeSerializableElement(descriptor, 5, MediaCreatedByUiSerializer, value.createdBy)
        output.encodeStringElement(descriptor, 6, value.mediaType)
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.mediaUrl != null) output.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.mediaUrl)
        // isOnline is written only when false or when defaults are encoded. An absent key reads
        // back as true, so a round trip keeps the value.
        if (output.shouldEncodeElementDefault(descriptor, 8) || !value.isOnline) output.encodeBooleanElement(descriptor, 8, value.isOnline)
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
