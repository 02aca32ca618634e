/*
 * Enumerates three sources a video report can be opened from, and parses a source back from its
 * exact name string.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport

enum class OpenVideoReportSource {
    REPORTED_LIST_ROUTE,
    GASHT_NOGHTEI_ROUTE,
    GASHT_TRACK_ROUTE;

    companion object {
        /**
         * Matching is exact and case-sensitive, and any other string throws IllegalStateException
         * through error().
         */
        fun from(value: String): OpenVideoReportSource {
            return when (value) {
                "REPORTED_LIST_ROUTE" -> REPORTED_LIST_ROUTE
                "GASHT_NOGHTEI_ROUTE" -> GASHT_NOGHTEI_ROUTE
                "GASHT_TRACK_ROUTE" -> GASHT_TRACK_ROUTE
                else -> error("No type match!")
            }
        }
    }
}
