/*
 * Encodes and decodes ReportMediaUi by hand against a ten-element descriptor whose indices 0 to 9
 * follow the order id, kind, body, timestamp, lat, long, accuracy, filePath, imageId and fileId.
 * The descriptor, childSerializers, the decode branches and the encode calls all rely on that same
 * index order. Decoding reads elements in whatever order the input gives, marks each index in a
 * bit mask and checks that id, kind and timestamp were present before building the object.
 * Encoding always writes the three required elements and writes each nullable one only when it is
 * non-null or the format encodes defaults.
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
 * Serializer for [ReportMediaUi].
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object ReportMediaUiSerializer : GeneratedSerializer<ReportMediaUi> {
    /**
     * Ten elements; only id, kind and timestamp are added with optional false, which is what the
     * mask 11 in deserialize checks.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.tornerix.guardio.data.repository.report.model.ReportMediaUi", ReportMediaUiSerializer, 10).apply {
        addElement("id", false)
        addElement("kind", false)
        addElement("body", true)
        addElement("timestamp", false)
        addElement("lat", true)
        addElement("long", true)
        addElement("accuracy", true)
        addElement("filePath", true)
        addElement("imageId", true)
        addElement("fileId", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val strSer = String.serializer()
        val dblSer = Double.serializer()
        // Each entry's position is its element index, so timestamp at index 3 is a plain Long
        // serializer and the seven optional entries are nullable.
        return arrayOf(Int.serializer(), strSer, strSer.nullable, Long.serializer(), dblSer.nullable, dblSer.nullable, Int.serializer().nullable, strSer.nullable, Int.serializer().nullable, Int.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): ReportMediaUi {
        // Bit i of seen is set when index i is decoded: id 1, kind 2, body 4, timestamp 8, and so
        // on up to fileId 512.
        var seen = 0
        var id: Int? = null
        var type: String? = null
        var message: String? = null
        var timestamp: Long? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var accuracy: Int? = null
        var mediaPath: String? = null
        var imageId: Int? = null
        var fileId: Int? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // Any index outside 0..9 throws.
            when (val index = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break@loop
                0 -> {
                    id = input.decodeIntElement(descriptor, index)
                    seen = seen or (1 shl index)
                }
                1 -> {
                    type = input.decodeStringElement(descriptor, index)
                    seen = seen or (1 shl index)
                }
                2 -> {
                    // Nullable elements go through decodeNullableSerializableElement so an
                    // explicit null in the input is accepted, unlike the decodeIntElement and
                    // decodeStringElement calls used for required ones.
                    message = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), message)
                    seen = seen or (1 shl index)
                }
                3 -> {
                    timestamp = input.decodeLongElement(descriptor, index)
                    seen = seen or (1 shl index)
                }
                4 -> {
                    // lat and long are decoded independently, so an input can yield a latitude
                    // without a longitude.
                    latitude = input.decodeNullableSerializableElement(descriptor, index, Double.serializer(), latitude)
                    seen = seen or (1 shl index)
                }
                5 -> {
                    longitude = input.decodeNullableSerializableElement(descriptor, index, Double.serializer(), longitude)
                    seen = seen or (1 shl index)
                }
                6 -> {
                    accuracy = input.decodeNullableSerializableElement(descriptor, index, Int.serializer(), accuracy)
                    seen = seen or (1 shl index)
                }
                7 -> {
                    mediaPath = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), mediaPath)
                    seen = seen or (1 shl index)
                }
                8 -> {
                    imageId = input.decodeNullableSerializableElement(descriptor, index, Int.serializer(), imageId)
                    seen = seen or (1 shl index)
                }
                9 -> {
                    fileId = input.decodeNullableSerializableElement(descriptor, index, Int.serializer(), fileId)
                    seen = seen or (1 shl index)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The required mask 11 is 1 + 2 + 8; input with id, kind and body but no timestamp gives
        // seen 7, and 7 and 11 is 3, so decoding throws before reaching the !! below.
        input.endStructure(descriptor)
        // id, kind and timestamp are required
        if ((seen and 11) != 11) throwMissingFieldException(seen, 11, descriptor)
        // The mask check means id, type and timestamp were assigned, so these !! cannot throw.
        return ReportMediaUi(
            id = id!!,
            type = type!!,
            message = message,
            timestamp = timestamp!!,
            latitude = latitude,
            longitude = longitude,
            accuracy = accuracy,
            mediaPath = mediaPath,
            imageId = imageId,
            fileId = fileId
        )
    }

    /**
     * Writes elements in index order, matching the descriptor.
     */
    override fun serialize(encoder: Encoder, value: ReportMediaUi) {
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.type)
        // A null message is left out unless shouldEncodeElementDefault reports that the format
        // wants defaults; since the constructor default is null, decoding the output gives back
        // the same value.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.message != null) output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.message)
        output.encodeLongElement(descriptor, 3, value.timestamp)
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.latitude != null) output.encodeNullableSerializableElement(descriptor, 4, Double.serializer(), value.latitude)
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.longitude != null) output.encodeNullableSerializableElement(descriptor, 5, Double.serializer(), value.longitude)
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.accuracy != null) output.encodeNullableSerializableElement(descriptor, 6, Int.serializer(), value.accuracy)
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.mediaPath != null) output.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.mediaPath)
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.imageId != null) output.encodeNullableSerializableElement(descriptor, 8, Int.serializer(), value.imageId)
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.fileId != null) output.encodeNullableSerializableElement(descriptor, 9, Int.serializer(), value.fileId)
        // Must follow the last element so the format can close the structure.
        output.endStructure(descriptor)
    }

    /**
     * Returns no serializers, matching a descriptor built without type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
