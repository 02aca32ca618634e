package model

/**
 * How the waveform (app.chart.DrawBarChart) folds several amplitudes into one bar.
 */
enum class AggregationMode { Average, Min, Max }
