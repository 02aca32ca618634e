/*
 * Lets a kotlinx.serialization map deserializer read a JsonObject as one flat run of alternating
 * keys and values. decodeElementIndex advances a shared position, and the element lookups then
 * read that position.
 */
package app.json.tree

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Decodes a JSON object as a map: even positions yield a key, odd positions the value stored under it.
class JsonObjectDecoder(json: Json, override val value: JsonObject) : JsonTreeDecoder(json, value) {
    private val keys = value.keys.toList()
    private val elementCount: Int get() = keys.size * 2
    private var position = -1

    /**
     * The choice depends on position, not on the tag. An even position returns the key text
     * itself; an odd one returns the value stored under that key.
     */
    override fun currentElement(tag: String): JsonElement = if (position % 2 == 0) JsonPrimitive(tag) else value.getValue(tag)
    override fun elementName(descriptor: SerialDescriptor, index: Int): String = keys[index / 2]
    override fun endStructure(descriptor: SerialDescriptor) {}

    /**
     * Returns 0 up to 2*keys-1 and then stops. Two keys give 0, 1, 2, 3 and then DONE, while an
     * empty object returns DONE at once.
     */
    override fun decodeElementIndex(descriptor: SerialDescriptor): Int = if (position < elementCount - 1) ++position else CompositeDecoder.Companion.DECODE_DONE
}
