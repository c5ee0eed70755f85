package com.torratro.data.api.awsS3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torratro.domain.utils.C;
import com.torratro.domain.utils.Lg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;

/**
 * The cached clients are instance fields, so each new Util starts with empty caches and builds
 * them again.
 */
public class Util {

    public static final String TAG = Util.class.getSimpleName();
    private TransferUtility sTransferUtility;
    private AmazonS3Client sS3Client;
    private AWSCredentialsProvider sMobileClient;

    private static final String PREFS_NAME = "upload_report_Pref";

    // Starts TransferService to perform the TransferNetworkLossHandler in the
    // background. This method is safe to call multiple times since calling a
    // started service has no impact.
    private void startTransferService(Context context) {
        context.startService(new Intent(context, TransferService.class));
    }

    // Gets the singleton {@link AWSCredentialsProvider} which allows us to use AWS APIs.
    private AWSCredentialsProvider getCredProvider(Context context) {
        if (sMobileClient == null) {
            // Blocks the calling thread until initialize reports back. MyService.onCreate calls
            // this, so that thread is the main thread.
            final CountDownLatch latch = new CountDownLatch(1);
            AWSMobileClient.getInstance().initialize(context, new Callback<UserStateDetails>() {
                @Override
                public void onResult(UserStateDetails result) {
                    latch.countDown();
                }

                @Override
                public void onError(Exception e) {
                    Log.e(TAG, "onError: ", e);
                    // Counting down on error too keeps await from hanging; the instance is then
                    // cached even though initialisation failed.
                    latch.countDown();
                }
            });

            try {
                latch.await();
                sMobileClient = AWSMobileClient.getInstance();
            } catch (InterruptedException e) {
                // On interrupt sMobileClient stays null, so null is returned and the next call
                // tries again.
                e.printStackTrace();
            }
        }
        return sMobileClient;
    }

    /// Gets the cached {@link AmazonS3Client} which allows us to interact with the S3 APIs
    // from the Android SDK.
    private AmazonS3Client getS3Client(Context context) {
        if (sS3Client == null) {
            sS3Client = new AmazonS3Client(getCredProvider(context));
            try {
                // Reads "Region" from the "S3TransferUtility" section of the AWS configuration. If
                // that lookup throws JSONException, the client keeps its default region.
                final String region = (new AWSConfiguration(context))
                        .optJsonObject("S3TransferUtility")
                        .getString("Region");

                sS3Client.setRegion(Region.getRegion(region));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return sS3Client;
    }

    // Gets the cached {@link TransferUtility} which allows us to use
    // TransferUtility from the Android SDK.
    TransferUtility getTransferUtility(Context context) {
        if (sTransferUtility == null) {
            sTransferUtility = TransferUtility.builder()
                    .context(context)
                    .s3Client(getS3Client(context))
                    .awsConfiguration(new AWSConfiguration(context))
                    .build();
        }

        return sTransferUtility;
    }

    // Convert bytes to Kilo bytes or Mega bytes or Giga bytes depending on the
    // size of the file for readability.
    private String getBytesString(long bytes) {
        // The first division happens before any check, so KB is the smallest unit. Example: 300
        // bytes gives "0.29 KB"; 1,048,576 gives 1024 KB, which is not below 512, so "1.00 MB".
        final String[] size = {"KB", "MB", "GB", "TB"};
        double currentBytes = bytes;
        for (int i = 0; i < size.length; i++) {
            currentBytes = currentBytes / 1024.0;
            if (currentBytes < 512.0) {
                return String.format(Locale.ENGLISH, "%.2f", currentBytes) + " " + size[i];
            }
        }
        // Reached only at 512 TB or more.
        return "";
    }

    // Converts the Uri we get from the action of opening a file into a File that
    // can be uploaded.
    public File copyContentUriToFile(Context context, Uri uri) throws IOException {
        final InputStream inputStream = context.getContentResolver().openInputStream(uri);
        // getDir gives an app-private directory. The random UUID name keeps copies from colliding,
        // and it also becomes the upload key.
        File externalCacheDir = context.getDir("SampleImagesDir", Context.MODE_PRIVATE);
        final File file = new File(externalCacheDir, UUID.randomUUID().toString());
        file.createNewFile();

        final FileOutputStream fileOutputStream = new FileOutputStream(file);

        final byte[] buf = new byte[2046];
        int len;
        while ((len = inputStream.read(buf)) != -1) {
            fileOutputStream.write(buf, 0, len);
        }
        fileOutputStream.flush();
        fileOutputStream.close();

        return file;
    }

    // A method to add the important parts of a TransferObserver to a Map
    void fillMap(Map<String, Object> map, TransferObserver observer, boolean isChecked) {
        // Example: 512 of 2048 bytes gives 25. With a total of 0, the double division gives NaN
        // (cast to 0) or Infinity (cast to Integer.MAX_VALUE).
        int progress = (int) ((double) observer.getBytesTransferred() * 100 / observer
                .getBytesTotal());
        map.put("id", observer.getId());
        map.put("checked", isChecked);
        map.put("fileName", observer.getAbsoluteFilePath());
        map.put("progress", progress);
        map.put("bytes",
                getBytesString(observer.getBytesTransferred()) + "/"
                        + getBytesString(observer.getBytesTotal()));
        map.put("state", observer.getState());
        map.put("percentage", progress + "%");
    }

    String getFileUrl(String Key) {
        Lg.d(TAG, "file url " + C.DEF_BUCKET_HEAD + "" + "/" + Key);
        // The key is appended as is, with no encoding.
        return (C.DEF_BUCKET_HEAD + "/" + Key);
    }

    public URL getUrlFromString(String url) {
        URL downloadUrl;
        try {
            downloadUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Callers get null for a malformed string.
            downloadUrl = null;
        }
        return downloadUrl;
    }

    /**
     * Saves last usedKey to shared Preferences
     *
     * @param lastKey
     * @param context
     */
    private void saveLastKey(int lastKey, Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt("lastKey", lastKey)
                .apply();
    }

    public int getLastKey(Context context) {
        // Defaults to 0, so the first getNextKeyAndSave returns "1".
        int lastKey = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("lastKey", 0);
        return lastKey;
    }

    /**
     * Increments lastKey and returns the new value to assure unique key file name to be inserted
     *
     * @param context
     * @return
     */
    String getNextKeyAndSave(Context context) {
        int key = getLastKey(context);
        // Example: stored 4, saves 5, returns "5". The value is read back after apply, which
        // updates the in-memory preferences at once.
        key++;
        saveLastKey(key, context);
        return String.valueOf(getLastKey(context));
    }

    void saveKeyMap(HashMap<String, String> keyMap, Context context) {
        Gson gson = new Gson();
        String hashMapString = gson.toJson(keyMap);
        //save in shared prefs
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("hashString", hashMapString)
                .apply();
    }

    public HashMap<String, String> getKeyMap(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        HashMap<String, String> retrievedMap;
        Gson gson = new Gson();
        String hmString = preferences.getString("hashString", "oopsDintWork");
        // The sentinel means the map was never saved. The first call creates it with "lastKey" ->
        // "0" and persists it. Counter keys start at "1", so they never replace that entry.
        if (hmString.equalsIgnoreCase("oopsDintWork")) {
            //empty return the map
            retrievedMap = new HashMap<>();
            retrievedMap.put("lastKey", "0");
            saveKeyMap(retrievedMap, context);
            return retrievedMap;
        } else {
            java.lang.reflect.Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            retrievedMap = gson.fromJson(hmString, type);
            return retrievedMap;
        }
    }


    /**
     * Begins file upload with Intent service
     *
     * @param context
     * @param file             file to be uploaded
     * @param remoteFolderName remote folder name
     */
    public void beginUploadInBackground(Context context, File file, String remoteFolderName) {
        // Starts the upload TransferNetworkLossHandler in the background.
        this.startTransferService(context);

        Intent intent = new Intent(context, MyService.class);
        // The S3 key is the file name inside remoteFolderName (MyService joins them).
        intent.putExtra(MyService.INTENT_KEY_NAME, file.getName());
        intent.putExtra(MyService.INTENT_TRANSFER_OPERATION, MyService.TRANSFER_OPERATION_UPLOAD);
        intent.putExtra(MyService.INTENT_FILE, file);
        intent.putExtra(MyService.KEY_S3_FOLDER_NAME, remoteFolderName);
        context.startService(intent);
    }

    /**
     * Same as above, plus a tracker that the service echoes back in its broadcast; without it the
     * broadcast carries -1.
     */
    public void beginUploadInBackground(Context context, File file, String remoteFolderName, int fileTracker) {
        // Starts the upload TransferNetworkLossHandler in the background.
        this.startTransferService(context);

        Intent intent = new Intent(context, MyService.class);
        intent.putExtra(MyService.INTENT_KEY_NAME, file.getName());
        intent.putExtra(MyService.INTENT_TRANSFER_OPERATION, MyService.TRANSFER_OPERATION_UPLOAD);
        intent.putExtra(MyService.INTENT_FILE, file);
        intent.putExtra(MyService.KEY_S3_FOLDER_NAME, remoteFolderName);
        intent.putExtra(MyService.INTENT_FILE_TRACKER, fileTracker);
        context.startService(intent);
    }

    /**
     * Uploads the File to s3 bucker if it exists.
     * Marks the upload so that the local file is deleted once uploading completes.
     *
     * @param context
     * @param file
     * @param remoteFolderName
     */
    public void beginUploadInBackgroundAndDeleteOnCompletion(Context context, File file, String remoteFolderName) {

        Lg.d(TAG, "beginUploadInBackgroundAndDeleteOnCompletion uploading  " + file);
        // Missing files are skipped silently. The other two upload methods do not check this.
        if (!file.exists()) {
            return;
        }
        // Starts the upload TransferNetworkLossHandler in the background.
        this.startTransferService(context);

        Intent intent = new Intent(context, MyService.class);
        intent.putExtra(MyService.INTENT_KEY_NAME, file.getName());
        intent.putExtra(MyService.INTENT_TRANSFER_OPERATION, MyService.TRANSFER_OPERATION_UPLOAD);
        intent.putExtra(MyService.INTENT_FILE, file);
        intent.putExtra(MyService.KEY_S3_FOLDER_NAME, remoteFolderName);
        intent.putExtra(MyService.DELETE_ON_COMPLETION, true);
        context.startService(intent);
    }
}
