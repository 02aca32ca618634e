/*
 * Adapts a kotlinx.serialization serializer to DataStore. Reading decodes the whole file as UTF-8
 * JSON; writing encodes the value and writes its bytes.
 */
package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import java.io.InputStream
import java.io.OutputStream

/**
 * Stores one value as a JSON document. Before anything is written the store holds defaultValue.
 */
class JsonStoreSerializer<T>(
    private val json: Json,
    private val serializer: KSerializer<T>,
    override val defaultValue: T
) : Serializer<T> {

    override suspend fun readFrom(input: InputStream): T = try {
        // Reads the whole stream into memory before decoding.
        json.decodeFromString(serializer, input.readBytes().decodeToString())
    } catch (e: SerializationException) {
        // Wrapping the error as CorruptionException hands it to DataStore's corruption handler,
        // when one is set. Other exceptions, such as I/O failures, pass through unchanged.
        throw CorruptionException("Unreadable JSON store", e)
    }

    override suspend fun writeTo(t: T, output: OutputStream) {
        output.write(json.encodeToString(serializer, t).encodeToByteArray())
    }
}
