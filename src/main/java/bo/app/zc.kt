/*
 * Lazily builds a message with the destination bounds for bitmap sampling; width 100 and height 50
 * give "(width 100 height 50)".
 */
package bo.app

class zc(private val width: Int, private val height: Int) : () -> Any? {
    override fun invoke(): Any? = buildString {
        append("Sampling bitmap with destination image bounds: (width ")
        append(width)
        append(" height ")
        append(height)
        append(')')
    }
}
