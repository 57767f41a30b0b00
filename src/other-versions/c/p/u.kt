package c.p

import java.util.regex.Pattern

/**
 * Converts this [Pattern] into an instance of [Regex].
 */
private inline fun Pattern.toRegex(): Regex
        = Regex(this)
