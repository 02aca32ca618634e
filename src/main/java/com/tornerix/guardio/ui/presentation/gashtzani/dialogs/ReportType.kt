/*
 * Three report kinds, whose ordinals follow declaration order: VIDEO, TEXT, VOICE.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.dialogs

enum class ReportType { VIDEO, TEXT, VOICE }
