package appsetting

import app.network.NoHeaderHttpClientWrapper
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppVersionResponse(
    @SerialName("version_code") val versionCode: Int
)

/**
 * App settings; the version check needs no session, so it goes through the NO_HEADER client.
 */
class AppSettingRepository(
    private val noHeaderClient: NoHeaderHttpClientWrapper,
) {
    /**
     * The newest version code the server offers.
     */
    suspend fun getAppVersion(): Result<Int?> = runCatching {
        noHeaderClient.client.get("https://api.service.example/api/config/app-version/").body<AppVersionResponse>().versionCode
    }
}
