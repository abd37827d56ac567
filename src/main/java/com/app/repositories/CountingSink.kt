/*
 * Forwards each write to the underlying sink, then adds its byte count to a running total and
 * reports that total with the body's current content length.
 */
package com.app.repositories

import okhttp3.RequestBody
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

class CountingSink(
    sink: Sink,
    private val requestBody: RequestBody,
    private val onProgressUpdate: (bytesWritten: Long, contentLength: Long) -> Unit
) : ForwardingSink(sink) {
    private var bytesWritten: Long = 0

    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)

        bytesWritten += byteCount
        onProgressUpdate(bytesWritten, requestBody.contentLength())
    }
}
