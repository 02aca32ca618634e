/*
 * Reads the gallery items on the IO dispatcher when the view model is created, and publishes the
 * result into a StateFlow that starts at Initial. The read happens only in init and no method
 * repeats it, so captures made later appear only in a new instance.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.gallery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.CameraFileDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The captured photos and videos, newest first, read once when the gallery opens.
 */
class GalleryViewModel(
    private val fileDataSource: CameraFileDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {
    private val _uiState = MutableStateFlow<GalleryUiState>(GalleryUiState.Initial)
    val uiState = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            val images = withContext(ioDispatcher) { fileDataSource.galleryItems() }
            // An empty list maps to Empty, so Success always carries at least one item.
            _uiState.value = if (images.isEmpty()) GalleryUiState.Empty else GalleryUiState.Success(images)
        }
    }
}
