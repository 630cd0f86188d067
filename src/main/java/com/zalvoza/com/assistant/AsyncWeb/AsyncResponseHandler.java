/*
 * Abstract, typed text-response handler accepted by the first get in BatonRestClient.
 */
package com.zalvoza.com.assistant.AsyncWeb;

import com.loopj.android.http.TextHttpResponseHandler;

public abstract class AsyncResponseHandler<T> extends TextHttpResponseHandler {
}
