/*
 * Converts NotificationResponse to and from a serialized structure of 15 snake_case elements. The
 * descriptor fixes each element's index, name and optionality, and childSerializers, deserialize
 * and serialize all use those same indices 0 to 14 in the same order. Decoding takes elements in
 * whatever order the decoder yields them and records each index it sees in a bitmask. It then
 * rejects input that lacks any required element. Encoding always writes the nine required elements
 * and writes each optional nullable one only when it is non-null or the format asks for defaults.
 */
package app.notification.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Nested serializers are fetched once when the file loads and are shared by childSerializers,
 * deserialize and serialize.
 */
private val CategoryResponseSerializer = CategoryResponse.serializer()
private val CreatedByResponseSerializer = CreatedByResponse.serializer()
private val ContentObjectInfoResponseSerializer = ContentObjectInfoResponse.serializer()

/**
 * The opt-ins are needed because GeneratedSerializer, PluginGeneratedSerialDescriptor and
 * throwMissingFieldException are internal or experimental library API.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object NotificationResponseSerializer : GeneratedSerializer<NotificationResponse> {
    // The last constructor argument, 15, is the element count and must equal the number of
    // addElement calls; each call's position becomes that element's index, and its boolean marks
    // whether the element may be absent from input.
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.tornerix.guardio.data.datasource.remote.auth.model.NotificationResponse", this@NotificationResponseSerializer, 15).apply {

        addElement("id", false)
        addElement("title", false)
        addElement("message", false)
        addElement("notification_type", false)
        addElement("is_read", false)
        addElement("is_delivered", false)
        addElement("priority", false)
        addElement("created_at", false)
        // updated_at is optional because the property defaults to null.
        addElement("updated_at", true)
        // read_at is nullable but has no default in the data class, so it is required: the key
        // must be present even if its value is null.
        addElement("read_at", false)
        // Elements 10 to 14 are optional, matching their null defaults.
        addElement("category", true)
        addElement("recipient_name", true)
        addElement("created_by", true)
        addElement("meta_data", true)
        addElement("content_object_info", true)
    }

    // Entries must line up index by index with the descriptor elements; the nullable wrappers mark
    // the elements whose property type allows null.
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        val nullableStringSerializer = stringSerializer.nullable

        return arrayOf(
            Int.serializer(),                                 // id : Int
            stringSerializer,                                 // title : String
            stringSerializer,                                 // message : String
            stringSerializer,                                 // notificationType : String
            Boolean.serializer(),                             // isRead : Boolean
            Boolean.serializer(),                             // isDelivered : Boolean
            Int.serializer(),                                 // priority : Int
            stringSerializer,                                 // createdAt : String
            nullableStringSerializer,                         // updatedAt : String?
            stringSerializer.nullable,                        // readAt : String?
            CategoryResponseSerializer.nullable,              // category
            stringSerializer.nullable,                        // recipientName
            CreatedByResponseSerializer.nullable,             // createdBy
            stringSerializer.nullable,                        // metaData
            ContentObjectInfoResponseSerializer.nullable,     // contentObjectInfo
        )
    }

    // Reads elements until the decoder reports that the structure is done, then checks the
    // required fields and builds the object.
    override fun deserialize(decoder: Decoder): NotificationResponse {
        val descriptor = descriptor
        val dec = decoder.beginStructure(descriptor)


        // These are placeholders until the matching element is read; a zero or false cannot show
        // that a value was absent, so presence is tracked in bits rather than by null checks.
        var id = 0
        var title: String? = null
        var message: String? = null
        var notificationType: String? = null
        var isRead = false
        var isDelivered = false
        var priority = 0
        var createdAt: String? = null
        var updatedAt: String? = null
        var readAt: String? = null
        var category: CategoryResponse? = null
        var recipientName: String? = null
        var createdBy: CreatedByResponse? = null
        var metaData: String? = null
        var contentObjectInfo: ContentObjectInfoResponse? = null




        var loop = true
        // Bit n is set once element n has been decoded; for example, input holding only id and
        // title leaves bits = 0b11 = 3.
        var bits = 0

        while (loop) {
            // decodeElementIndex returns the index of the next element present in input, or -1
            // when none remain; a key that appears twice is decoded again and its later value is
            // assigned over the earlier one, and any other index throws UnknownFieldException.
            when (val i = dec.decodeElementIndex(descriptor)) {
                -1 -> loop = false
                0 -> {
                    id = dec.decodeIntElement(descriptor, 0)
                    bits = bits or (1 shl 0)
                }
                1 -> {
                    title = dec.decodeStringElement(descriptor, 1)
                    bits = bits or (1 shl 1)
                }
                2 -> {
                    message = dec.decodeStringElement(descriptor, 2)
                    bits = bits or (1 shl 2)
                }
                3 -> {
                    notificationType = dec.decodeStringElement(descriptor, 3)
                    bits = bits or (1 shl 3)
                }
                4 -> {
                    isRead = dec.decodeBooleanElement(descriptor, 4)
                    bits = bits or (1 shl 4)
                }
                5 -> {
                    isDelivered = dec.decodeBooleanElement(descriptor, 5)
                    bits = bits or (1 shl 5)
                }
                6 -> {
                    priority = dec.decodeIntElement(descriptor, 6)
                    bits = bits or (1 shl 6)
                }
                7 -> {
                    createdAt = dec.decodeStringElement(descriptor, 7)
                    bits = bits or (1 shl 7)
                }
                8 -> {
                    updatedAt = dec.decodeNullableSerializableElement(descriptor, 8, String.serializer(), updatedAt)
                    bits = bits or (1 shl 8)
                }
                9 -> {
                    // An explicit null for read_at still sets bit 9 and so satisfies the required
                    // check; only a missing key fails it.
                    readAt = dec.decodeNullableSerializableElement(descriptor, 9, String.serializer(), readAt)
                    bits = bits or (1 shl 9)
                }
                10->{
                    category = dec.decodeNullableSerializableElement(descriptor, 10, CategoryResponseSerializer, category)
                    bits = bits or (1 shl 10)
                }
                11 -> {
                    recipientName = dec.decodeNullableSerializableElement(descriptor, 11, String.serializer(), recipientName)
                    bits = bits or (1 shl 11)
                }
                12 -> {
                    createdBy = dec.decodeNullableSerializableElement(descriptor, 12, CreatedByResponseSerializer, createdBy)
                    bits = bits or (1 shl 12)
                }
                13 -> {
                    metaData = dec.decodeNullableSerializableElement(descriptor, 13, String.serializer(), metaData)
                    bits = bits or (1 shl 13)
                }
                14 -> {
                    contentObjectInfo = dec.decodeNullableSerializableElement(descriptor, 14, ContentObjectInfoResponseSerializer, contentObjectInfo)
                    bits = bits or (1 shl 14)
                }
                else -> throw UnknownFieldException(i)
            }
        }

        // The structure is closed before the required-field check, so a missing field is reported
        // only after all input for this object has been consumed.
        dec.endStructure(descriptor)

        // Elements 0..7 and 9 (read_at) are required
        if ((bits and 0x2ff) != 0x2ff) {
            // Example: a payload lacking read_at leaves bits at 0xff; 0xff and 0x2ff gives 0xff,
            // not 0x2ff, so the exception reports which required elements are missing.
            throwMissingFieldException(bits, 0x2ff, descriptor)
        }

        // These non-null assertions cannot fail, because the mask check guarantees that elements
        // 1, 2, 3 and 7 were decoded and their string decodes never return null.
        return NotificationResponse(
            id = id,
            title = title!!,
            message = message!!,
            notificationType = notificationType!!,
            isRead = isRead,
            isDelivered = isDelivered,
            priority = priority,
            createdAt = createdAt!!,
            updatedAt = updatedAt,
            readAt=readAt,
            category = category,
            recipientName = recipientName,
            createdBy = createdBy,
            metaData = metaData,
            contentObjectInfo = contentObjectInfo

        )

    }

    // Writes elements in index order, with the required ones written unconditionally.
    override fun serialize(encoder: Encoder, value: NotificationResponse) {
        val descriptor = descriptor
        val enc = encoder.beginStructure(descriptor)

        enc.encodeIntElement(descriptor, 0, value.id)
        enc.encodeStringElement(descriptor, 1, value.title)
        enc.encodeStringElement(descriptor, 2, value.message)
        enc.encodeStringElement(descriptor, 3, value.notificationType)
        enc.encodeBooleanElement(descriptor, 4, value.isRead)
        enc.encodeBooleanElement(descriptor, 5, value.isDelivered)
        enc.encodeIntElement(descriptor, 6, value.priority)
        enc.encodeStringElement(descriptor, 7, value.createdAt)

        // An optional element holding null is omitted unless the format asks for defaults; for
        // example, with default encoding off and updatedAt null, no updated_at key is written.
        if (enc.shouldEncodeElementDefault(descriptor, 8) || value.updatedAt != null) {
            enc.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.updatedAt)
        }


        // read_at is written even when null, so the output always carries the key that deserialize
        // requires.
        enc.encodeNullableSerializableElement(descriptor, 9, String.serializer(),value.readAt )
        // Elements 10 to 14 follow the same omit-when-null rule as updated_at.
        if (enc.shouldEncodeElementDefault(descriptor, 10) || value.category != null) {
            enc.encodeNullableSerializableElement(descriptor,10, CategoryResponseSerializer, value.category)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 11) || value.recipientName != null) {
            enc.encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.recipientName)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 12) || value.createdBy != null) {
            enc.encodeNullableSerializableElement(descriptor, 12, CreatedByResponseSerializer, value.createdBy)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 13) || value.metaData != null) {
            enc.encodeNullableSerializableElement(descriptor, 13, String.serializer(), value.metaData)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 14) || value.contentObjectInfo != null) {
            enc.encodeNullableSerializableElement(descriptor, 14, ContentObjectInfoResponseSerializer, value.contentObjectInfo)
        }


        enc.endStructure(descriptor)
    }

    // NotificationResponse has no type parameters, so no serializers are supplied.
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
