package com.tornerix.guardio.report

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.File

/**
 * The stub backend (stubs/server.py) on a free port for one test, with clients whose absolute
 * https://api.*.example URLs are sent to it, signed in as the seed's first guard.
 */
class ReportStubServer : AutoCloseable {
    private val process: Process = ProcessBuilder("python3", "stubs/server.py", "--port", "0")
        .directory(File(System.getProperty("user.dir")))
        .redirectErrorStream(true)
        .start()
    val port: Int = process.inputStream.bufferedReader().readLine()!!.substringAfterLast(':').trim().toInt()

    private val token: String = runBlocking {
        client(json = true, token = null).use { client ->
            client.post("https://api.service.example/api/auth/jwt/login/") {
                setBody(mapOf("username" to "09120000001", "password" to "guard1pass"))
            }.body<JsonObject>()["access"]!!.jsonPrimitive.content
        }
    }

    /** The report client (JSON) and the upload client (multipart) of report.ReportRepository. */
    fun reportClient() = client(json = true, token = token)
    fun mediaClient() = client(json = false, token = token)

    /** The server's list of the guard's reports. */
    fun reports(): JsonObject = runBlocking {
        reportClient().use { it.get("https://api.fieldwatch.example/api/patrol/report/m/").body() }
    }

    private fun client(json: Boolean, token: String?) = HttpClient(OkHttp) {
        expectSuccess = true
        install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) }
        install(createClientPlugin("ToStub") {
            onRequest { request, _ ->
                request.url.protocol = URLProtocol.HTTP
                request.url.host = "127.0.0.1"
                request.url.port = port
            }
        })
        defaultRequest {
            if (json) contentType(ContentType.Application.Json)
            token?.let { bearerAuth(it) }
        }
    }

    override fun close() {
        process.destroy()
        process.waitFor()
    }
}
