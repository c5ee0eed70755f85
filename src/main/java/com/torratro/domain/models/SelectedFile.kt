package com.torratro.domain.models

import androidx.documentfile.provider.DocumentFile

// Data class to store information about selected file
data class SelectedFile(
    val name: String,
    val filePath: String,
    val isAudio: Boolean = false,
    var serial:Int,
    val file:DocumentFile?=null,
    val mimeType:String,
    var uploadedFileName:String="",
    var isUploaded:Boolean=false,
    var uniqueID:String="",
    var signedUrl:SignedUrl?=null
)
