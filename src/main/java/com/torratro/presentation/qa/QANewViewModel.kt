/*
 * Keeps the list of attachment files for a question form and uploads each one as it is added. An
 * image is compressed and wrapped as an UploadFile, then appended to the state flow. A signed URL
 * is requested for the entry's MIME type, and the file is then sent to it. While the upload runs,
 * the entry's display name carries a progress suffix. Success stores the key and marks the entry
 * completed, while failure removes the entry. Entries are matched by id, and every change
 * publishes a fresh list. The class also loads one question by id and reports a 0/1/2 upload
 * status for images, audio and PDFs.
 */
package com.torratro.presentation.qa

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.fuel.core.Request
import com.torratro.domain.models.Question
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
class QANewViewModel @Inject constructor(
    private val application: Application,
    private val repository: RetinaRepository
) :
    AndroidViewModel(application) {
    /**
     * Holds the request returned by the most recent uploadFileToS3 call, so each new upload
     * overwrites it.
     */
    private var fileUploadRequest: Request? = null
    /**
     * Backing list of attachments, matched by id. Each mutation copies the current value and
     * publishes the new list.
     */
    private val _uploadedFiles = MutableStateFlow(listOf<UploadFile>())
    val uploadedFiles: StateFlow<List<UploadFile>> get() = _uploadedFiles.asStateFlow()

    fun compressImage(imageFile: File) {
        viewModelScope.launch {
            try {
                // The compressed copy, not the picked file, is what gets uploaded and later
                // deleted.
                val compressedImageFile = Compressor.compress(application.applicationContext, imageFile)
                // The id is the current time in milliseconds. The MIME type is "image/" plus the
                // extension, except that "jpg" becomes "image/jpeg". For example, x.jpg gives
                // image/jpeg and x.png gives image/png.
                val uploadFile =
                    UploadFile(System.currentTimeMillis(),compressedImageFile.name, "", "image/${if (compressedImageFile.extension == "jpg") "jpeg" else compressedImageFile.extension}", compressedImageFile)
                addSelectedFile(uploadFile)
                Log.e("QANewViewModel", "compressImage: $uploadFile")
            } catch (e: Exception) {
                // Any compression error is only logged, and no entry is added or uploaded.
                Log.e("QANewViewModel", "compressImage: ", e)
            }
        }
    }

    /**
     * Adds the entry before its upload starts, so the UI shows it at once. The same file is not
     * checked for duplicates.
     */
    fun addSelectedFile(selectedFile: UploadFile) {
        Lg.d("NOID","addSelectedFile called -> $selectedFile")
        viewModelScope.launch {
            val uploadedFileList = _uploadedFiles.value.toMutableList()
            uploadedFileList.add(selectedFile)
            _uploadedFiles.update {
                uploadedFileList
            }
            generateNewsUploadUrl(selectedFile)
        }
    }

    /**
     * Removes the first entry whose id matches. If no entry matches, the list is republished
     * unchanged, but the given local file is still deleted.
     */
    fun removeFile(removedFile: UploadFile) {
        try {
            val uploadedFileList = _uploadedFiles.value.toMutableList()
            val index = uploadedFileList.indexOfFirst { it.id == removedFile.id }
            if (index >= 0) {
                uploadedFileList.removeAt(index)
            }
            _uploadedFiles.update {
                uploadedFileList
            }
            removedFile.selectedFile.delete()
        } catch (e: Exception) {
            Log.e("QANewViewModel", "removeFile: ", e)
        }
    }

    private fun generateNewsUploadUrl(
        selectedFile: UploadFile
    ) {
        viewModelScope.launch {
            // The signed URL is requested for the file's MIME type. On failure the entry is
            // dropped, as for a failed upload.
            when (val signedUrl = repository.getSignedUrl(selectedFile.fileType)) {
                is Resource.Failure -> {
                    _uploadedFiles.update { list -> list.filterNot { it.id == selectedFile.id } }
                }

                is Resource.Success -> {
                    uploadFile(signedUrl.data, selectedFile)
                }
            }
        }
    }

    private fun uploadFile(
        signedUrl: SignedUrl,
        selectedFile: UploadFile,
    ) {
        Log.e("QANewViewModel", "uploadFileKey: ${signedUrl.key}")
        // The two lambdas are the progress and completion callbacks. Each one re-reads the current
        // list and looks the entry up by id, so an entry removed in the meantime is skipped.
        fileUploadRequest = repository.uploadFileToS3(
            signedUrl.signedUrl,
            selectedFile.selectedFile,
            { progress, total ->
                val progressPercentage = (progress.toFloat() / total) * 100
                // Progress is progress / total × 100, formatted to two decimals with
                // Locale.ENGLISH so the separator is a dot. For example, 512 of 2048 turns "a.png"
                // into "a.png 25.00%". The suffix is built from the original fileName, so suffixes
                // do not pile up.
                val uploadedFileList = _uploadedFiles.value.toMutableList()
                val index = uploadedFileList.indexOfFirst { it.id == selectedFile.id }
                if (index >= 0) {
                    val item = uploadedFileList.removeAt(index)
                    uploadedFileList.add(
                        index,
                        item.copy(
                            fileName = "${selectedFile.fileName} ${
                                String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    progressPercentage
                                )
                            }%", isUploadCompleted = false
                        )
                    )
                    Log.e(
                        "QANewViewModel", "uploadFile: progress: $progressPercentage ${signedUrl.key}"
                    )
                    _uploadedFiles.update { uploadedFileList }
                }
            },
            { result ->
                when (result) {
                    is com.github.kittinunf.result.Result.Success -> {
                        // On success the entry gets its original name back, the signed URL's key
                        // as uploadedFilePath and isUploadCompleted = true. The local compressed
                        // file is deleted only when the entry is still in the list.
                        val uploadedFileList = _uploadedFiles.value.toMutableList()
                        val index = uploadedFileList.indexOfFirst { it.id == selectedFile.id }
                        if (index >= 0) {
                            val item = uploadedFileList.removeAt(index)
                            uploadedFileList.add(
                                index,
                                item.copy(
                                    fileName = selectedFile.fileName,
                                    uploadedFilePath = signedUrl.key,
                                    isUploadCompleted = true
                                )
                            )
                            _uploadedFiles.update { uploadedFileList }
                            Log.e(
                                "QANewViewModel",
                                "uploadFile: success ${signedUrl.key}"
                            )
                            selectedFile.selectedFile.delete()
                        }
                    }

                    is com.github.kittinunf.result.Result.Failure -> {
                        // On failure the entry is dropped from the list, but the local file is not
                        // deleted here.
                        val uploadedFileList = _uploadedFiles.value.toMutableList()
                        val index = uploadedFileList.indexOfFirst { it.id == selectedFile.id }
                        if (index >= 0) {
                            uploadedFileList.removeAt(index)
                        }
                        Log.e("QANewViewModel", "uploadFile: failed")
                        _uploadedFiles.update { uploadedFileList }
                    }
                }
            })

    }

    fun clearAll() {
        // Empties the list without deleting any local files.
        _uploadedFiles.update { listOf() }
    }

    /**
     * Starts as Question.none and changes only after a successful fetch.
     */
    private val _questionDetails = MutableStateFlow(Question.none)
    val questionDetails: StateFlow<Question> get() = _questionDetails.asStateFlow()
    /**
     * A failed fetch leaves the previously loaded question in place.
     */
    fun getQuestionDetailsFromID(questionID: String) {
        viewModelScope.launch {
            when (val questionListResource = repository.getQuestionById(questionID)) {
                is Resource.Failure -> {}
                is Resource.Success -> {
                    Log.e("MyList", "getVodIdsForMyList: ${questionListResource.data}")
                    _questionDetails.update {
                        questionListResource.data
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole list, for example to restore entries from elsewhere. No uploads are
     * started.
     */
    fun updateUploadFiles(uploadedFiles: List<UploadFile>) {
        _uploadedFiles.update {
            uploadedFiles
        }
    }

    // The hasUploaded* checks return 0 while a matching file is still uploading,
    // 1 when a matching file is present, and 2 when there is none.
    fun hasUploadedImages():Int {
        // The first check uses contains because a name with a progress suffix, such as "a.png
        // 40.00%", no longer ends with the extension. A new entry that is not yet completed also
        // matches, so the result is 0. Once the upload succeeds, the name is back to "a.png", the
        // endsWith check matches, and the result is 1.
        if (_uploadedFiles.value.any { (!it.isUploadCompleted) && (it.fileName.contains("jpeg", true) ||
                    it.fileName.contains("jpg", true) || it.fileName.contains("png", true)) }) {
            return 0
        } else if (_uploadedFiles.value.any {
                it.fileName.endsWith("jpeg", true) || it.fileName.endsWith("jpg", true) || it.fileName.endsWith("png", true)
            }) {
            return 1
        } else {
            return 2
        }
    }

    /**
     * Uses the same 0/1/2 scheme and contains-then-endsWith order as the image check, for wav, mp3
     * and aac.
     */
    fun hasUploadedAudio():Int {
        if (_uploadedFiles.value.any { (!it.isUploadCompleted) && (it.fileName.contains("wav", true) ||
                    it.fileName.contains("mp3", true) || it.fileName.contains("aac", true)) }) {
            return 0
        } else if (_uploadedFiles.value.any {
                it.fileName.endsWith("wav", true) || it.fileName.endsWith("mp3", true) || it.fileName.endsWith("aac", true)
            }) {
            return 1
        } else {
            return 2
        }
    }

    /**
     * Uses the same scheme with only pdf, so "doc.pdf 10.00%" gives 0 and a finished "doc.pdf"
     * gives 1.
     */
    fun hasUploadedDocument():Int {
        if (_uploadedFiles.value.any { (!it.isUploadCompleted) && (it.fileName.contains("pdf", true)) }) {
            return 0
        } else if (_uploadedFiles.value.any {
                it.fileName.endsWith("pdf", true)
            }) {
            return 1
        } else {
            return 2
        }
    }

    fun printFileList() {
        // Logs each entry's current display name and completion flag, including any progress
        // suffix.
        _uploadedFiles.value.forEach {
            Log.e("QANewViewModel", "printFileList: it.fileName =${it.fileName} isUploadCom-> ${it.isUploadCompleted}")
        }
    }

}
