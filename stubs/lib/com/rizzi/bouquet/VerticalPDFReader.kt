// Stand-in for the Bouquet PDF reader (io.github.grizzi91:bouquet), which no registry here serves:
// downloads the remote PDF into the cache, renders each page with android.graphics.pdf.PdfRenderer
// and shows the pages in a vertical list (pinch zoom when the state allows it).
package com.rizzi.bouquet

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun VerticalPDFReader(state: VerticalPdfReaderState, modifier: Modifier) {
    val context = LocalContext.current
    BoxWithConstraints(modifier = modifier) {
        val widthPx = with(LocalDensity.current) { maxWidth.toPx() }.toInt().coerceAtLeast(1)
        LaunchedEffect(state, widthPx) {
            if (!state.loading && !state.isLoaded()) {
                state.loading = true
                val bitmaps = withContext(Dispatchers.IO) {
                    // A failed download or render is caught here: the reader shows no pages and
                    // the state is still marked loaded. Bouquet's own reader keeps such a failure
                    // in its state's error instead.
                    runCatching { renderPages(context, state.resource, widthPx) }.getOrDefault(emptyList())
                }
                state.pages.clear()
                state.pages.addAll(bitmaps)
                state.loading = false
                state.loaded.value = true
            }
        }
        var scale by remember { mutableFloatStateOf(1f) }
        val transformState = rememberTransformableState { zoomChange, _, _ ->
            scale = (scale * zoomChange).coerceIn(1f, 5f)
        }
        val zoomModifier =
            if (state.isZoomEnable) Modifier.transformable(transformState).graphicsLayer(scaleX = scale, scaleY = scale)
            else Modifier
        LazyColumn(modifier = zoomModifier) {
            items(state.pages) { page ->
                Image(
                    bitmap = page.asImageBitmap(),
                    contentDescription = null,
                    contentScale = ContentScale.FillWidth,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
                )
            }
        }
    }
}

private fun download(context: Context, resource: ResourceType): File {
    val remote = resource as ResourceType.Remote
    val file = File(context.cacheDir, "bouquet_" + remote.url.hashCode() + ".pdf")
    val connection = URL(remote.url).openConnection() as HttpURLConnection
    try {
        connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
    } finally {
        connection.disconnect()
    }
    return file
}

private fun renderPages(context: Context, resource: ResourceType, widthPx: Int): List<Bitmap> {
    val file = download(context, resource)
    val pages = ArrayList<Bitmap>()
    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { fd ->
        PdfRenderer(fd).use { renderer ->
            for (i in 0 until renderer.pageCount) {
                renderer.openPage(i).use { page ->
                    val height = (widthPx.toLong() * page.height / page.width).toInt().coerceAtLeast(1)
                    val bitmap = Bitmap.createBitmap(widthPx, height, Bitmap.Config.ARGB_8888)
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    pages.add(bitmap)
                }
            }
        }
    }
    return pages
}
