package com.pelnedor.sixtysiff.network;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Helpers for building multipart requests.
 */
public class NetworkUtility {

    /**
     * A plain text part for a multipart PartMap.
     */
    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
