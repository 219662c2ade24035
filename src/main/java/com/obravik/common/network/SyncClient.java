/*
 * Subclasses SyncHttpClient unchanged, so its requests block the calling thread.
 */
package com.obravik.common.network;

import com.loopj.android.http.SyncHttpClient;

public class SyncClient extends SyncHttpClient {

}
