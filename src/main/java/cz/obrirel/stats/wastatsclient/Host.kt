/*
 * Picks the endpoint URL for hits: a fixed test or production address, or any custom string.
 */
package cz.obrirel.stats.wastatsclient

sealed class Host {
    abstract val host: String

    class Custom(override val host: String): Host()
    class Test: Host() {
        override val host: String = "https://h.test.hits.example/app/hit"
    }
    class Prod: Host() {
        override val host: String = "https://h.hits.example/app/hit"
    }
}
