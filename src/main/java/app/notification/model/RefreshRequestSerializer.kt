/*
 * Converts RefreshRequest to and from a structure with a single required string element, refresh,
 * at index 0. Decoding tracks presence in a one-bit mask and throws if the element never appeared,
 * while encoding always writes it.
 */
package app.notification.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object RefreshRequestSerializer : GeneratedSerializer<RefreshRequest> {
    /**
     * The element count of 1 matches the single addElement call, and false marks refresh as
     * required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.tornerix.guardio.data.datasource.remote.auth.model.RefreshTokenRequest", this@RefreshRequestSerializer, 1).apply {
        addElement("refresh", false)

    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer()
        )
    }

    /**
     * Returns once decodeElementIndex gives -1; any index other than 0 throws
     * UnknownFieldException.
     */
    override fun deserialize(decoder: Decoder): RefreshRequest {
        val descriptor = descriptor
        val dec = decoder.beginStructure(descriptor)

        var refresh: String? = null

        var loop = true
        var bits = 0

        while (loop) {
            when (val i = dec.decodeElementIndex(descriptor)) {
                -1 -> loop = false
                0 -> {
                    refresh = dec.decodeStringElement(descriptor, 0)
                    bits = bits or (1 shl 0)
                }

                else -> throw UnknownFieldException(i)
            }
        }

        dec.endStructure(descriptor)

        // "refresh" is required
        if ((bits and 1) != 1) {
            // With refresh absent, bits stays 0, and 0 and 1 gives 0, so the exception is thrown
            // before any object is built.
            throwMissingFieldException(bits, 1, descriptor)
        }

        // The assertion holds because bit 0 is set only after decodeStringElement has returned a
        // string.
        return RefreshRequest(
            refresh = refresh!!,

        )
    }

    override fun serialize(encoder: Encoder, value: RefreshRequest) {
        val descriptor = descriptor
        val enc = encoder.beginStructure(descriptor)

        enc.encodeStringElement(descriptor, 0, value.refresh)

        enc.endStructure(descriptor)
    }

    /**
     * RefreshRequest has no type parameters, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }

}
