/*
 * Displays a remote PDF in a vertically scrolling, zoomable reader inside a Compose view held in a
 * view-binding layout. While the reader is not yet loaded, a centered spinner is shown with it.
 * The reader state, including which document to fetch, comes from PdfRenderViewModel, so the
 * activity only renders that state.
 */
package com.torratro.presentation.qa.pdf

import com.torratro.presentation.BaseActivity
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.torratro.databinding.ActivityPdfRenderBinding
import com.rizzi.bouquet.VerticalPDFReader
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class PdfRenderActivity : Hilt_PdfRenderActivity() {

    private lateinit var binding: ActivityPdfRenderBinding

    /**
     * Dereferences the lateinit binding, so it throws if it is called before onCreate assigns
     * binding.
     */
    override fun getLayoutResId(): RelativeLayout = binding.root

    override fun getDisplayHomeAsUpEnabled(): Boolean {
        return true
    }

    private val pdfRenderViewModel: PdfRenderViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflated before super.onCreate, so binding is already set if getLayoutResId is called
        // during that call.
        binding = ActivityPdfRenderBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        supportActionBar?.title= ""
        binding.apply {
            pdfView.setContent {
                // The reader is composed on every pass so it can load. The spinner is only added
                // while isLoaded is false.
                if (!pdfRenderViewModel.pdfVerticallReaderState.isLoaded()) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator()
                    }
                }
                VerticalPDFReader(
                    state = pdfRenderViewModel.pdfVerticallReaderState,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}
