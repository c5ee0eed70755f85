/*
 * Keeps the list of attachments for a question being edited and uploads each one through a signed
 * URL. An image goes through compressImage, which compresses it and builds an UploadFile with a
 * MIME type. addSelectedFile then appends it to the shared StateFlow list and asks the repository
 * for a signed URL, and uploadFile sends the file while rewriting that same entry. Every later
 * step finds its entry by id, so an entry removed or replaced in the meantime is skipped, not
 * restored. Progress shows as a percent suffix on the name, success stores the key and deletes the
 * local copy, and failure drops the entry.
 */
package com.torratro.presentation.qa

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.result.Result
import com.torratro.domain.models.SignedUrl
import com.torratro.domain.models.UploadFile
import com.torratro.domain.repositories.RetinaRepository
import com.torratro.domain.utils.Lg
import com.torratro.utilities.Resource
import id.zelory.compressor.Compressor
import java.io.File
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class EditQuestionViewModel @Inject constructor(
    private val application: Application,
    private val repository: RetinaRepository
) : AndroidViewModel(application) {
    /**
     * Holds the request returned by the latest uploadFile call; each new upload overwrites it.
     */
    private var fileUploadRequest: Request? = null

    /**
     * Entries are matched by id everywhere below, so ids must stay unique within the list.
     */
    private val _uploadedFiles = MutableStateFlow<List<UploadFile>>(emptyList())
    val uploadedFiles: StateFlow<List<UploadFile>> = _uploadedFiles.asStateFlow()

    fun compressImage(imageFile: File) {
        viewModelScope.launch {
            try {
                val compressedImageFile = Compressor.compress(application.applicationContext, imageFile)

                compressedImageFile.let { file ->

                    var fileType = file.extension
                    // Maps the "jpg" extension to "jpeg", so "photo.jpg" gives "image/jpeg" and
                    // "shot.png" gives "image/png".
                    if (fileType == "jpg") fileType = "jpeg"
                    fileType = "image/$fileType"
                    val selectedFile =
                        UploadFile(System.currentTimeMillis(), file.name, "", fileType, file)
                    addSelectedFile(selectedFile)
                    Log.e("QANewViewModel", "compressImage: $selectedFile")
                }
            } catch (e: Exception) {
                // A compression failure is only logged, and nothing is added to the list.
                Log.e("QANewViewModel", "compressImage: ", e)
            }
        }
    }

    fun addSelectedFile(selectedFile: UploadFile) {
        Lg.d("NOID", "addSelectedFile called -> $selectedFile")

        // Ensure state update happens on a coroutine scope
        viewModelScope.launch {
            // Update StateFlow safely
            val currentList = _uploadedFiles.value.toMutableList()
            // The entry is appended before the URL request starts, so the failure filter and the
            // progress lookups can find it.
            currentList.add(selectedFile)

            _uploadedFiles.value = currentList

            // Generate upload URL after updating the list
            generateNewsUploadUrl(selectedFile)
        }
    }

    /**
     * Removing does not stop an upload already running: its later callbacks find no matching id
     * and change nothing.
     */
    fun removeFile(removedFile: UploadFile) {
        try {
            val updatedList = _uploadedFiles.value.toMutableList()

            // Find index by ID
            val indexToRemove = updatedList.indexOfFirst { it.id == removedFile.id }

            // Remove the item safely if found
            if (indexToRemove >= 0) {
                // If the id is not found, the list is reassigned unchanged, but the local file is
                // still deleted below.
                updatedList.removeAt(indexToRemove)
            }

            // Update StateFlow
            _uploadedFiles.value = updatedList

            // Delete the file
            removedFile.selectedFile.delete()
        } catch (e: Exception) {
            Log.e("QANewViewModel", "removeFile: ", e)
        }
    }

    /**
     * On failure the entry is dropped from the list; on any other result the file stays listed
     * with no upload started.
     */
    private fun generateNewsUploadUrl(selectedFile: UploadFile) {
        viewModelScope.launch {
            // The MIME type built in compressImage is sent to request the signed URL.
            val temp = repository.getSignedUrl(selectedFile.fileType)
            when (temp) {
                is Resource.Failure -> {
                    // update applies the filter to the latest list value.
                    _uploadedFiles.update { list -> list.filterNot { it.id == selectedFile.id } }
                }

                is Resource.Success -> {
                    val tempUrl = temp.data
                    uploadFile(tempUrl, selectedFile)
                }

                else -> {
                }
            }
        }
    }

    private fun uploadFile(signedUrl: SignedUrl, selectedFile: UploadFile) {
        fileUploadRequest = repository.uploadFileToS3(
            signedUrl.signedUrl,
            selectedFile.selectedFile,
            { bytesWritten, totalBytes ->
                val progress = (bytesWritten.toFloat() / totalBytes) * 100

                // Create a new list to trigger StateFlow update
                val updatedList = _uploadedFiles.value.toMutableList()
                // Progress is bytesWritten / totalBytes * 100, so 512 of 2048 bytes gives 25.0 and
                // the name "a.jpeg 25.00%".
                val index = updatedList.indexOfFirst { it.id == selectedFile.id }

                // An entry removed meanwhile is not brought back by a progress event.
                if (index >= 0) {
                    // The suffix is built from the original selectedFile name, so repeated events
                    // replace it rather than stacking. Reinserting at the same index keeps the
                    // list order.
                    val updatedFile = updatedList.removeAt(index).copy(
                        fileName = "${selectedFile.fileName} ${String.format(Locale.ENGLISH, "%.2f", progress)}%",
                        isUploadCompleted = false
                    )

                    updatedList.add(index, updatedFile) // Reinsert with updated values
                    Log.e("QANewViewModel", "uploadFile: progress: $progress")
                    _uploadedFiles.value = updatedList // Update StateFlow
                }
            },
            {
                when (it) {
                    is Result.Success -> {
                        val updatedList = _uploadedFiles.value.toMutableList()
                        val index = updatedList.indexOfFirst { it.id == selectedFile.id }

                        if (index >= 0) {
                            // Restores the plain name, records the storage key and marks the entry
                            // complete.
                            val updatedFile = updatedList.removeAt(index).copy(
                                fileName = selectedFile.fileName,
                                uploadedFilePath = signedUrl.key,
                                isUploadCompleted = true
                            )

                            updatedList.add(index, updatedFile) // Reinsert with updated values
                            _uploadedFiles.value = updatedList // Update StateFlow

                            Log.e("QANewViewModel", "uploadFile: success ${signedUrl.key}")
                            // The local file is deleted only when the entry is still listed.
                            selectedFile.selectedFile.delete() // Delete the file from storage
                        }
                    }

                    is Result.Failure -> {
                        val updatedList = _uploadedFiles.value.toMutableList()
                        val index = updatedList.indexOfFirst { it.id == selectedFile.id }

                        if (index >= 0) {
                            // On failure the entry is dropped, but the local file is not deleted
                            // here.
                            updatedList.removeAt(index) // Remove the file from the list
                        }

                        Log.e("QANewViewModel", "uploadFile: failed")
                        _uploadedFiles.value = updatedList // Update StateFlow
                    }
                }
            }
        )
    }

    fun clearAll() {
        // Only empties the list: no files are deleted and running uploads are not stopped.
        _uploadedFiles.value = emptyList()
    }

    fun updateUploadFiles(uploadFiles: List<UploadFile>) {
        // Replaces the list wholesale, and running upload callbacks then match ids against the new
        // list.
        _uploadedFiles.value = uploadFiles
    }
}
