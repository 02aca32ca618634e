/*
 * Converts MediaCreatedByUi to and from any kotlinx.serialization format by hand, element by
 * element, using descriptor indices 0 for id, 1 for picture and 2 for full_name. The descriptor,
 * childSerializers and both directions must agree on these indices and their order; changing one
 * without the others shifts every key. Decoding accepts elements in any order, records each one
 * seen in a bit mask and fails if a required one is absent. Encoding always writes id and
 * full_name, and writes picture only when it is non-null or the format asks for defaults.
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
 * Serializer for [MediaCreatedByUi].
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object MediaCreatedByUiSerializer : GeneratedSerializer<MediaCreatedByUi> {
    /**
     * Three elements; the second argument of addElement marks an element optional, so only picture
     * may be missing from the input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.tornerix.guardio.data.repository.report.model.MediaCreatedByUi", MediaCreatedByUiSerializer, 3).apply {
        addElement("id", false)
        addElement("picture", true)
        addElement("full_name", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val strSer = String.serializer()
        // The order matches the descriptor indices, and picture uses the nullable wrapper so an
        // explicit null is accepted.
        return arrayOf(Int.serializer(), strSer.nullable, strSer)
    }

    override fun deserialize(decoder: Decoder): MediaCreatedByUi {
        // Each decoded index i sets bit i of seen: id gives 1, picture 2 and full_name 4, so a
        // complete record ends with seen equal to 7.
        var seen = 0
        var id: Int? = null
        var picture: String? = null
        var fullName: String? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break@loop
                0 -> {
                    id = input.decodeIntElement(descriptor, index)
                    seen = seen or (1 shl index)
                }
                1 -> {
                    picture = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), picture)
                    seen = seen or (1 shl index)
                }
                2 -> {
                    fullName = input.decodeStringElement(descriptor, index)
                    seen = seen or (1 shl index)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // After the structure ends, the required mask 5 is checked; input with only id and picture
        // gives seen 3, and 3 and 5 is 1, so the call throws a missing-field error.
        input.endStructure(descriptor)
        // id and full_name are required
        if ((seen and 5) != 5) throwMissingFieldException(seen, 5, descriptor)
        // The mask check means id and fullName were assigned, so these !! cannot throw.
        return MediaCreatedByUi(
            id = id!!,
            picture = picture,
            fullName = fullName!!
        )
    }

    override fun serialize(encoder: Encoder, value: MediaCreatedByUi) {
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.id)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.picture != null) output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.picture)
        output.encodeStringElement(descriptor, 2, value.fullName)
        output.endStructure(descriptor)
    }

    /**
     * Returns no serializers, matching a descriptor built without type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
