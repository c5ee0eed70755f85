/*
 * Keeps the list of files attached to a reply and uploads each one as soon as it is added.
 * addSelectedFile appends the entry, then asks the repository for a signed URL, and on success
 * uploadFile sends the file with progress and result callbacks. Each callback finds the matching
 * entry by id in the shared state flow and rewrites it: progress adds a percentage to its name,
 * success restores the name and records the signed URL key, and either kind of failure removes it.
 * removeFile and clearAll edit the same list directly.
 */
package com.torratro.presentation.qa

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.result.Result
import com.torratro.domain.models.SignedUrl
import com.torratro.domain.models.UploadFile
import com.torratro.domain.repositories.RetinaRepository
import com.torratro.utilities.Resource
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ReplyViewModel @Inject constructor(
    private val repository: RetinaRepository
) : ViewModel() {


    /**
     * Each change copies the current list, edits the copy and publishes it, so collectors always
     * receive a new list instance.
     */
    private val _uploadedFiles: MutableStateFlow<List<UploadFile>> =
        MutableStateFlow(emptyList())
    val uploadedFiles: StateFlow<List<UploadFile>> get() = _uploadedFiles.asStateFlow()


    /**
     * Holds the request from the most recent uploadFile call; each new upload overwrites it.
     */
    private var fileUploadRequest: Request? = null

    fun addSelectedFile(selectedFile: UploadFile) {
        viewModelScope.launch {

            // Duplicate ids are not checked, so the same id can be appended twice; the callbacks
            // then only update the first match.
            val updatedList = _uploadedFiles.value.toMutableList()

            updatedList.add(selectedFile)
            _uploadedFiles.update { updatedList }
            // The signed URL is fetched after the entry is shown, so the file appears before any
            // upload starts; a failed signed-URL request drops the entry again.
            generateNewsUploadUrl(selectedFile)
        }
    }

    /**
     * Removing an id that is not listed still republishes an unchanged copy and still deletes the
     * local file; any exception thrown here is logged and swallowed.
     */
    fun removeFile(removedFile: UploadFile) {
        try {
            val updatedList = _uploadedFiles.value.toMutableList()
            val existingIndex = updatedList.indexOfFirst { it.id == removedFile.id }
            if (existingIndex >= 0) {
                updatedList.removeAt(existingIndex)
            }
            _uploadedFiles.update { updatedList }
            removedFile.selectedFile.delete()
        } catch (e: Exception) {
            Log.e("QANewViewModel", "removeFile: ", e)
        }
    }


    /**
     * Runs in its own coroutine, so the caller returns before the signed URL arrives.
     */
    private fun generateNewsUploadUrl(selectedFile: UploadFile) {
        viewModelScope.launch {
            when (val response = repository.getSignedUrl(selectedFile.fileType)) {
                is Resource.Success -> {
                    uploadFile(response.data, selectedFile)
                }

                is Resource.Failure -> _uploadedFiles.update { list -> list.filterNot { it.id == selectedFile.id } }
            }
        }
    }

    private fun uploadFile(signedUrl: SignedUrl, selectedFile: UploadFile) {
        fileUploadRequest = repository.uploadFileToS3(signedUrl.signedUrl, selectedFile.selectedFile,
            progressHandler = { readBytes, totalBytes ->
                val progress = (readBytes.toFloat() / totalBytes.toFloat()) * 100
                val updatedList = _uploadedFiles.value.toMutableList()

                val existingIndex = updatedList.indexOfFirst { it.id == selectedFile.id }
                if (existingIndex >= 0) {
                    // With readBytes 512 and totalBytes 2048, progress is 25.0 and the name
                    // becomes the original name plus " 25.00%"; building it from
                    // selectedFile.fileName keeps suffixes from piling up.
                    val updatedFile = updatedList.removeAt(existingIndex).copy(
                        fileName = selectedFile.fileName + " " + String.format(
                            Locale.ENGLISH,
                            "%.2f",
                            progress
                        ) + "%",
                        isUploadCompleted = false
                    )
                    // Reinserting at the same index keeps the list order stable while progress
                    // updates arrive.
                    updatedList.add(existingIndex, updatedFile)
                    Log.e("QANewViewModel", "uploadFile: progress: $progress")
                    _uploadedFiles.update { updatedList }
                }
            },

            responseHandler = { callbackResult ->

                when (callbackResult) {
                    is Result.Failure -> {
                        val updatedList = _uploadedFiles.value.toMutableList()

                        val existingIndex = updatedList.indexOfFirst { it.id == selectedFile.id }
                        if (existingIndex >= 0) {
                            updatedList.removeAt(existingIndex)
                        }
                        Log.e("QANewViewModel", "uploadFile: failed")
                        _uploadedFiles.update { updatedList }
                    }

                    is Result.Success -> {
                        val updatedList = _uploadedFiles.value.toMutableList()

                        val existingIndex = updatedList.indexOfFirst { it.id == selectedFile.id }
                        // If the entry was removed or cleared during the upload, the success
                        // result changes nothing and the local file is not deleted here.
                        if (existingIndex >= 0) {
                            val updatedFile =
                                updatedList.removeAt(existingIndex).copy(
                                    fileName = selectedFile.fileName,
                                    uploadedFilePath = signedUrl.key,
                                    isUploadCompleted = true
                                )
                            updatedList.add(existingIndex, updatedFile)


                            _uploadedFiles.update { updatedList }
                            Log.e("QANewViewModel", "uploadFile: success")
                            // The local copy is deleted only after the completed entry has been
                            // published.
                            selectedFile.selectedFile.delete()
                        }
                    }
                }

            })
    }

    /**
     * Pending uploads keep running; their callbacks then find no entry and change nothing.
     */
    fun clearAll(){
        _uploadedFiles.update { emptyList() }
    }

}
