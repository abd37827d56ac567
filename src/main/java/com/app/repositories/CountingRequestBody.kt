/*
 * Wraps a request body so that writing it reports cumulative progress. Content type and length
 * come from the wrapped body, and its bytes pass through a CountingSink.
 */
package com.app.repositories

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.buffer

class CountingRequestBody(
    private val requestBody: RequestBody,
    private val onProgressUpdate: (bytesWritten: Long, contentLength: Long) -> Unit
) : RequestBody() {
    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    override fun writeTo(sink: BufferedSink) {
        val countingSink: BufferedSink = CountingSink(
            sink,
            this,
            onProgressUpdate
        ).buffer()
        requestBody.writeTo(countingSink)
        // Flush so any bytes still buffered reach the counting sink, and the network, before
        // writeTo returns.
        countingSink.flush()
    }
}
