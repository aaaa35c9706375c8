/*
 * Suspend callback that casts Braze's device ID provider to mq and returns its a().
 */
package bo.app

import com.braze.Braze
import kotlinx.coroutines.CoroutineScope

class z1(private val braze: Braze) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = (braze.deviceIdProvider as mq).a()
}
