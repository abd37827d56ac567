/*
 * Shows a titled web page in a WebView, taking the title and URL from Params passed in the extras
 * under "KEY_PARAMS". After each page load it reads the body's visible text through JavaScript. If
 * that text holds one of four bracketed markers, it shows a toast, sets
 * SurveyListViewModel.refreshPageOnResume and closes. For file inputs on the page, the WebView's
 * callback is kept in mFilePathCallback and the image picker is launched. onActivityResult then
 * hands the picked file, or an empty array, back to that callback and clears it.
 */
package com.app.ui.screens.webview

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.net.toFile
import com.R
import com.app.ui.base.AppActivity
import com.app.ui.main.surveys.particible.SurveyListViewModel
import com.core.ui.DefaultViewModel
import com.core.utils.BaseParams
import com.github.dhaval2404.imagepicker.constant.ImageProvider
import com.google.android.material.appbar.MaterialToolbar
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class WebViewActivity : AppActivity<DefaultViewModel>(R.layout.activity_webview) {

    /**
     * Holds the page's pending file request between onShowFileChooser and onActivityResult.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    private var FILE_SELECT_CODE = 0

    val params by lazy { intent.extras!!.getSerializable("KEY_PARAMS") as Params }

    // Closes the page once the survey body reports one of its end states
    private fun handlePage(response: String) {
        // The first matching marker wins, so text holding both "[INVALID]" and "[FINISHED]" shows
        // only page_invalid. Text with no marker leaves the page open.
        when {
            response.contains("[INVALID]") -> {
                Toast.makeText(this, R.string.page_invalid, Toast.LENGTH_LONG).show()
                SurveyListViewModel.refreshPageOnResume = true
                finish()
            }
            response.contains("[OVERQUOTA]") -> {
                Toast.makeText(this, R.string.page_overquota, Toast.LENGTH_LONG).show()
                SurveyListViewModel.refreshPageOnResume = true
                finish()
            }
            response.contains("[DISQUALIFICATION]") -> {
                Toast.makeText(this, R.string.page_disqualification, Toast.LENGTH_LONG).show()
                SurveyListViewModel.refreshPageOnResume = true
                finish()
            }
            response.contains("[FINISHED]") -> {
                Toast.makeText(this, R.string.page_finished, Toast.LENGTH_LONG).show()
                SurveyListViewModel.refreshPageOnResume = true
                finish()
            }
        }
    }

    val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Hides the progress dialog that initViews shows before the first load.
            viewModel.showProgressDialog.value = false
            runCatching {
                val body = "(function() { return document.getElementsByTagName('body')[0].innerText })();"
                // evaluateJavascript hands back the result as a JSON-encoded string, so the body
                // text arrives quoted, and handlePage only tests it for the markers.
                view?.evaluateJavascript(body) {
                    handlePage(it)
                }
            }
        }
    }

    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File? = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    }

    private fun openFileChooser() {
        router?.launchImagePicker(1, ImageProvider.BOTH)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            // The picked Uri is turned into a File and back into a file Uri, which is the array
            // form the WebView callback expects.
            data?.data?.toFile()?.let { file ->
                mFilePathCallback?.onReceiveValue(arrayOf(Uri.fromFile(file)))
            }
        } else mFilePathCallback?.onReceiveValue(arrayOf())

        // Cleared after every result so onShowFileChooser does not answer a request that has
        // already been answered.
        mFilePathCallback = null
    }

    val chromeClient = object : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView,
            filePath: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            if (mFilePathCallback != null) {
                // An earlier request that is still open is answered with an empty array before it
                // is replaced, so that request is not left waiting.
                mFilePathCallback!!.onReceiveValue(emptyArray())
            }

            mFilePathCallback = filePath

            openFileChooser()
            // Returning true tells the WebView that the result will come later through filePath.
            return true
        }
    }

    override fun initViews() {
        // Stays visible until onPageFinished sets it back to false.
        viewModel.showProgressDialog.value = true

        findViewById<WebView>(R.id.webView).webChromeClient = chromeClient
        findViewById<WebView>(R.id.webView).webViewClient = webViewClient
        // JavaScript must be on for evaluateJavascript to read the body text in onPageFinished.
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        // Lets page media start playing without a tap.
        findViewById<WebView>(R.id.webView).settings.mediaPlaybackRequiresUserGesture = false

        findViewById<WebView>(R.id.webView).loadUrl(params.url)
        findViewById<MaterialToolbar>(R.id.toolbar).title = params.title
    }

    override fun initLiveDataObservers() {}

    data class Params(val title: String, val url: String) : BaseParams()
}
