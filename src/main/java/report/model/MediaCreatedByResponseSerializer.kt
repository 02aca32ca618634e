/*
 * Converts MediaCreatedByResponse to and from three elements, id, picture and full_name, at fixed
 * indices 0 to 2. deserialize reads elements in whatever order the decoder yields them, records
 * each in a bit mask, and rejects objects that lack id or full_name. serialize writes the elements
 * back in index order and leaves out a null picture unless the format encodes defaults.
 */
package report.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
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
object MediaCreatedByResponseSerializer : KSerializer<MediaCreatedByResponse> {
    /**
     * The element order sets the indices 0, 1 and 2 that both deserialize and serialize switch on.
     * Only picture is marked optional, so it is the only element a decoder may leave out.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.tornerix.guardio.data.datasource.remote.report.model.MediaCreatedByResponse"
    ) {
        element("id", Int.serializer().descriptor)
        element("picture", String.serializer().nullable.descriptor, isOptional = true)
        element("full_name", String.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): MediaCreatedByResponse =
        decoder.decodeStructure(descriptor) {
            // Bit mask of elements read: 1 for id, 2 for picture, 4 for full_name.
            var seen = 0
            var id: Int? = null
            var picture: String? = null
            var fullName: String? = null

            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break
                    0 -> {
                        id = decodeIntElement(descriptor, index)
                        seen = seen or 1
                    }
                    1 -> {
                        picture = decodeNullableSerializableElement(
                            descriptor,
                            index,
                            String.serializer().nullable,
                            picture
                        )
                        seen = seen or 2
                    }
                    2 -> {
                        fullName = decodeStringElement(descriptor, index)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            // "id" and "full_name" are required
            if ((seen and 5) != 5) {
                // Mask 5 is 1 and 4 together. For input with only id and picture, seen is 3, and 3
                // and 5 gives 1, so this throws a MissingFieldException naming full_name.
                throwMissingFieldException(seen, 5, descriptor)
            }

            // Passing the mask check means id and fullName were both assigned, so neither !! meets
            // null.
            MediaCreatedByResponse(
                id = id!!,
                picture = picture,
                fullName = fullName!!
            )
        }

    override fun serialize(encoder: Encoder, value: MediaCreatedByResponse) {
        encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.id)
            // A null picture is skipped unless the format encodes defaults. This matches the
            // optional element, which deserialize leaves as null when it is absent.
            if (shouldEncodeElementDefault(descriptor, 1) || value.picture != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    1,
                    String.serializer().nullable,
                    value.picture
                )
            }
            encodeStringElement(descriptor, 2, value.fullName)
        }
    }
}
