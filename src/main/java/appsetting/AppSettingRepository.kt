package appsetting

import app.network.NoHeaderHttpClientWrapper
import domain.CheckVersionData
import domain.toCheckVersionData
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppVersionResponse(
    @SerialName("version_code") val versionCode: Int,
    val required: Boolean = false
)

/**
 * App settings; the version check needs no session, so it goes through the NO_HEADER client.
 */
class AppSettingRepository(
    private val noHeaderClient: NoHeaderHttpClientWrapper,
) {
    /**
     * The update dialog for the newest version the server offers, or null while this app is that new.
     */
    suspend fun getAppVersion(): Result<CheckVersionData?> = runCatching {
        noHeaderClient.client.get("https://api.service.example/api/config/app-version/").body<AppVersionResponse>()
            .let { it.versionCode.toCheckVersionData(it.required) }
    }
}
