/*
 * Turns network failures into user feedback or uniform results. dealHttpError shows a toast, or
 * hands off to force-update or session-expiry handling. toApiResponse converts an HttpException
 * into an ApiResponse. Both read the error body and parse it with parseHttpErrorCode and
 * parseHttpErrorMessage, which try org.json first and then fall back to Gson models.
 */
package com.zalvavel.tangandiet.network

import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.manager.AuthSessionManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.ExceptionError
import com.zalvavel.tangandiet.ui.splash.AppForceUpdateHelper
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

object HttpErrorManager {
    /**
     * deal runs after the matching branch. If handling or deal itself throws, the exception
     * message is shown as a long toast instead.
     */
    fun dealHttpError(error: Throwable, deal: (() -> Unit)? = null) {
        try {
            when (error) {
                is SocketException -> Toaster.showShort(R.string.server_connection_abnormal)
                is HttpException -> {
                    // An OkHttp error body can be read only once, so this single string feeds both
                    // the code parsing and the message parsing.
                    val httpCode = error.response()?.errorBody()?.string()
                    val message = parseHttpErrorCode(httpCode)

                    when (message) {
                        // 客户端需强制更新
                        42601 -> {
                            AppForceUpdateHelper.showIfNeeded(httpCode)
                        }

                        // This code shows nothing to the user.
                        ApiResponse.CODE_WEIGHT_PREDICTION_CYCLE_ACTIVE -> Unit
                        else -> {
                            val responseMessage = parseHttpErrorMessage(httpCode)
                            if (responseMessage != null) {
                                Toaster.showShort(responseMessage)
                            }
                        }
                    }

                    // This checks the HTTP status rather than the body code and runs after the
                    // toast, so a 401 both shows its message and expires the session.
                    if (error.code() == 401) {
                        AuthSessionManager.handleSessionExpired()
                    }
                }

                is SocketTimeoutException, is IOException, is CancellationException -> Unit
                else -> {
                    val message = error.message
                    if (message != null) {
                        Toaster.showLong(message)
                    }
                }
            }
            if (deal != null) deal()
        } catch (e: Exception) {
            Toaster.showLong(e.message)
        }
    }

    fun parseHttpErrorMessage(json: String?): String? {
        if (json.isNullOrBlank()) return null

        // Example: {"message":"","error":"bad"} yields "bad". Invalid JSON fails every attempt and
        // ends with null.
        runCatching {
            val j = JSONObject(json)
            j.optString("message").takeIf { it.isNotBlank() } ?: j.optString("error").takeIf { it.isNotBlank() }
        }.getOrNull()?.let { return it }

        runCatching {
            Gson().fromJson(json, ApiResponse::class.java)?.message?.takeIf { it.isNotBlank() }
        }.getOrNull()?.let { return it }

        runCatching {
            Gson().fromJson(json, ExceptionError::class.java)?.error?.takeIf { it.isNotBlank() }
        }.getOrNull()?.let { return it }

        return null
    }

    fun parseHttpErrorCode(json: String?): Int? {
        if (json.isNullOrBlank()) return null

        return runCatching {
            val j = JSONObject(json)
            // optInt returns 0 for a missing or non-numeric code, so 0 counts as absent. A body
            // that is not a JSON object makes the method return null.
            j.optInt("code").takeIf { it != 0 }
                ?: Gson().fromJson(json, ApiResponse::class.java)?.code?.takeIf { it != 0 }
        }.getOrNull()
    }

    /**
     * On a 401 the session is expired before parsing. The body's code is preferred over the HTTP
     * status, and the data is always null.
     */
    fun <T : Any> toApiResponse(error: HttpException): ApiResponse<T> {
        if (error.code() == 401) {
            AuthSessionManager.handleSessionExpired()
        }

        // If reading the body fails, rawJson is null, so the result uses the status code with a
        // null message.
        val rawJson = runCatching { error.response()?.errorBody()?.string() }.getOrNull()
        return ApiResponse(parseHttpErrorCode(rawJson) ?: error.code(), parseHttpErrorMessage(rawJson), null)
    }

}
