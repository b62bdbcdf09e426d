package com.example.passwordmanager

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import java.net.HttpURLConnection
import java.net.URL

// helpers the screens share: the loading dialog, JSON POSTs to the server and the clipboard
class GlobalFunctions(private val context: Context, private val activity: Activity) {

    fun loadingDialog(): Dialog {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.loading_dialog)
        dialog.setCancelable(false)
        return dialog
    }

    /**
     * Posts jsonBody on a background thread. The callback, also off the main thread, gets true and
     * the answer's body on a 2xx answer, else false and the answer's text or the error's message.
     */
    fun makePostRequest(url: String, jsonBody: String, callback: (Boolean, String) -> Unit) {
        Thread {
            val result = try {
                val connection = URL(serverUrl(url)).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(jsonBody.toByteArray()) }
                val success = connection.responseCode in 200..299
                val answer = (if (success) connection.inputStream else connection.errorStream)
                    ?.bufferedReader()?.use { it.readText() }
                Pair(success, answer ?: connection.responseMessage ?: "")
            } catch (e: Exception) {
                Pair(false, e.message ?: e.toString())
            }
            callback(result.first, result.second)
        }.start()
    }

    fun copyToClipboard(text: CharSequence) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("password", text))
    }

    // The system property pm.server (e.g. http://127.0.0.1:8080) replaces the URL's scheme and host.
    private fun serverUrl(url: String): String {
        val server = System.getProperty("pm.server") ?: return url
        return server.trimEnd('/') + URL(url).path
    }
}
