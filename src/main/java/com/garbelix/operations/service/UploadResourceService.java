/*
 * Uploads files to a storage backend, choosing a single direct upload or a multipart upload by
 * size. Public entry points submit work to the shared network executor and store the returned
 * Future, which cancel and taskIsDone then inspect. The TSH, Community and LiveChat tasks receive
 * this instance. The package-level uploadFile turns file descriptors into form-data files and
 * routes images through compression and other files through a raw stream; both paths end in
 * directUpload or createMutipartUpload. uploadImageResource instead compresses to a temporary
 * file, hands it to the V2 storage service, and deletes the file on success or failure.
 */
package com.garbelix.operations.service;

import android.content.Context;
import android.net.Uri;

import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.operations.migrate.service.network.NetworkExcutor;
import com.garbelix.operations.migrate.utils.FileHelper;
import com.garbelix.operations.migrate.utils.modules.ModulesManager;
import com.garbelix.operations.service.bean.CreateMutipartUploadResult;
import com.garbelix.operations.service.bean.UploadTokenResult;
import com.garbelix.operations.service.net.AbsoluteFileSystemPathMultipartFormDataFile;
import com.garbelix.operations.service.net.HTTPRequest;
import com.garbelix.operations.service.net.MultipartFormDataFile;
import com.garbelix.operations.service.net.UploadFileInfoMultipartFormDataFile;
import com.garbelix.operations.service.upload.bean.UploadFileInfoJ;
import com.garbelix.operations.storagev2.IStorageServiceV2;
import com.garbelix.operations.storagev2.StorageServiceAGImplV2;
import com.garbelix.operations.storagev2.bean.StorageUploaderBean;
import com.garbelix.operations.storagev2.bean.StorageUsage;
import com.garbelix.operations.storagev2.listener.StorageUploaderListener;
import com.garbelix.operations.utils.IO;
import com.garbelix.operations.utils.LogUtils;
import com.garbelix.resourcestorage.bean.OPSUploadScene;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;

public class UploadResourceService {
    private static final String TAG = "UploadResourceService";

    private final Context context;
    /**
     * Version-one storage backend, used for direct uploads, creating multipart uploads and
     * aborting them.
     */
    IStorageService storageService;
    private IStorageServiceV2 storageServiceV2;

    /**
     * Holds only the most recent submission, because each upload entry point overwrites it, so
     * cancel and taskIsDone act on the latest task.
     */
    private Future<?> future;

    /**
     * Value 5120 that splits direct from multipart upload. It is passed to compressImage as the
     * target and compared with the compressed size for images, or with getSize() divided by 1024
     * for other files.
     */
    private static final int MAX_SIZE = 5 * 1024;
    private static final int DEFAULT_QUALITY = 90;
    private static final int DEFAULT_INSAMPLESIZE = 2;

    /**
     * Callbacks for one upload request; onFileException is raised only by uploadImageResource,
     * when compressing or saving the image fails.
     */
    public interface OnUploadResourceListener {

        /**
         * @param progress 0.00%-100.00%
         */
        void onProgress(float progress);

        /**
         * Receives the response string returned by the storage call.
         */
        void onFinished(String url);

        void onFailure(GPCException error);

        void onFileException(GPCException error);
    }

    public UploadResourceService(Context context) {
        this.context = context;
        this.storageService = new StorageServiceAGImp();
        this.storageServiceV2 = new StorageServiceAGImplV2();
    }

    /**
     * 取消分片上传
     *
     * @param token  token
     */
    final void abortMutipartPart(String token, CreateMutipartUploadResult result) {
        LogUtils.i(TAG, "abortMutipartPart");
        try {
            // The abort callback is ignored and any exception is only logged, so aborting is
            // best-effort and never reaches the caller.
            storageService.abortMutipartPart(token, result, excp -> {
                //无需处理
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "", e);
        }
    }

    /**
     * Tries the content URI through the ContentResolver first, then falls back to the absolute
     * path; returns null when both fail. Any exception in the first attempt, such as an
     * unparseable URI, falls through to the path attempt.
     */
    private InputStream getFileInputStream(MultipartFormDataFile fileUpload) {

        InputStream input = null;
        try {
            LogUtils.d(TAG, "getFileInputStream uri :" + fileUpload.getUri());
            input = context.getContentResolver().openInputStream(Uri.parse(fileUpload.getUri()));
            if (input != null) {
                return input;
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "", e);
        }

        try {
            LogUtils.d(TAG, "getFileInputStream path :" + fileUpload.getAbsolutePath());
            File file = new File(fileUpload.getAbsolutePath());
            input = new FileInputStream(file);
        } catch (Exception e) {
            LogUtils.i(TAG, "", e);
        }

        return input;
    }


    /**
     * A null map yields an empty result and null values are skipped. Internal files are wrapped by
     * their absolute path with their type; all others wrap the info object itself. Keys are kept
     * unchanged.
     */
    private Map<String, MultipartFormDataFile> transform(Map<String, UploadFileInfoJ> from) {
        Map<String, MultipartFormDataFile> result = new HashMap<>();
        if (from != null) {
            for (String key : from.keySet()) {
                UploadFileInfoJ value = from.get(key);
                if (value != null) {
                    result.put(key,
                            value.isInternalFile() ?
                                    new AbsoluteFileSystemPathMultipartFormDataFile(value.getAbsoluteFileSystemPath(), value.getType())
                                    : new UploadFileInfoMultipartFormDataFile(value));
                }
            }
        }
        return result;
    }

    /**
     * Handles the files one after another in HashMap order, which is unspecified, and sends every
     * file's callbacks to the same listener. A type is treated as an image when it contains
     * "image" as a case-sensitive substring, for example "image/png".
     */
    final void uploadFile(UploadTokenResult tokenResult, HashMap<String, UploadFileInfoJ> fileStreams, String uploadScene, OnUploadResourceListener listener) {
        Map<String, MultipartFormDataFile> formDataFiles = transform(fileStreams);
        for (MultipartFormDataFile fileUpload : formDataFiles.values()) {
            if (fileUpload.getType().contains("image")) {
                uploadImage(tokenResult, fileUpload, uploadScene, listener);
            } else {
                uploadOtherFormatsFile(tokenResult, fileUpload, uploadScene, listener);
            }
        }
    }


    /**
     * Compresses first and reports 40 once compression is done; the compressed size is compared
     * with MAX_SIZE without dividing by 1024. The compression result is destroyed after the upload
     * call returns, on either branch.
     */
    private void uploadImage(UploadTokenResult tokenResult, MultipartFormDataFile fileUpload, String uploadScene, OnUploadResourceListener listener) {
        LogUtils.i(TAG, "uploadImage");
        HTTPRequest.Companion.CompressImageResult compressResult = HTTPRequest.Companion.compressImage(context,
                fileUpload.getAbsolutePath(),
                fileUpload.getUri(),
                MAX_SIZE);
        listener.onProgress(40);
        if (compressResult.getFileSize() < MAX_SIZE) {
            LogUtils.i(TAG, "directUpload");
            LogUtils.d(TAG, "upload size:" + compressResult.getFileSize());
            storageService.directUpload(tokenResult,
                    fileUpload,
                    uploadScene,
                    compressResult.getStream(),
                    new IStorageService.OnUploadCallback() {
                        @Override
                        public void onProgress(float progress) {
                            // Maps the upload's progress onto the range from 40 to 100; for
                            // example, 50 becomes 40 + 30 = 70, and 100 becomes 100.
                            listener.onProgress(40 + progress * 0.6f);
                        }

                        @Override
                        public void onResult(GPCException excp, String responseResult) {
                            // The callback always passes an exception object; isOccurred tells
                            // failure apart from success.
                            if (excp.isOccurred()) {
                                listener.onFailure(excp);
                            } else {
                                listener.onFinished(responseResult);
                            }
                        }
                    });
        } else {
            LogUtils.i(TAG, "MutipartUpload");
            uploadMutipart(tokenResult, fileUpload,
                    compressResult.getFileSize(),
                    compressResult.getStream(),
                    uploadScene,
                    listener);
        }
        LogUtils.i(TAG, "destroy compress image result");
        compressResult.destroy();
    }


    /**
     * Starts a multipart session under the token, file name and scene. MutipartUploadCallback
     * receives this service, the listener, the token, the length, the file and the stream to carry
     * out the parts. The length is the compressed size from uploadImage, or getSize()/1024 from
     * uploadOtherFormatsFile.
     */
    private void uploadMutipart(UploadTokenResult tokenResult
            , MultipartFormDataFile fileUpload
            , long length
            , InputStream input
            , String uploadScene
            , final UploadResourceService.OnUploadResourceListener listener) {
        String token = tokenResult.getToken();
        storageService.createMutipartUpload(token
                , fileUpload.getName()
                , uploadScene
                , new MutipartUploadCallback(this, listener, token, length, fileUpload, input));
    }

    /**
     * Uploads the raw stream without compression. If no stream can be opened, it fails with code
     * 8001 before any progress is reported, and the stream is closed once the upload call returns.
     */
    private void uploadOtherFormatsFile(UploadTokenResult tokenResult, MultipartFormDataFile fileUpload, String uploadScene, OnUploadResourceListener listener) {
        LogUtils.i(TAG, "uploadOtherFormatsFile");
        InputStream input = getFileInputStream(fileUpload);
        if (input == null) {
            listener.onFailure(GPCException.exception("8001"));
            return;
        }

        listener.onProgress(40);
        // For example, getSize() 6291456 gives 6144, which is not below 5120, so the file goes
        // multipart; 1048576 gives 1024 and goes direct.
        if (fileUpload.getSize() / 1024 < MAX_SIZE) {
            storageService.directUpload(tokenResult,
                    fileUpload,
                    uploadScene,
                    input,
                    new IStorageService.OnUploadCallback() {
                        @Override
                        public void onProgress(float progress) {
                            listener.onProgress(40 + progress * 0.6f);
                        }

                        @Override
                        public void onResult(GPCException excp, String responseResult) {
                            if (excp.isOccurred()) {
                                listener.onFailure(excp);
                            } else {
                                listener.onFinished(responseResult);
                            }
                        }
                    });
        } else {
            uploadMutipart(tokenResult, fileUpload,
                    fileUpload.getSize() / 1024, input,
                    uploadScene,
                    listener);
        }
        LogUtils.i(TAG, "close input stream");
        IO.close(input);
    }

    /**
     * Does nothing when nothing has been submitted or the latest task has already finished or been
     * cancelled; otherwise it interrupts the running task.
     */
    public synchronized void cancel() {
        if (future != null && !future.isCancelled() && !future.isDone()) {
            LogUtils.d(TAG, "cancel upload task");
            future.cancel(true);
        }
    }

    /**
     * Returns false before any submission; a cancelled task also counts as done, because
     * Future.isDone is true after cancel.
     */
    public synchronized boolean taskIsDone() {
        return future != null && future.isDone();
    }

    /**
     * Returns at once; the upload runs on the network executor, and the new Future replaces the
     * previous one.
     */
    public void uploadFileForTSH(String appId, String userId, String token, final HashMap<String, UploadFileInfoJ> fileInfos, String uploadScene, final UploadResourceService.OnUploadResourceListener listener) {
        LogUtils.i(TAG, "uploadFileForTSH");
        future = NetworkExcutor.instance().submit(new TSHUploadTask(this, appId, token, listener, fileInfos, uploadScene));
    }

    /**
     * upload file to get the url
     */
    public void uploadFileForCommunity(String appId, String userId, String token, final HashMap<String, UploadFileInfoJ> fileInfos, String uploadScene, final UploadResourceService.OnUploadResourceListener listener) {
        // Same scheduling as uploadFileForTSH, using CommunityUploadTask.
        LogUtils.i(TAG, "uploadFileForCommunity");
        future = NetworkExcutor.instance().submit(new CommunityUploadTask(this, appId, token, listener, fileInfos, uploadScene));
    }

    /**
     * upload file to get the url
     */
    public void uploadFileForLiveChat(String appId, String userId, String token, final HashMap<String, UploadFileInfoJ> fileInfos, String uploadScene, final UploadResourceService.OnUploadResourceListener listener) {
        // Same scheduling as uploadFileForTSH, using LiveChatUploadTask.
        LogUtils.i(TAG, "uploadFileForLiveChat");
        future = NetworkExcutor.instance().submit(new LiveChatUploadTask(this, appId, token, listener, fileInfos, uploadScene));
    }


    /**
     * Compresses the image into the resource-storage media directory under a random UUID name
     * ending in .jpg, then uploads that file through the V2 service. The finally block destroys
     * the compression result whether saving succeeds or not.
     */
    public void uploadImageResource(final UploadFileInfoJ fileInfo, String uploadScene, final OnUploadResourceListener listener) {
        future = NetworkExcutor.instance().submit(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "uploadImageResource");
                String fileName = UUID.randomUUID().toString() + ".jpg";
                String mediaPath = ModulesManager.pathModule().getResourceStorageMediaPath();
                HTTPRequest.Companion.CompressImageResult compressResult = null;
                String filePath;
                try {
                    compressResult = HTTPRequest.Companion.compressImage(context,
                            fileInfo.getAbsoluteFileSystemPath(),
                            fileInfo.getUri(),
                            MAX_SIZE);
                    filePath = compressResult.saveStreamToFile(fileName, mediaPath);
                } catch (Exception e) {
                    listener.onFileException(GPCException.exception("8001"));
                    return;
                } finally {
                    if (compressResult != null) {
                        compressResult.destroy();
                    }
                }

                final StorageUploaderBean bean = new StorageUploaderBean();
                bean.setFileName(fileName);
                bean.setPayload(uploadScene);
                bean.setFilePath(filePath);

                // The type holds an OPSUploadScene ordinal as a string: the AvatarUpload ordinal
                // maps to AVATAR and the ChatImageUpload ordinal to CHAT. Any other value only
                // logs an error and leaves the scene unset, and the upload still proceeds.
                if (String.valueOf(OPSUploadScene.AvatarUpload.ordinal()).equals(fileInfo.getType())) {
                    bean.setScene(StorageUsage.AVATAR);
                } else if (String.valueOf(OPSUploadScene.ChatImageUpload.ordinal()).equals(fileInfo.getType())) {
                    bean.setScene(StorageUsage.CHAT);
                } else {
                    LogUtils.e(TAG, "uploadImageResource type error");
                }

                storageServiceV2.upload(bean, new StorageUploaderListener() {
                    @Override
                    public void onStart() {
                        LogUtils.d(TAG, "onStart");
                    }

                    @Override
                    public void onProgress(long progress, long max) {
                        // Converts to a percentage in float; for example, 512 of 2048 gives 25.0,
                        // and a max of 0 produces Infinity or NaN rather than an exception.
                        listener.onProgress(progress * 100f / max);
                    }

                    @Override
                    public void onSuccess(String responseResult) {
                        // Removes the temporary compressed file before the listener is notified.
                        FileHelper.deleteFile(bean.getFilePath());
                        listener.onFinished(responseResult);
                    }


                    @Override
                    public void onFailure(GPCException ex) {
                        // The temporary file is removed on failure too, so no copy is left behind.
                        FileHelper.deleteFile(bean.getFilePath());
                        listener.onFailure(ex);
                    }
                });
            }
        });
    }


}
