/*
 * Gets one picture from the camera or from a gallery pick, optionally crops it with uCrop, and
 * returns the path of a new PNG copy to the caller. onCreate reads the intent extras to choose the
 * target size and crop mode, then either starts the camera or gallery at once or shows two buttons
 * that route through onClick. Every path funnels the image into the shared working file picFile,
 * which is rewritten in place by rotation, gallery copy or uCrop, before startCropImage or
 * finalizeResult runs. setFileName must run before the camera launches, because the camera writes
 * into picFile through its FileProvider URI.
 */
package com.torratro.presentation;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.torratro.R;
import com.torratro.domain.utils.C;
import com.torratro.domain.utils.D;
import com.torratro.domain.utils.Lg;
import com.torratro.domain.utils.U;
import com.torratro.helpers.PermissionManager;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * On success the activity finishes with RESULT_OK and an Intent whose KEY_TEMP_PIC_PATH extra
 * holds the absolute path of a freshly named PNG; other endings either leave it open or, in direct
 * camera or gallery mode, back out on a cancelled result.
 */
public class GetPic extends AppCompatActivity implements View.OnClickListener {

    /**
     * When true, the chooser layout is hidden and the camera starts at once, and a cancelled
     * capture closes the activity; KEY_IS_GALLERY does the same for the picker.
     */
    public static final String KEY_IS_CAMERA = "_key_is_camera_capture";
    public static final String KEY_IS_GALLERY = "_key_is_gallery_chosen";
    /**
     * Crop-shape flags, checked in onCreate in the fixed order rectangular (640x360), vertical
     * (360x640), report (1000x1200, free-style), profile (1000x1000); the first true one wins.
     */
    public static final String KEY_IS_VERTICAL_RECT_PIC_CROP = "_key_is_vertical_rectangular_picture_crop_or_square";
    public static final String KEY_IS_RECT_PIC_CROP = "_key_is_rectangular_picture_crop_or_square";
    public static final String KEY_IS_REPORT_PIC_CROP = "_key_is_report_picture_crop_or_square";
    public static final String KEY_IS_PROFILE_PIC_CROP = "_key_is_profile_picture_crop_or_square";
    private static final String TAG = GetPic.class.getSimpleName();
    /**
     * A crop started by startCropImage reports back under UCrop.REQUEST_CROP, not CROP_REQ_CODE.
     */
    private static final int CAMERA_REQ_CODE = 901;
    private static final int GALLERY_REQ_CODE = 902;
    private static final int CROP_REQ_CODE = 1001;
    /**
     * Permission request codes; onRequestPermissionsResult replays the matching action once access
     * is granted.
     */
    private static final int PERM_CAMERA = 11101;
    private static final int PERM_GALLERY = 10111;
    private static final int PERM_WRITE_STORAGE = 10101;
    /**
     * Shown through PermissionManager both at startup and on every button tap while storage access
     * is missing.
     */
    private static final String REQ_STORAGE_PERM_PROMPT = "Storage-access permission must be given to get any picture.\nPlease accept it first.";
    /**
     * Static; onCreate resets it to false for each instance, and only a report crop turns
     * free-style cropping on.
     */
    public static boolean isToManualCrop = false;
    /**
     * Absent means true; false skips uCrop and returns the image as it was rotated, copied or
     * scaled.
     */
    public static final String KEY_IS_TO_PIC_CROP = "_key_is_picture_crop_or_not";
    /**
     * Key of the result extra carrying the absolute path written by storeTempImage.
     */
    public static final String KEY_TEMP_PIC_PATH = "TEMP_PIC_PATH";
    /**
     * The FileProvider URI of picFile after the camera or network-gallery paths rewrite it, or the
     * picked URI itself during a direct gallery copy.
     */
    private Uri mImageCaptureUri;
    /**
     * Set when a button is tapped while storage access is pending, so a later grant can resume
     * that action; null resumes nothing.
     */
    private TypeForStoragePermission captureTypePermission;
    /**
     * picFile is the working image that every step rewrites in place; picFileTemp is the file last
     * made by createTempFile or createFileWithDistinctName and is the one handed back.
     */
    private File picFile, picFileTemp;
    /**
     * Assigned only in setFileName, where a null or shorter-than-10-character value becomes
     * C.DEF_NAME_IMAGE_TAKEN.
     */
    private String picFileName;
    /**
     * Target width and height in pixels; onCreate always replaces these 500 defaults, and the
     * values feed the uCrop ratio and maximum size and the network-gallery scaling.
     */
    private double scaleX = 500, scaleY = 500;
    /**
     * Written on a background thread in loadNetImageFromGallery and read back on the UI thread
     * inside runOnUiThread.
     */
    private Bitmap scaledBmp;
    private boolean isToCrop = true;

    /**
     * Moves bytes in 1024-byte chunks until read returns -1; neither stream is closed here, so the
     * caller owns both, and an empty input writes nothing.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature has to come before setContentView, since window features cannot be
        // requested once content is added.
        setContentView(getLayoutResId());
        setTitle("");
        // A ColorDrawable of color 0 is fully transparent, so only the layout's own views are
        // drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Intent data = getIntent();

        // The flag is static, so it is reset here or a previous report crop's free-style setting
        // would carry over to this instance.
        isToManualCrop = false;
        // The first true shape flag wins; for example rectangular and profile both true gives
        // 640x360, and no true flag gives 400x400.
        if (data.hasExtra(KEY_IS_RECT_PIC_CROP) && data.getBooleanExtra(KEY_IS_RECT_PIC_CROP, false)) {
            scaleX = 640;
            scaleY = 360;
        } else if (data.hasExtra(KEY_IS_VERTICAL_RECT_PIC_CROP) && data.getBooleanExtra(KEY_IS_VERTICAL_RECT_PIC_CROP, false)) {
            scaleX = 360;
            scaleY = 640;
        } else if (data.hasExtra(KEY_IS_REPORT_PIC_CROP) && data.getBooleanExtra(KEY_IS_REPORT_PIC_CROP, false)) {
            scaleX = 1000;
            scaleY = 1200;
            isToManualCrop = true;
        } else if (data.hasExtra(KEY_IS_PROFILE_PIC_CROP) && data.getBooleanExtra(KEY_IS_PROFILE_PIC_CROP, false)) {
            scaleX = 1000;
            scaleY = 1000;
        } else {
            scaleX = 400;
            scaleY = 400;
        }

        // Keeps the field's default of true when the extra is absent.
        isToCrop = data.getBooleanExtra(KEY_IS_TO_PIC_CROP, isToCrop);

        findViewById(R.id.ivCameraPic).setOnClickListener(this);
        findViewById(R.id.ivFolderPic).setOnClickListener(this);
        // When the request helper returns true but storage is still not granted,
        // captureTypePermission is cleared, so a grant from this startup request resumes neither
        // action and the user must tap a button.
        if (PermissionManager.requestSinglePermission(this, WRITE_EXTERNAL_STORAGE, PERM_WRITE_STORAGE, REQ_STORAGE_PERM_PROMPT)) {
            if (ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                captureTypePermission = null;
        }
        View llGetPic = findViewById(R.id.llGetPic);

        // In direct mode the buttons are hidden and the action starts immediately; otherwise
        // nothing happens until onClick.
        if (data.hasExtra(KEY_IS_CAMERA) && data.getBooleanExtra(KEY_IS_CAMERA, false)) {
            llGetPic.setVisibility(View.GONE);
            onClickCameraCapture();
        } else if (data.hasExtra(KEY_IS_GALLERY) && data.getBooleanExtra(KEY_IS_GALLERY, false)) {
            llGetPic.setVisibility(View.GONE);
            getImageFromSDCard();
        } else {
            llGetPic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is handled in the else branch at the bottom.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case CAMERA_REQ_CODE:
                    Lg.d(TAG, "cam onActivityResult");
                    // picFile was set by setFileName before the camera was launched. If the
                    // activity is recreated while the camera is open, the field is rebuilt from
                    // the same fixed name without touching the captured file.
                    if (picFile == null) {
                        picFile = new File(C.APP_DIRECTORY.getAbsolutePath(), picFileName == null || picFileName.length() < 10 ? C.DEF_NAME_IMAGE_TAKEN : picFileName);
                    }
                    Lg.d(TAG, "picFile " + picFile.getAbsolutePath());

                    try {
                        Bitmap bmp = U.decodeFile(picFile, 500);
                        // A null bitmap is treated as an unusable capture: a toast asks for a
                        // retry and the camera is launched again, subject to its permission check.
                        if (bmp == null) {
                            D.showToastShort(this, getString(R.string.invalid_pic) + "\n" + getString(R.string.retry));
                            onClickCameraCapture();
                            return;
                        }

                        // EXIF orientation of the capture; for example ORIENTATION_ROTATE_90
                        // yields 90, so the pixels are turned 90 degrees clockwise and the image
                        // keeps its orientation once rewritten as PNG below.
                        int angle = getCorrectionAngleForCam();
                        if (angle == 0) {
                            scaledBmp = Bitmap.createBitmap(bmp);
                        } else {
                            Matrix matrix = new Matrix();

                            // createBitmap with this matrix shifts the rotated bounds back to the
                            // origin, so for 90 or 270 degrees the width and height swap, e.g.
                            // 4000x3000 becomes 3000x4000.
                            matrix.postRotate(angle);

                            scaledBmp = Bitmap.createBitmap(Bitmap.createBitmap(
                                    bmp, 0, 0, bmp.getWidth(),
                                    bmp.getHeight(), matrix, true));
                            Lg.d("", "scaled");
                        }

                        try {
                            // Overwrites the captured file at the same path; PNG is lossless, so
                            // the quality argument of 90 has no effect.
                            FileOutputStream fos = new FileOutputStream(picFile);
                            scaledBmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                            mImageCaptureUri = FileProvider.getUriForFile(
                                    this,
                                    getApplicationContext().getPackageName() + ".provider", picFile);
                            fos.close();
                        } catch (Exception e) {
                            Lg.e("Error_Sam", e.toString());
                        }
                    } catch (IOException e) {
                        Toast.makeText(this, R.string.failed_to_load, Toast.LENGTH_SHORT).show();
                        Lg.e("Camera", "IOException - Failed to load", e);
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(this, R.string.failed_to_load, Toast.LENGTH_SHORT).show();
                        Lg.e("Camera", "OOM error - Failed to load", e);
                    }

                    if (isToCrop) {
                        Lg.d(TAG, "starting crop");
                        startCropImage();
                    } else {
                        finalizeResult();
                    }
                    break;
                case GALLERY_REQ_CODE:
                    try {
                        // getPath looks up the picked URI's DATA column; a non-null result leads
                        // to a direct copy, while null hands the URI to loadNetImageFromGallery.
                        mImageCaptureUri = data.getData();
                        String newPath = getPath(mImageCaptureUri);
                        if (newPath != null) {
                            try {
                                InputStream is;
                                is = getContentResolver().openInputStream(mImageCaptureUri);
                                // getImageFromSDCard normally prepares picFile before the picker
                                // opens; it is rebuilt here only if the field is null.
                                if (picFile == null) {
                                    setFileName();
                                }
                                // Copying byte for byte into picFile means uCrop and
                                // finalizeResult read a local file instead of the provider URI.
                                OutputStream os = new FileOutputStream(picFile);
                                copyStream(is, os);
                                os.close();
                                is.close();
                            } catch (FileNotFoundException e) {
                                Lg.e(TAG, "Picasa Image, coz FileNotFoundException!", e);
                                // loadNetImageFromGallery writes picFile on a background thread,
                                // so the crop or finalize runs there once the new content is
                                // written.
                                loadNetImageFromGallery(mImageCaptureUri);
                                return;
                            }
                        } else {
                            // Picassa Image
                            Lg.d(TAG, "Picassa Image!");
                            loadNetImageFromGallery(mImageCaptureUri);
                            return;
                        }
                        if (isToCrop) {
                            Lg.d(TAG, "Gal code: starting crop");
                            startCropImage();
                        } else {
                            finalizeResult();
                        }
                    } catch (Exception e) {
                        Lg.e(TAG, "Error while creating the picture file", e);
                        Toast.makeText(this, R.string.failed_to_load, Toast.LENGTH_SHORT).show();
                        if (getIntent().getBooleanExtra(KEY_IS_GALLERY, false)) {
                            finish();
                        }
                    }

                    break;
                case CROP_REQ_CODE:

                    // An absent image-path extra ends handling without setting a result.
                    String path = data.getStringExtra("image-path");
                    Lg.d(TAG, "path = " + path);

                    if (path == null) {
                        return;
                    }
                    finalizeResult();
                    break;
                // uCrop has written its output over picFile, because input and output URIs are the
                // same, so finalizeResult reads the cropped image from there.
                case UCrop.REQUEST_CROP:
                    finalizeResult();
            }

        } else {
            // A cancelled camera or picker in direct mode backs out of the activity; in chooser
            // mode it stays open.
            if ((getIntent().hasExtra(KEY_IS_CAMERA) && getIntent().getBooleanExtra(KEY_IS_CAMERA, false))
                    || (getIntent().hasExtra(KEY_IS_GALLERY) && getIntent().getBooleanExtra(KEY_IS_GALLERY, false))) {
                super.onBackPressed();
            }
        }
    }

    /**
     * preparing to pass temp. image back
     */
    private void finalizeResult() {
        // Reads the finished picFile and copies it into a new distinctly named PNG; the path is
        // returned with RESULT_OK and the activity finishes only if that write succeeds, otherwise
        // the activity stays open.
        scaledBmp = BitmapFactory.decodeFile(picFile.getPath());
        scaledBmp = Bitmap.createBitmap(scaledBmp);
        if (storeTempImage(scaledBmp)) {
            String tempPath = picFileTemp.getAbsolutePath();
            Lg.i(TAG, "Passing back the temp. file: " + tempPath);

            Intent i = new Intent();
            i.putExtra(KEY_TEMP_PIC_PATH, tempPath);
            setResult(RESULT_OK, i);
            finish();
        } else {
            Lg.e(TAG, "Temp. pic. file creation has failed!!");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty grantResults array from an interrupted request, does nothing; a
        // grant replays the action that asked for it.
        switch (requestCode) {
            case PERM_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onClickCameraCapture();
                }
                break;
            case PERM_GALLERY:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getImageFromSDCard();
                }
                break;
            case PERM_WRITE_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes whichever button was tapped while storage access was pending.
                    if (captureTypePermission == TypeForStoragePermission.CAPTURE_PERMISSION_CAMERA)
                        onClickCameraCapture();
                    else if (captureTypePermission == TypeForStoragePermission.CAPTURE_PERMISSION_GALLERY)
                        getImageFromSDCard();
                }
                break;
        }
    }

    /**
     * final image
     *
     * @param finalBitmap bitmap to save as temp. file
     * @return return true if storing has succeeded
     */
    private boolean storeTempImage(Bitmap finalBitmap) {

        FileOutputStream out = null;

        File pictureFile = null;
        // The target always comes from createFileWithDistinctName, so each result lands in a new
        // file rather than overwriting an earlier one.
        pictureFile = createFileWithDistinctName();

        try {
            out = new FileOutputStream(pictureFile);
            // PNG at quality 100 is lossless; failure is reported only when the stream cannot be
            // opened, and an IOException on close is swallowed, so the method returns true once
            // the stream is open.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (FileNotFoundException e) {
            Lg.d(TAG, "File not found: " + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Recreates the fixed C.APP_TEMP_IMAGE_NAME file empty: an existing file is deleted and the
     * method calls itself once to create it again, while a failed delete keeps and returns the old
     * file. Sets picFileTemp as a side effect.
     */
    private File createTempFile() {

        String photoPath = C.APP_DIRECTORY.getAbsolutePath();

        String picFileName = C.APP_TEMP_IMAGE_NAME;

        Lg.d(TAG, picFileName);
        picFileTemp = new File(photoPath, picFileName);

        if (!picFileTemp.exists()) {
            try {
                if (!C.APP_DIRECTORY.exists()) {
                    C.APP_DIRECTORY.mkdirs();
                }
                if (picFileTemp.createNewFile()) {
                    Lg.d(TAG, "Temp. PicFile newly created");
                }
            } catch (IOException e) {
                Lg.d(TAG, "Exception for new creation of picFile");
                e.printStackTrace();
            }
        } else {
            Lg.d(TAG, "Temp. picFile exists. Replacing it...");
            if (picFileTemp.delete()) {
                createTempFile();
            } else {
                Lg.d(TAG, "picFile exists. Deletion failed!");
            }
        }
        return picFileTemp;
    }

    private File createFileWithDistinctName() {

        String photoPath = C.APP_DIRECTORY.getAbsolutePath();

        // Name pattern is <DIR_NAME>_img<current milliseconds>.png, so two calls in different
        // milliseconds never share a name.
        String picFileName = C.INSTANCE.getDIR_NAME() + "_img" + Calendar.getInstance().getTimeInMillis() + ".png";

        Lg.d(TAG, picFileName);
        picFileTemp = new File(photoPath, picFileName);

        if (!picFileTemp.exists()) {
            try {
                if (!C.APP_DIRECTORY.exists()) {
                    C.APP_DIRECTORY.mkdirs();
                }
                if (picFileTemp.createNewFile()) {
                    Lg.d(TAG, "Temp. PicFile newly created");
                }
            } catch (IOException e) {
                Lg.d(TAG, "Exception for new creation of picFile");
                e.printStackTrace();
            }
        } else {
            Lg.d(TAG, "Temp. picFile exists. Replacing it...");
            if (picFileTemp.delete()) {
                createTempFile();
            } else {
                Lg.d(TAG, "picFile exists. Deletion failed!");
            }
        }
        return picFileTemp;
    }


    @Override
    public void onClick(View v) {
        // If storage access is still missing after the request, the tapped action is stored for
        // onRequestPermissionsResult and nothing starts now.
        if (PermissionManager.requestSinglePermission(this, WRITE_EXTERNAL_STORAGE, PERM_WRITE_STORAGE, REQ_STORAGE_PERM_PROMPT)) {
            if (ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                captureTypePermission = v.getId() == R.id.ivCameraPic ? TypeForStoragePermission.CAPTURE_PERMISSION_CAMERA : TypeForStoragePermission.CAPTURE_PERMISSION_GALLERY;
                return;
            }
        }
        switch (v.getId()) {
            case R.id.ivCameraPic:

                onClickCameraCapture();
                break;
            case R.id.ivFolderPic:
                getImageFromSDCard();
                break;
        }
    }

    private void getImageFromSDCard() {
        setFileName();
        Intent gallIntent = new Intent(Intent.ACTION_PICK);
        gallIntent.setType("image/*");
        startActivityForResult(gallIntent, GALLERY_REQ_CODE);
    }

    /**
     * Leaves an empty file at the fixed name in picFile: an existing one is deleted and the method
     * calls itself once to create it anew, a failed delete leaves picFile on the old file, and
     * missing parent folders are created first.
     */
    private void setFileName() {

        String photoPath = C.APP_DIRECTORY.getAbsolutePath();

        if (picFileName == null || picFileName.length() < 10) {
            picFileName = C.DEF_NAME_IMAGE_TAKEN;
        }
        Lg.d(TAG, picFileName);
        picFile = new File(photoPath, picFileName);

        if (!picFile.exists()) {
            try {
                if (!C.APP_DIRECTORY.exists()) {
                    C.APP_DIRECTORY.mkdirs();
                }
                if (picFile.createNewFile()) {
                    Lg.d(TAG, "PicFile newly created");
                }
            } catch (IOException e) {
                Lg.d(TAG, "Exception for new creation of picFile");
                e.printStackTrace();
            }
        } else {
            Lg.d(TAG, "picFile exists. Replacing it...");
            if (picFile.delete()) {
                setFileName();
            } else {
                Lg.d(TAG, "picFile exists. Deletion failed!");
            }
        }
    }

    public void onClickCameraCapture() {
        // A false return means access is not yet granted; the grant then comes back through
        // PERM_CAMERA and calls this method again.
        if (!PermissionManager.requestSinglePermission(this, CAMERA, PERM_CAMERA, "Please grant camera access permission to take the picture.")) {
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        Lg.d(TAG, "cam clicked");

        try {
            // picFile must exist before launch, because its FileProvider URI goes to the camera as
            // EXTRA_OUTPUT and the CAMERA_REQ_CODE branch reads the capture from that same file.
            setFileName();
            // With storage media not mounted, a toast is shown and the camera is not launched.
            if (!U.isSDCardMounted()) {
                Toast.makeText(this, R.string.media_not_mounted, Toast.LENGTH_LONG).show();
                return;
            }
            mImageCaptureUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", picFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            Lg.d(TAG, "cam intent starting");
            startActivityForResult(intent, CAMERA_REQ_CODE);
        } catch (ActivityNotFoundException e) {
            Lg.d("Error", "Activity Not Found" + e.toString());
        }
    }

    /**
     * Maps EXIF orientation to clockwise degrees: 90, 180 or 270 for the three plain rotations,
     * and 0 for anything else, including mirrored values or a missing tag, which defaults to
     * NORMAL.
     */
    private int getCorrectionAngleForCam() throws IOException {
        ExifInterface exif = new ExifInterface(picFile.getPath());
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int angle = 0;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            angle = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            angle = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            angle = 270;
        }
        Lg.d(TAG, "angle = " + angle);
        return angle;
    }

    /**
     * Returns the DATA column of the cursor's first row; when the resolver gives no cursor at all,
     * it falls back to the URI's own path component.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String _Path = cursor.getString(column_index);
            cursor.close();
            return _Path;
        }
        // this is our fallback here
        return uri.getPath();
    }

    /**
     * Launches uCrop with picFile as both input and output, so the crop overwrites the working
     * file and reports back as UCrop.REQUEST_CROP. The ratio and maximum size both come from
     * scaleX and scaleY, e.g. 640x360 gives a 16:9 frame capped at 640 by 360 pixels; free-style
     * lets report crops change the ratio.
     */
    private void startCropImage() {

        UCrop.Options options = new UCrop.Options();

        options.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
        options.setToolbarColor(ContextCompat.getColor(this,R.color.colorPrimary));
        options.setLogoColor(ContextCompat.getColor(this,R.color.colorPrimary));
        options.setCropFrameColor(ContextCompat.getColor(this,R.color.colorPrimary));
        options.setCompressionQuality(100);
        if (isToManualCrop)
            options.setFreeStyleCropEnabled(true);

        Lg.d(TAG, "scaleX scaleY " + scaleX + " " + scaleY);

        UCrop.of(Uri.fromFile(picFile), Uri.fromFile(picFile))
                .withAspectRatio((int) scaleX, (int) scaleY)
                .withMaxResultSize((int) scaleX, (int) scaleY)
                .withOptions(options)
                .start(this);
    }

    /**
     * Handles picked images that could not be read as a local file. It continues only when the
     * provider reports a DISPLAY_NAME column. The bitmap is then loaded and scaled to exactly
     * scaleX by scaleY on a worker thread, ignoring its aspect ratio, so a 4:3 photo becomes a
     * 400x400 square by default. The UI thread then writes it over picFile and moves on to crop or
     * finalize. Failures are only printed, and the activity stays open.
     */
    private void loadNetImageFromGallery(final Uri mImageCaptureUri) {
        final String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor returnCursor = getContentResolver().query(mImageCaptureUri, filePathColumn, null, null, null);
        if (returnCursor != null) {
            returnCursor.moveToFirst();
            int displayNameIndex = returnCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);

            if (displayNameIndex != -1) {
                Thread thread = new Thread(() -> {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageCaptureUri);
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) scaleX, (int) scaleY, true);
                        scaledBmp = bitmap;
                        // Writing the file and launching uCrop or finishing are done back on the
                        // UI thread, which activity calls such as startActivity and finish need.
                        runOnUiThread(() -> {
                            try {
                                FileOutputStream fos = new FileOutputStream(picFile);
                                scaledBmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                GetPic.this.mImageCaptureUri = FileProvider.getUriForFile(GetPic.this, getApplicationContext().getPackageName() + ".provider", picFile);
                                fos.close();
                                if (isToCrop) {
                                    startCropImage();
                                } else {
                                    finalizeResult();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                thread.start();
            }
        }
        // Closing the cursor right after starting the thread is fine because the thread uses only
        // the URI.
        if (returnCursor != null) {
            returnCursor.close();
        }
    }

    /**
     * Subclasses may override this, but the layout they return must still contain ivCameraPic,
     * ivFolderPic and llGetPic, which onCreate looks up.
     */
    protected int getLayoutResId() {
        return R.layout.activity_get_pic;
    }

    /**
     * Records which action, camera or gallery, to resume once storage access is granted.
     */
    protected enum TypeForStoragePermission {
        CAPTURE_PERMISSION_CAMERA, CAPTURE_PERMISSION_GALLERY
    }
}
