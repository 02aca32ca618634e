/*
 * Encodes and decodes ReportedMediaUi by hand against a nine-element descriptor, nesting a
 * MediaCreatedByUi under created_by through MediaCreatedByUiSerializer. Decoding accepts elements
 * in any order and records each index in a bit mask. It requires id, environment, timestamp,
 * created_by and media_type, and builds the object only after the structure ends. Encoding writes
 * the required elements unconditionally, writes title, body and media_url only when set or when
 * the format encodes defaults, and writes isOnline only when it is false or defaults are encoded.
 * The descriptor, childSerializers and both directions share one index order.
 */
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
     * Element indices follow this order; timestamp here is a required string, unlike the Long
     * timestamp of ReportMediaUi.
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
        // Index 5 uses MediaCreatedByUiSerializer, so created_by is a nested structure rather than
        // a primitive; index 8 is a non-null Boolean.
        return arrayOf(Int.serializer(), strSer.nullable, strSer.nullable, strSer, strSer, MediaCreatedByUiSerializer, strSer, strSer.nullable, Boolean.serializer())
    }

    override fun deserialize(decoder: Decoder): ReportedMediaUi {
        // Bits by index: id 1, title 2, body 4, environment 8, timestamp 16, created_by 32,
        // media_type 64, media_url 128, isOnline 256.
        var seen = 0
        var id: Int? = null
        var title: String? = null
        var body: String? = null
        var environment: String? = null
        var timestamp: String? = null
        var createdBy: MediaCreatedByUi? = null
        var mediaType: String? = null
        var mediaUrl: String? = null
        var isOnline: Boolean? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break@loop
                0 -> {
                    id = input.decodeIntElement(descriptor, index)
                    seen = seen or (1 shl index)
                }
                1 -> {
                    title = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), title)
                    seen = seen or (1 shl index)
                }
                2 -> {
                    body = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), body)
                    seen = seen or (1 shl index)
                }
                3 -> {
                    environment = input.decodeStringElement(descriptor, index)
                    seen = seen or (1 shl index)
                }
                4 -> {
                    timestamp = input.decodeStringElement(descriptor, index)
                    seen = seen or (1 shl index)
                }
                5 -> {
                    // The previous createdBy is passed as the old value if created_by appears more
                    // than once.
                    createdBy = input.decodeSerializableElement(descriptor, index, MediaCreatedByUiSerializer, createdBy)
                    seen = seen or (1 shl index)
                }
                6 -> {
                    mediaType = input.decodeStringElement(descriptor, index)
                    seen = seen or (1 shl index)
                }
                7 -> {
                    mediaUrl = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), mediaUrl)
                    seen = seen or (1 shl index)
                }
                8 -> {
                    // isOnline is read as a non-null Boolean, so its nullable local only records
                    // whether the key appeared.
                    isOnline = input.decodeBooleanElement(descriptor, index)
                    seen = seen or (1 shl index)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The required mask 121 is 1 + 8 + 16 + 32 + 64; input with every key but created_by gives
        // seen 479, and 479 and 121 is 89, so decoding throws.
        input.endStructure(descriptor)
        // id, environment, timestamp, created_by and media_type are required
        if ((seen and 121) != 121) throwMissingFieldException(seen, 121, descriptor)
        // isOnline stays null when the key is absent and then falls back to true, the same default
        // as the constructor.
        return ReportedMediaUi(
            id = id!!,
            title = title,
            body = body,
            environment = environment!!,
            timestamp = timestamp!!,
            createdBy = createdBy!!,
            mediaType = mediaType!!,
            mediaUrl = mediaUrl,
            isOnline = isOnline ?: true
        )
    }

    override fun serialize(encoder: Encoder, value: ReportedMediaUi) {
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.id)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.title != null) output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.title)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.body != null) output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.body)
        output.encodeStringElement(descriptor, 3, value.environment)
        output.encodeStringElement(descriptor, 4, value.timestamp)
        // The nested creator is written through MediaCreatedByUiSerializer, which opens and closes
        // its own structure inside this one.
        output.encodeSerializableElement(descriptor, 5, MediaCreatedByUiSerializer, value.createdBy)
        output.encodeStringElement(descriptor, 6, value.mediaType)
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.mediaUrl != null) output.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.mediaUrl)
        // isOnline is skipped when true unless defaults are encoded; deserialize turns a missing
        // key back into true, so a value of true round-trips either way.
        if (output.shouldEncodeElementDefault(descriptor, 8) || !value.isOnline) output.encodeBooleanElement(descriptor, 8, value.isOnline)
        output.endStructure(descriptor)
    }

    /**
     * Returns no serializers, matching a descriptor built without type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
