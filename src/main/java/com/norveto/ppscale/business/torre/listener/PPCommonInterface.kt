/*
 * Single callback reporting whether an operation succeeded; the flag may be null.
 */
package com.norveto.ppscale.business.torre.listener

interface PPCommonInterface {
    fun onResult(isSuccess: Boolean?)
}
