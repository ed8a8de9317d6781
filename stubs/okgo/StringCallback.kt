// Stand-in for OkGo's StringCallback (com.lzy.okgo.callback): both methods run on the main thread.
package com.lzy.okgo.callback

import com.lzy.okgo.model.Response
import java.util.logging.Level
import java.util.logging.Logger

abstract class StringCallback {
    abstract fun onSuccess(response: Response<String>?)

    /** An HTTP error status or a failed connection. */
    open fun onError(response: Response<String>?) {
        Logger.getLogger("OkGo").log(Level.WARNING, "request failed", response?.exception)
    }
}
