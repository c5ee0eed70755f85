/*
 * A mutable record of one download that tracks whether it is running and its progress.
 */
package com.torratro.domain.models.old

import java.io.File

class DownloadFile(var id: String, var title: String, var group: String, var url: String, var file: File) {
    var isDownloading: Boolean = false
    var progress: Int = 0
}
