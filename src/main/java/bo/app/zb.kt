/*
 * Lazily builds a message stating the minimum time since geofence report reset set by server
 * configuration.
 */
package bo.app

class zb(private val minTimeSinceReset: Int) : () -> Any? {
    override fun invoke(): Any? = buildString {
        append("Min time since last geofence report reset via server configuration: ")
        append(minTimeSinceReset)
        append('.')
    }
}
