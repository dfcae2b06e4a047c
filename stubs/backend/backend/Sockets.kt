// Stand-in for the platform's push socket (Config.BASE_SOCKET_URL + userCode, which SocketService opens):
// keeps the open sockets and sends them the pushes (SocketResponseModel JSON) that the platform sends.
package backend

import com.google.gson.JsonObject
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import java.util.concurrent.CopyOnWriteArrayList

object Sockets {
    class Open(val userCode: String, val socket: WebSocket)
    private val open = CopyOnWriteArrayList<Open>()

    /** Answers the upgrade of socket/<userCode>; the app's "OK" heartbeats need no answer. */
    fun upgrade(userCode: String): MockResponse = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) { open += Open(userCode, webSocket) }
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { drop(webSocket); webSocket.close(1000, reason) }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { drop(webSocket) }
    })

    private fun drop(webSocket: WebSocket) { open.removeAll { it.socket === webSocket } }

    /** The sockets a push to [userCode] reaches: its own, and one opened before anyone signed in (".../null"). */
    fun connected(userCode: String) = open.filter { it.userCode == userCode || it.userCode == "null" }

    /** Sends [message] to [userCode]'s latest connection (one session a user); false when none is open. */
    fun push(userCode: String, message: JsonObject): Boolean =
        connected(userCode).lastOrNull()?.socket?.send(gson.toJson(message)) ?: false
}
