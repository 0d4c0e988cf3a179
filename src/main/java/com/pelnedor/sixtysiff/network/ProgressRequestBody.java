package com.pelnedor.sixtysiff.network;

/**
 * Holds the upload progress callbacks that an upload task implements.
 */
public class ProgressRequestBody {

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }
}
