/*
 * Retries a sent request only when the response status is a server error from 500 through 599, so
 * 503 retries and 404 does not.
 */
package net.torbeto

import request.SentRequest
import response.HttpRequestBody

object RetryOnServerErrorPredicate : (RetryDecisionContext, SentRequest, HttpRequestBody) -> Boolean {

    override fun invoke(context: RetryDecisionContext, request: SentRequest, response: HttpRequestBody): Boolean {
        val status = response.status.value
        return status in 500 until 600
    }
}
