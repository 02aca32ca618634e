/*
 * Carries the optional response whose headers the retry delay computations read.
 */
package net.torbeto

import request.RequestSpec
import response.HttpRequestBody

class RetryContext(
    request: RequestSpec,
    val response: HttpRequestBody?
)
