/*
 * Exposes the request and the optional response of one retry attempt.
 */
package net.torbeto

import request.RequestSpec
import response.HttpRequestBody

class RetryAttemptInfo(
    val request: RequestSpec,
    retryCount: Int,
    val response: HttpRequestBody?,
    cause: Throwable?
)
