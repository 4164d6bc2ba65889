/*
 * Stand-in for the licensing server on this machine's loopback: it refuses every licence request
 * (403). Point Licensing.scheme/host at it with serve().
 */
package ai.abra.sdk.license

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

class RefusingLicenseServer : AutoCloseable {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            exchange.sendResponseHeaders(403, -1)
            exchange.close()
        }
        start()
    }

    val host: String get() = "${server.address.hostString}:${server.address.port}"

    fun serve() {
        Licensing.scheme = "http"
        Licensing.host = host
    }

    override fun close() = server.stop(0)
}
