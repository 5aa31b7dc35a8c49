/*
 * Serializable data pair linking a member ID to whether a fingerprint exists.
 */
package com.norveto.ppscale.vo

import java.io.Serializable

data class PPFingerprintInfo(var memberID: String, var hasFingerprint: Boolean) : Serializable {}
