/*
 * WebClient sends requests to one service address and hands the results to a Listener. Each public
 * request method builds a URL with URL-encoded query values, stores it and the listener in fields,
 * and starts an AsyncTask. That task either does a GET through fetchResponse or a multipart POST
 * through MultipartRequest. GET responses that carry a Set-Cookie header replace
 * SessionState.authToken, and requests made with dispatchToken send that token back as the Cookie
 * header. downloadFile hands a file to DownloadManager, and the receiver registered in init shows
 * a toast when that download completes.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.util.Log
import android.widget.Toast
import app.session.SessionState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ir.talrotec.app.R
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLEncoder

/**
 * The activity defaults to SessionState.mainActivity and is used both to register the download
 * receiver and to post GET results to the UI thread. When it is null, executeRequest results reach
 * no listener callback at all, and userInfo throws.
 */
class WebClient @JvmOverloads constructor(val activity: Activity? = SessionState.mainActivity) {
    /**
     * Each public request method overwrites this field, and tasks read it when they report rather
     * than when they start. A second call on the same instance before the first finishes therefore
     * redirects the first task's callbacks to the newer listener.
     */
    private var listener: Listener? = null
    /**
     * executeRequest passes this value as an execute parameter, which fixes it at start.
     * startUpload instead reads the field later, on the background thread.
     */
    private var url: String = ""
    /**
     * selectedFile, apiKey and userId are set only by upload and read only by startUpload's task.
     */
    private var selectedFile: File? = null
    private var apiKey: String = ""
    private var userId: String = ""
    /**
     * Holds the id of the last download enqueued by this instance, or 0 when none was enqueued or
     * no DownloadManager was available; the receiver matches completions against it.
     */
    private var downloadId: Long = 0L

    private val downloadReceiver =  object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // DOWNLOAD_COMPLETE is broadcast for every DownloadManager download, so only the id
            // this instance enqueued is handled.
            if (downloadId  != id)
                return
            val ctx = context!!
            val downloadManager = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val query = DownloadManager.Query()
            query.setFilterById(id)
            // The cursor may be null, or hold no row if the download was removed; in either case
            // no toast appears.
            val cursor = downloadManager.query(query)
            cursor?.use {
                if (it.moveToFirst()) {
                    val statusCol = it.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    val status = it.getInt(statusCol)
                    // Only the successful and failed states produce a toast; any other status is
                    // ignored.
                    when (status) {
                        DownloadManager.STATUS_SUCCESSFUL -> Toast.makeText(
                            ctx,
                            ctx.getString(R.string.file_has_been_downloaded),
                            Toast.LENGTH_LONG
                        ).show()
                        // The failure message is a fixed literal, not a string resource, so it is
                        // not localized like the success message.
                        DownloadManager.STATUS_FAILED -> Toast.makeText(
                            ctx,
                            "دریافت فایل ناموفق بود.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Registration happens once per instance and only when an activity exists, so without an
     * activity downloads finish silently. A registration failure is recorded in Crashlytics and
     * construction continues.
     */
    init {
        if (activity != null)
            try {
                activity.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
    }


    /**
     * Uses form encoding in UTF-8, so spaces become '+': "a b&c" becomes "a+b%26c", which keeps an
     * '&' in a value from splitting the query.
     */
    private fun enc(value: String): String = URLEncoder.encode(value, "UTF-8")

    /**
     * Lines are joined with no separator, so a body of "a\nb" becomes "ab". If reading fails
     * partway, the lines already read are dropped and an empty string is returned.
     */
    private fun readStream(inputStream: InputStream): String {
        var message = ""
        try {
            val reader = BufferedReader(InputStreamReader(inputStream))
            var line: String? = reader.readLine()
            var content = ""
            while (line != null) {
                content += line
                line = reader.readLine()
            }
            inputStream.close()
            message = content
        } catch (e: Exception) {
        }
        return message
    }

    /**
     * Performs one GET with a 15-second connect timeout and a 10-second read timeout, and returns
     * the body as one string. It also updates the shared auth token from the response, and it logs
     * and rethrows any failure so executeRequest's catch can report it.
     */
    private fun fetchResponse(serverUrl: String, dispatchToken: Boolean): String {
            try {

                val url = URL(serverUrl)
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.doOutput = true
                connection.doInput = true
                connection.connectTimeout = 15000
                connection.readTimeout = 10000

                if (dispatchToken)
                    connection.setRequestProperty("Cookie",  SessionState.authToken)

                connection.connect()
                // getInputStream throws for HTTP error statuses (400 and above), so such responses
                // go to the outer catch and become onError.
                val inputStream = connection.inputStream
                var phpSession = ""

                try {
                    // When the header is absent, the null value throws inside this inner try, so
                    // authToken keeps its old value and the body is still read.
                    phpSession = connection.getHeaderField("Set-Cookie")
                    // Keeps only the name=value pair, for example "sid=abc; path=/; HttpOnly"
                    // becomes "sid=abc". getHeaderField returns only the last Set-Cookie value.
                    phpSession = phpSession.split(";")[0]
                    // The token is replaced on every response that sets a cookie, even when
                    // dispatchToken is false.
                    SessionState.authToken = phpSession
                } catch (e: Exception) {
                }

                // Get response data from web
                return readStream(inputStream)
            } catch (e: Exception) {
                Log.e("WebClient", e.toString())
                throw e
            }
    }

    @SuppressLint("StaticFieldLeak")
    private fun startUpload() {
        // The thread-pool executor lets the upload run alongside GET requests instead of waiting
        // in the serial queue that execute() uses.
        object : AsyncTask<String, Void, String?>() {
            override fun doInBackground(vararg params: String): String? {
                try {
                    // The MultipartRequest constructor already opens the connection and its output
                    // stream, so it must run here on the background thread.
                    val request = MultipartRequest(url, "utf-8")
                    request.addFormField("apikey", apiKey);
                    request.addFormField("userid", userId);
                    request.addFilePart("imagefile", selectedFile!!);
                    // send returns "" for any status other than 200, and onPostExecute passes that
                    // empty string to onSuccess. For example, a 500 response arrives as
                    // onSuccess("").
                    return request.send(activity = activity, webClientListener = listener!!)
                }
                catch (e: Exception) {
                    Log.d("error", e.toString())

                    // Returning null after posting onError makes onPostExecute only log, so the
                    // listener receives a single result callback.
                    listener?.let {
                        activity?.runOnUiThread() {
                            listener!!.onError(e.message ?: "Unknown Error")
                        }
                    }
                    return null
                }
            }

            /**
             * onPostExecute already runs on the main thread, so onSuccess is called directly here,
             * without runOnUiThread.
             */
            override fun onPostExecute(result: String?) {
                listener?.let {
                    if (result != null) {
                        it.onSuccess(result)
                    } else Log.e(
                        "WebClient",
                        "Empty response from the service"
                    )
                }
            }

            override fun onPreExecute() {
                listener?.onStart()
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    @SuppressLint("StaticFieldLeak")
    private fun executeRequest(dispatchToken: Boolean) {
        // execute() uses AsyncTask's serial executor, so these GET tasks run one at a time in the
        // order they were started.
        object : AsyncTask<String, Void, String?>() {
            override fun doInBackground(vararg params: String): String? {
                // The URL comes from the execute parameters, so later changes to the url field do
                // not affect this task.
                val serverUrl = params[0]
                try {

                    val responseString = fetchResponse(serverUrl, dispatchToken)
                    if (responseString != null) {
                        Log.i("WebClient", "Response String: " + responseString)
                        // There is no onPostExecute override, so both success and error reach the
                        // listener only through the activity's UI thread.
                        activity?.runOnUiThread() {
                            listener!!.onSuccess(responseString)
                        }
                    } else throw Exception("Empty response from the service")
                } catch (e: Exception) {
                    // Some error in communication, tell the UI to fail
                    Log.e("WebClient", "Exception: " + e.stackTrace)
                    listener?.let {
                        activity?.runOnUiThread() {
                            listener!!.onError(e.message ?: "Unknown Error")
                        }
                    }
                }
                return null
            }

            /**
             * onPreExecute runs on the main thread before the request starts, so onStart always
             * comes before onSuccess or onError.
             */
            override fun onPreExecute() {
                listener?.onStart()
            }
        }.execute(url, if (dispatchToken) "1" else "0")
    }

    /**
     * MultipartRequest builds one multipart/form-data POST. Call the constructor, then
     * addFormField and addFilePart in the order the parts should appear, then send once. send
     * closes the writer, so nothing can be added afterwards.
     */
    private class MultipartRequest
    /**
     * This constructor initializes a new HTTP POST request with content type
     * is set to multipart/form-data
     * @param requestURL
     * @throws IOException
     */
    constructor(requestURL: String, charset: String) {

        private val charset: String
        private val boundary: String
        private val writer: PrintWriter
        private val httpConn: HttpURLConnection
        private val outputStream: OutputStream

        init {
            this.charset = charset

            // creates a unique boundary based on time stamp
            boundary = "===" + System.currentTimeMillis() + "==="

            val url = URL(requestURL)
            httpConn = url.openConnection() as HttpURLConnection
            httpConn.useCaches = false
            httpConn.doOutput = true
            httpConn.doInput = true
            // No request method is set; HttpURLConnection turns the default GET into POST when the
            // output stream is requested with doOutput set.
            httpConn.setRequestProperty(
                "Content-Type",
                "multipart/form-data; boundary=$boundary"
            )

            // Requesting the output stream connects, so every request header must be set before
            // this line.
            outputStream = httpConn.outputStream
            // PrintWriter's autoFlush applies only to println, printf and format, not to append,
            // so the methods below flush explicitly.
            writer = PrintWriter(
                OutputStreamWriter(outputStream, charset),
                true
            )
        }

        /**
         * Adds a file to be uploaded
         * @param fieldName name attribute in tag
         * @param uploadFile a File to be uploaded
         * @throws IOException
         */
        fun addFilePart(fieldName: String, uploadFile: File) {
            val fileName = uploadFile.name

            writer.append("--$boundary").append("\r\n")
            writer.append(
                "Content-Disposition: form-data; name=\""
                        + fieldName
                        + "\"; filename=\""
                        + fileName
                        + "\""
            )
                .append("\r\n")
            writer.append(
                "Content-Type: "
                        + URLConnection.guessContentTypeFromName(fileName)
            )
                .append("\r\n")
            writer.append("Content-Transfer-Encoding: binary").append("\r\n")
            writer.append("\r\n")
            // The flush must happen before raw bytes go to outputStream; otherwise the part
            // headers still buffered in the writer would land after the file data.
            writer.flush()

            // The file is copied as raw bytes, 4096 at a time, straight to the stream, bypassing
            // the charset writer so binary content is not re-encoded.
            val inputStream = FileInputStream(uploadFile)
            try {
                val buffer = ByteArray(4096)
                while (true) {
                    val bytesRead = inputStream.read(buffer)
                    if (bytesRead == -1)
                        break
                    outputStream.write(buffer, 0, bytesRead)
                }
                outputStream.flush()
            } finally {
                inputStream.close()
            }

            // The CRLF ends the file data before the next boundary line.
            writer.append("\r\n")
            writer.flush()
        }

        /**
         * Adds a form field to the request
         * @param name field name
         * @param value field value
         */
        fun addFormField(name: String, value: String) {
            // Each field part is a boundary line, the headers, a blank line, then the value
            // followed by CRLF.
            writer.append("--" + boundary).append("\r\n")
            writer.append("Content-Disposition: form-data; name=\"" + name + "\"")
                .append("\r\n")
            writer.append("Content-Type: text/plain; charset=" + charset).append(
                "\r\n"
            )
            writer.append("\r\n")
            writer.append(value).append("\r\n")
            writer.flush()
        }

        /**
         * Completes the request and receives response from the server.
         * @return the response body if the server returned status OK,
         * otherwise an empty string.
         */
        fun send(activity: Activity?, webClientListener: Listener): String? {
            var response = ""

            writer.append("\r\n").flush()

            // The closing delimiter "--boundary--" ends the body, and closing the writer also
            // closes the underlying output stream.
            writer.append("--$boundary--").append("\r\n")
            writer.close()

            // checks server's status code first
            activity?.runOnUiThread() { }
            // responseCode blocks until the server answers the completed body.
            val status = httpConn.responseCode

            if (status == HttpURLConnection.HTTP_OK) {
                val reader = BufferedReader(
                    InputStreamReader(
                        httpConn.inputStream
                    )
                )
                // As in readStream, lines are joined without separators.
                reader.forEachLine {
                    response += it
                }
                reader.close()
                httpConn.disconnect()
            }

            return response
        }

    }

    companion object {
        /**
         * The service address, "https://service.example" unless the system property
         * talrotec.service names another (the tests and the start command point it at the
         * backend stand-in).
         */
        fun serviceAddress(): String = System.getProperty("talrotec.service", "https://service.example")
    }

    /**
     * onStart is called from onPreExecute on the main thread. onSuccess and onError are delivered
     * on the main thread, either through the activity or from onPostExecute.
     */
    interface Listener {
        fun onStart()
        fun onSuccess(response: String)
        fun onError(errorMessage: String)
    }

    /**
     * Sends the stored auth token, and its query carries the four encoded values plus the fixed
     * version fields.
     */
    fun settle(
        userid: String,
        packageName: String,
        receipt: String,
        storeName: String,
        listener: Listener) {

        url = "${serviceAddress()}/payment/settle.php?userid=${enc(userid)}&store=${enc(storeName)}&receipt=${enc(receipt)}&pkg=${enc(packageName)}&version=1.6.73&versionCode=73"

        this.listener = listener
        executeRequest(dispatchToken = true)
    }

    /**
     * The url parameter shadows the field, so this call leaves request state untouched. The file
     * goes to the app's external Downloads directory, and replacing downloadId means only the
     * newest download started from this instance gets a completion toast.
     */
    fun downloadFile(context: Context, sourceFileName: String, destinationFileName: String, url: String) {
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
        request.setDescription(context.getString(R.string.download_manager_notif_description_docx) + sourceFileName)
        request.setTitle(context.getString(R.string.download_manager_notif_prefix_docx) + " " +  sourceFileName)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, destinationFileName)
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        downloadId = downloadManager?.enqueue(request) ?: 0
        Toast.makeText(context, context.getString(R.string.word_file_download_started), Toast.LENGTH_SHORT).show()
    }

    /**
     * No cookie is sent here, but any Set-Cookie in the reply still replaces
     * SessionState.authToken.
     */
    fun requestActivationCode(
        mobile: String,
        listener: Listener) {

        Log.i("WebClient", "getActivationCode")

        url = "${serviceAddress()}/site/mobile-code.php?tel=${enc(mobile)}&version=1.6.73&versionCode=73"

        this.listener = listener
        executeRequest(dispatchToken = false)
    }

    /**
     * Sends only the stored cookie; the URL has no query parameters.
     */
    fun requestLoginToken(listener: Listener) {
        Log.i("WebClient", "getLoginToken")

        url ="${serviceAddress()}/site/login_token.php"
        this.listener = listener
        executeRequest(dispatchToken = true)
    }

    /**
     * Sends the cookie along with the encoded user id and API key.
     */
    fun referInfo(apikey: String, userid: String, listener: Listener) {
        url = "${serviceAddress()}/rest/refer_info.php?userid=${enc(userid)}&apikey=${enc(apikey)}"

        this.listener = listener
        executeRequest(dispatchToken = true)
    }

    /**
     * activity!! throws on the calling thread before any task starts when this client has no
     * activity.
     */
    fun userInfo(apikey: String, userid: String, listener: Listener) {
        Log.i("WebClient", "getUserInfo ${userid}")


        url =
            "${serviceAddress()}/rest/userinfo.php?userid=${enc(userid)}&apikey=${enc(apikey)}&version=1.6.73&versionCode=73&market=${enc("${AppUtils.helper.getStoreName(activity!!)}")}&pushUserId=${enc("${SessionState.pushUserId}")}"

        this.listener = listener
        executeRequest(dispatchToken = true)
    }

    /**
     * Each call makes a single request; any repeated polling has to come from the caller calling
     * this again.
     */
    fun performLoginPolling(ticket: String, listener: Listener) {
        Log.i("WebClient", "performLoginPolling")

        url = "${serviceAddress()}/site/login_poll.php?ticket=${enc(ticket)}&version=1.6.73&versionCode=73&pushUserId=${enc("${SessionState.pushUserId}")}"
        Log.i("WebClient", url)
        this.listener = listener
        executeRequest(dispatchToken = true)
    }

    /**
     * Makes one status request for the given puid and sends the stored cookie.
     */
    fun deliverPdfPoll(puid: String, listener: Listener) {
        url = "${serviceAddress()}/rest/deliverpdf_poll.php?puid=${enc(puid)}&version=1.6.73&versionCode=73"
        this.listener = listener

        executeRequest(dispatchToken = true)
    }

    /**
     * Sends the cookie, and its reply's Set-Cookie replaces the stored token like any other GET.
     */
    fun sendActivationCode(
        mobile: String,
        code: String,
        listener: Listener) {
        Log.i("WebClient", "sendActivationCode")


        url = "${serviceAddress()}/site/mobile-login.php?tel=${enc(mobile)}&code=${enc(code)}&version=1.6.73&versionCode=73&pushUserId=${enc("${SessionState.pushUserId}")}"

        this.listener = listener
        executeRequest(dispatchToken = true)
    }

    /**
     * The upload fields are filled before startUpload, because its background task reads them
     * later, not at call time.
     */
    fun upload(
        apikey: String,
        userid: String,
        file: File,
        listener: Listener) {

        url = "${serviceAddress()}/rest/process.php"


        selectedFile = file
        this.listener = listener
        apiKey = apikey
        userId = userid
        // execute AsyncTask
        startUpload()
    }

    /**
     * Sends the cookie with the encoded user id, API key and referrer mobile number.
     */
    fun setReferrerCode(
        apikey: String,
        userid: String,
        referrerMobile: String,
        listener: Listener) {

        url = "${serviceAddress()}/rest/refer_set_code.php?userid=${enc(userid)}&apikey=${enc(apikey)}&referrer=${enc(referrerMobile)}"

        this.listener = listener
        executeRequest(dispatchToken = true)
    }
}
