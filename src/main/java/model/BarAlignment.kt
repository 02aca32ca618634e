package model

/**
 * Where the waveform's bars (app.chart.BarsDrawer) stand in the canvas height.
 */
enum class BarAlignment { Top, Center, Bottom }
