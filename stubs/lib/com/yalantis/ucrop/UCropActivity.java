/*
 * Stand-in for uCrop's crop screen (com.github.yalantis:ucrop, jitpack only), which no registry here
 * serves. It shows no UI: it decodes the source image, takes the largest centred region of the
 * requested aspect ratio, scales it down to fit the maximum result size, writes it as JPEG with the
 * requested quality to the output Uri, and finishes with RESULT_OK, or RESULT_CANCELED with the
 * Throwable under UCrop.EXTRA_ERROR when that fails.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    private static final String TAG = "UCropActivity";
    private static final int DEFAULT_COMPRESS_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            crop(inputUri, outputUri,
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f),
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0),
                    intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, DEFAULT_COMPRESS_QUALITY));
            // Only the output Uri is returned; uCrop's result also carries the crop's aspect
            // ratio, image size and offsets.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri));
        } catch (Exception | OutOfMemoryError e) {
            Log.e(TAG, "Cropping " + inputUri + " failed", e);
            // uCrop reports a failure with UCrop.RESULT_ERROR (96); this stub uses
            // RESULT_CANCELED, which uCrop gives when the user backs out.
            setResult(RESULT_CANCELED, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private void crop(Uri inputUri, Uri outputUri, float ratioX, float ratioY,
                      int maxWidth, int maxHeight, int quality) throws IOException {
        if (inputUri == null || outputUri == null) {
            throw new IllegalArgumentException("Input or output Uri is missing");
        }
        // The bounds first, so a big picture is decoded only as large as the result needs.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(inputUri, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Cannot decode " + inputUri);
        }
        int[] fullCrop = cropSize(bounds.outWidth, bounds.outHeight, ratioX, ratioY);
        int[] fullResult = resultSize(fullCrop[0], fullCrop[1], ratioX, ratioY, maxWidth, maxHeight);
        int sampleSize = 1;
        while (fullCrop[0] / (sampleSize * 2) >= fullResult[0] && fullCrop[1] / (sampleSize * 2) >= fullResult[1]) {
            sampleSize *= 2;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        // The source is read completely before the output is opened, as both may be the same file.
        Bitmap source = decode(inputUri, decodeOptions);
        if (source == null) {
            throw new IOException("Cannot decode " + inputUri);
        }

        int[] crop = cropSize(source.getWidth(), source.getHeight(), ratioX, ratioY);
        int[] result = resultSize(crop[0], crop[1], ratioX, ratioY, maxWidth, maxHeight);
        int left = (source.getWidth() - crop[0]) / 2;
        int top = (source.getHeight() - crop[1]) / 2;
        Matrix matrix = new Matrix();
        matrix.setScale(result[0] / (float) crop[0], result[1] / (float) crop[1]);
        Bitmap cropped = Bitmap.createBitmap(source, left, top, crop[0], crop[1], matrix, true);

        OutputStream out = getContentResolver().openOutputStream(outputUri, "wt");
        if (out == null) {
            throw new IOException("Cannot write " + outputUri);
        }
        try {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("Cannot encode the cropped image");
            }
        } finally {
            out.close();
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** Width and height of the largest region of ratioX:ratioY inside width x height. */
    private static int[] cropSize(int width, int height, float ratioX, float ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            return new int[]{width, height};
        }
        float ratio = ratioX / ratioY;
        if (width > height * ratio) {
            return new int[]{Math.max(1, Math.round(height * ratio)), height};
        }
        return new int[]{width, Math.max(1, Math.min(height, Math.round(width / ratio)))};
    }

    /**
     * Scales width x height down, keeping its ratio, to fit maxWidth x maxHeight; never up. The
     * limiting side gets exactly its maximum and the other side follows the requested ratio, so a
     * 16:9 crop limited to 640x360 is 640x360 and not 639x360.
     */
    private static int[] resultSize(int width, int height, float ratioX, float ratioY, int maxWidth, int maxHeight) {
        float scaleX = maxWidth > 0 ? maxWidth / (float) width : Float.MAX_VALUE;
        float scaleY = maxHeight > 0 ? maxHeight / (float) height : Float.MAX_VALUE;
        if (scaleX >= 1f && scaleY >= 1f) {
            return new int[]{width, height};
        }
        float ratio = ratioX > 0 && ratioY > 0 ? ratioX / ratioY : width / (float) height;
        if (scaleX <= scaleY) {
            int h = Math.max(1, Math.round(maxWidth / ratio));
            return new int[]{maxWidth, maxHeight > 0 ? Math.min(h, maxHeight) : h};
        }
        int w = Math.max(1, Math.round(maxHeight * ratio));
        return new int[]{maxWidth > 0 ? Math.min(w, maxWidth) : w, maxHeight};
    }
}
