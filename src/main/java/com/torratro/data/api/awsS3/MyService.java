/*
 * Receives start intents that name an S3 key, a local file and an operation, and passes the file
 * to a TransferUtility for download or upload. For an upload it also stores the file's url under a
 * fresh numeric key in the key map that Util keeps in shared preferences, then attaches a listener
 * that broadcasts the result. The values read from each intent are copied into that listener when
 * it is built, so each upload reports its own data. onCreate must run first because it builds the
 * TransferUtility that every command uses.
 */
package com.torratro.data.api.awsS3;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.torratro.domain.utils.Lg;
import com.torratro.domain.utils.U;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * Service that uploads or downloads a file through TransferUtility
 * and records the urls of uploaded files in the key map.
 */

public class MyService extends Service {

    private static final String TAG = MyService.class.getSimpleName();


    /**
     * These are extra names shared with Util's upload helpers; the three public ones are also
     * extras of the UPLOADING broadcast.
     */
    public static final String FILE_NAME = "file_name";
    public static final String DELETE_ON_COMPLETION = "delete_on_completion";
    public static final String INTENT_FILE_TRACKER = "intent_file_tracker";
    static final String KEY_S3_FOLDER_NAME = "s3_folder_name_key";
    static final String INTENT_TRANSFER_OPERATION = "transferOperation";
    static final String TRANSFER_OPERATION_DOWNLOAD = "download";
    static final String TRANSFER_OPERATION_UPLOAD = "upload";
    static final String INTENT_KEY_NAME = "key";
    static final String INTENT_FILE = "file";
    private TransferUtility transferUtility;
    private String uploadedKey = "";
    private String uploadedUrl = "";
    private boolean deleteOnCompletion = false;
    /**
     * -1 means no tracker; it is only overwritten when an intent carries INTENT_FILE_TRACKER, so
     * otherwise it keeps the value from the previous command.
     */
    private int fileTracker = -1;

    private File file;

    public MyService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Util util = new Util();
        transferUtility = util.getTransferUtility(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system gets a null intent; there is nothing to
        // transfer, so it just stays sticky.
        if (intent == null) {
            return START_STICKY;
        }
        // The S3 key is whatever the caller put under INTENT_KEY_NAME (the upload helpers in Util
        // pass the file name), inside the remote folder when one is given.
        String intentKey = intent.getStringExtra(INTENT_KEY_NAME);
        file = (File) intent.getSerializableExtra(INTENT_FILE);
        String operation = intent.getStringExtra(INTENT_TRANSFER_OPERATION);
        // Reset on every command so an earlier delete request does not carry over.
        deleteOnCompletion = false;
        if (intent.hasExtra(DELETE_ON_COMPLETION)) {
            if (intent.getBooleanExtra(DELETE_ON_COMPLETION, false)) {
                deleteOnCompletion = true;
            }
        }
        // Folder "reports" and key "a.txt" give "reports/a.txt"; a missing folder, or one
        // U.isEmpty rejects, leaves the key unchanged.
        String s3folderName = intent.getStringExtra(KEY_S3_FOLDER_NAME);
        if (s3folderName != null) {
            if (!U.isEmpty(s3folderName)) intentKey = s3folderName + "/" + intentKey;
        }
        if (intent.hasExtra(INTENT_FILE_TRACKER)) {
            fileTracker = intent.getIntExtra(INTENT_FILE_TRACKER, -1);
        }
        // Only the latest key is kept; each command overwrites it.
        SharedPreferences prefs = getSharedPreferences("test", MODE_PRIVATE);
        prefs.edit().putString("key", intentKey)
                .apply();
        // A missing or unknown operation starts no transfer.
        if (operation != null) {
            switch (operation) {
                case TRANSFER_OPERATION_DOWNLOAD:
                    Lg.d(TAG, "Downloading " + intentKey);
                    // No listener is attached to downloads, so they send no broadcast.
                    transferUtility.download(intentKey, file);
                    break;
                case TRANSFER_OPERATION_UPLOAD:
                    TransferObserver observer;
                    try {
                        Lg.d(TAG, "Uploading " + intentKey);
                        observer = transferUtility.upload(intentKey, file);
                        Util util = new Util();
                        HashMap<String, String> keyMap = util.getKeyMap(getApplicationContext());
                        // This increments the persisted lastKey counter (4 becomes "5"), and the
                        // map then gets "5" mapped to the bucket head + "/" + key.
                        String nextKey = util.getNextKeyAndSave(getApplicationContext());
                        keyMap.put(nextKey, util.getFileUrl(observer.getKey()));
                        // The listener is given these values when it is created, so it reports
                        // this upload's own values.
                        uploadedKey = observer.getKey();
                        uploadedUrl = util.getFileUrl(uploadedKey);
                        Lg.d("showReport " + intentKey, "saved " + observer.getKey());
                        // The whole map is written back as one JSON string.
                        util.saveKeyMap(keyMap, getApplicationContext());
                        observer.setTransferListener(new UploadListener(uploadedUrl, deleteOnCompletion,
                                file, fileTracker));
                    } catch (Exception e) {
                        // If any step before setTransferListener throws, no listener is attached
                        // and this upload sends no broadcast.
                        e.printStackTrace();
                    }


                    break;
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * A {@link TransferListener} class that can listen to a upload task and be notified
     * when the status changes.
     */
    private class UploadListener implements TransferListener {

        private final String url;
        private final boolean delete;
        private final File uploadFile;
        private final int tracker;

        private UploadListener(String url, boolean delete, File uploadFile, int tracker) {
            this.url = url;
            this.delete = delete;
            this.uploadFile = uploadFile;
            this.tracker = tracker;
        }

        @Override
        public void onError(int id, Exception e) {
            // Errors are only logged; they send no broadcast.
            Lg.e(TAG, "onError: " + id, e);
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            Lg.d(TAG, String.format(Locale.ENGLISH, "onProgressChanged: %d, total: %d, current: %d",
                    id, bytesTotal, bytesCurrent));
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            // Broadcasts the final upload state to the receiver
            Lg.d(TAG, "onStateChanged: " + id + ", " + state);
            // Only COMPLETED and CANCELED are broadcast. Other states are only logged. UploadState
            // is 1 for completed and 0 for canceled.
            if (state == TransferState.COMPLETED || state == TransferState.CANCELED) {
                Intent intent = new Intent();
                intent.setAction("UPLOADING");
                intent.putExtra("UploadState", (state == TransferState.COMPLETED) ? 1 : 0);
                intent.putExtra("UploadUrl", url);
                intent.putExtra(DELETE_ON_COMPLETION, delete);
                // The service deletes nothing itself; the path and the delete flag let the
                // receiver act on the local file.
                intent.putExtra(FILE_NAME, uploadFile.getAbsolutePath());
                intent.putExtra(INTENT_FILE_TRACKER, tracker);
                sendBroadcast(intent);
            }
        }
    }
}
