/*
 * Sets up the calculation kit by logging the call with TAG and passing the given context to
 * PPBodyDetailModel.setContext.
 */
package com.dornenex.ppcalculate

import android.content.Context
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppcalculate.vo.PPBodyDetailModel

object PPCalculateKit {

    val TAG = "PPCalculateKit"

    fun initSdk(context: Context) {
        Logger.d("$TAG initSdk")
        PPBodyDetailModel.setContext(context)
    }
}
