/*
 * Holds one media-type string constant, named DEFAULT.
 */
package app.api

object MediaTypes {
    const val DEFAULT = "default"
}
