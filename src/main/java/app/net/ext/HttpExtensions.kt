/*
 * Extension helpers that read timestamps and identifiers from a ByteBufferReader and rebuild an
 * HTTP request around new body content.
 */
package app.net.ext

import app.http.HttpRequest
import app.http.HttpRequestBodyWriter
import app.http.HttpRequestBuilder
import app.http.HttpRequestHeaders
import app.id.ClassId
import app.id.Identifier
import app.io.ByteBufferReader
import io.ktor.utils.io.ByteReadChannel

/**
 * Arguments are evaluated left to right, so seconds are read before nanos, and each read gets the
 * same existingBytes.
 */
internal fun ByteBufferReader.readTimestamp(existingBytes: Int): ClassId =
    TimestampFactory.create(readSeconds(existingBytes), readNanos(existingBytes))

internal fun ByteBufferReader.readIdentifier(existingBytes: Int): Identifier =
    Identifier.of(readRawIdentifier(existingBytes))

// Builds a new request on the same client that carries the given content.
internal fun HttpRequestBuilder.buildRequestWithBody(content: ByteReadChannel): HttpRequest {
        // Headers and body are attached after construction because each takes the new request as
        // its owner.
        val request = HttpRequest(client)
        request.headers = HttpRequestHeaders(request, requestData())
        request.body = HttpRequestBodyWriter(request, content, requestBody())
        return request
    }
