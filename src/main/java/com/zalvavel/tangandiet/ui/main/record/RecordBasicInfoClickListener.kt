/*
 * Implements View.OnClickListener; onClick receives the clicked view, which may be null.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.view.View

class RecordBasicInfoClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
