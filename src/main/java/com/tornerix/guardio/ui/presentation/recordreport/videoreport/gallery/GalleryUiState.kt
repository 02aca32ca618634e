/*
 * Gallery screen states: Initial before loading ends, Empty with no items, Success with them.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.gallery

import media.GalleryItem

sealed class GalleryUiState {
    data object Initial : GalleryUiState()
    data object Empty : GalleryUiState()
    data class Success(val images: List<GalleryItem>) : GalleryUiState()
}
