package com.torratro.data.api

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.result.Result
import java.io.File

/** A repository for file upload services */
object FileUploadApiService {

    /**
     * API to upload file
     * @param uploadUrl the signed S3 url
     * @param file the file to be uploaded
     * @param progressHandler handles progress listens on bytes flow and triggers the function
     * @param responseHandler the handler to handle success /failure of the request
     *
     * */
    fun uploadFileToS3(
        uploadUrl: String,
        file: File,
        progressHandler: ((Long, Long) -> Unit)?,
        responseHandler: (Result<ByteArray, FuelError>) -> Unit
    ): Request = if (progressHandler != null) {
        // The progress handler is called with bytes sent so far and total bytes.
        Fuel.put(uploadUrl).body(file).requestProgress(progressHandler).response(responseHandler)
    } else {
        // Without a handler the request goes out with no progress callbacks; the response handler
        // alone gets the result.
        Fuel.put(uploadUrl).body(file).response(responseHandler)
    }
}
