/*
 * Holds one download's identity, source url and local file, plus mutable progress state.
 */
package com.torratro.model

import java.io.File

class DownloadFile(
    var id: String,
    var title: String,
    var group: String,
    var url: String,
    var file: File
) {
    var isDownloading = false
    var progress = 0
}
