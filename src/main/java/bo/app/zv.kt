package bo.app

import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the block; any exception is logged and handed to the error handler.
 */
class zv(private val block: () -> Any?, private val errorHandler: bw, private val tag: String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // The block is not suspending, so it runs to completion on the caller's coroutine.
        try {
            block.invoke()
        } catch (e: Exception) {
            coroutineScope.brazelog(BrazeLogger.Priority.E, e, yv(tag))
            errorHandler.a(e)
        }
    }
}
