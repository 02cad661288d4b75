// Replacement for the backend, whose REST API under https://api.backend.example/api/ can't be had
// here: it serves the endpoints that the app's four Retrofit interfaces call, over http on
// 127.0.0.1, with its data in memory: the users' mail configurations, their folder filters and
// sorting actions, and the IMAP servers that admins keep. A request's user is the one the sign-in
// stand-in issued its bearer token to. The IMAP folder tree and the connection test are done for
// real against the configuration's IMAP server, with the Angus Mail (jakarta.mail) IMAP client.
package com.example.mailorganizer.stubs

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import jakarta.mail.AuthenticationFailedException
import jakarta.mail.Folder
import jakarta.mail.Session
import jakarta.mail.Store
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.time.Instant
import java.util.Properties
import java.util.UUID

class BackendStandIn(private val signIn: SignInStandIn) : Closeable {
    private val server = MockWebServer()
    private val configurations = mutableListOf<Configuration>()
    private val imapServers = mutableListOf<ImapServer>()

    /** The API's base URL, the app's backend.url setting. */
    val url: String
        get() = server.url("/api/").toString()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val user = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let(signIn::userOf)
                    ?: return MockResponse().setResponseCode(401)
                val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
                return try {
                    synchronized(this@BackendStandIn) {
                        route(user, request.method ?: "", url, request.body.readUtf8())
                    }
                } catch (e: ApiException) {
                    MockResponse().setResponseCode(e.code).setBody(e.message ?: "")
                }
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    private fun route(user: SignInStandIn.User, method: String, url: HttpUrl, body: String): MockResponse {
        // The app spells the IMAP server paths imapServer, ImapServer and imapserver.
        val path = url.pathSegments.drop(1).mapIndexed { i, s -> if (i == 0) s.lowercase() else s }
        val folder by lazy { url.queryParameter("folder") ?: throw ApiException(400, "folder missing") }
        val action by lazy { url.queryParameter("action") ?: throw ApiException(400, "action missing") }
        fun on(verb: String, pattern: String): List<String>? {
            val parts = pattern.split("/")
            if (verb != method || parts.size != path.size) return null
            val keys = mutableListOf<String>()
            for ((part, segment) in parts.zip(path)) {
                if (part == "*") keys.add(segment) else if (part != segment) return null
            }
            return keys
        }
        on("GET", "config")?.let { return json(configurationsOf(user).map { it.toJson(it.serverName()) }) }
        on("POST", "config/full")?.let { return json(addConfiguration(user, parse(body))) }
        on("GET", "config/*")?.let { return json(configuration(user, it[0]).let { c -> c.toJson(c.serverName()) }) }
        on("DELETE", "config/*")?.let { configurations.remove(configuration(user, it[0])); return ok() }
        on("PUT", "config/*")?.let {
            val data = parse(body)
            configuration(user, it[0]).apply {
                displayName = data.string("displayName") ?: displayName
                ignore = data.bool("ignore") ?: ignore
            }
            return ok()
        }
        on("PATCH", "config/*/enable")?.let { configuration(user, it[0]).ignore = false; return ok() }
        on("PATCH", "config/*/disable")?.let { configuration(user, it[0]).ignore = true; return ok() }
        on("GET", "config/*/imap/tree")?.let { return json(folderTree(configuration(user, it[0]))) }
        on("GET", "config/*/imap/test")?.let { return json(test(configuration(user, it[0]))) }
        on("PUT", "config/*/imap/server")?.let { configuration(user, it[0]).setServer(parse(body)); return ok() }
        on("PUT", "config/*/imap/account")?.let {
            val data = parse(body)
            configuration(user, it[0]).apply {
                email = data.string("email") ?: email
                password = data.string("password") ?: throw ApiException(400, "password missing")
            }
            return ok()
        }
        on("GET", "config/*/folder/all")?.let { return json(configuration(user, it[0]).folders.map { f -> f.toShortJson() }) }
        on("GET", "config/*/folder")?.let {
            val config = configuration(user, it[0])
            return json(config.folder(folder).toJson(config.separator))
        }
        on("POST", "config/*/folder")?.let {
            val config = configuration(user, it[0])
            val filter = FolderFilter(key()).apply { update(parse(body)) }
            if (config.folders.any { f -> f.folder.equals(filter.folder, true) }) {
                throw ApiException(409, "The folder ${filter.folder} has a filter already")
            }
            config.folders.add(filter)
            return json(filter.key)
        }
        on("PUT", "config/*/folder")?.let { configuration(user, it[0]).folder(folder).update(parse(body)); return ok() }
        on("DELETE", "config/*/folder")?.let {
            val config = configuration(user, it[0])
            config.folders.remove(config.folder(folder))
            return ok()
        }
        on("PATCH", "config/*/folder/enable")?.let { configuration(user, it[0]).folder(folder).ignore = false; return ok() }
        on("PATCH", "config/*/folder/disable")?.let { configuration(user, it[0]).folder(folder).ignore = true; return ok() }
        on("GET", "config/*/folder/action/all")?.let {
            return json(configuration(user, it[0]).folder(folder).actions.map { a -> a.toJson() })
        }
        on("GET", "config/*/folder/action")?.let {
            return json(configuration(user, it[0]).folder(folder).action(action).toJson())
        }
        on("POST", "config/*/folder/action")?.let {
            val filter = configuration(user, it[0]).folder(folder)
            val created = Action(key()).apply { update(parse(body)) }
            filter.actions.add(created)
            return json(created.key)
        }
        on("PUT", "config/*/folder/action")?.let {
            configuration(user, it[0]).folder(folder).action(action).update(parse(body))
            return ok()
        }
        on("DELETE", "config/*/folder/action")?.let {
            val filter = configuration(user, it[0]).folder(folder)
            filter.actions.remove(filter.action(action))
            return ok()
        }
        on("PATCH", "config/*/folder/action/enable")?.let {
            configuration(user, it[0]).folder(folder).action(action).ignore = false
            return ok()
        }
        on("PATCH", "config/*/folder/action/disable")?.let {
            configuration(user, it[0]).folder(folder).action(action).ignore = true
            return ok()
        }
        on("GET", "imapserver")?.let { return json(imapServers.filter { s -> s.visible }.map { s -> s.toJson() }) }
        // The other IMAP server endpoints are the admins'.
        if (path.firstOrNull() == "imapserver" && !user.admin) {
            throw ApiException(403, "Only admins manage IMAP servers")
        }
        on("GET", "imapserver/all")?.let { return json(imapServers.map { s -> s.toJson() }) }
        on("GET", "imapserver/*")?.let { return json(imapServer(it[0]).toJson()) }
        on("POST", "imapserver")?.let {
            val created = ImapServer(key()).apply { update(parse(body)) }
            imapServers.add(created)
            return json(created.id)
        }
        on("PUT", "imapserver/*")?.let { imapServer(it[0]).update(parse(body)); return ok() }
        on("DELETE", "imapserver/*")?.let { imapServers.remove(imapServer(it[0])); return ok() }
        throw ApiException(404, "No endpoint $method ${url.encodedPath}")
    }

    private fun configurationsOf(user: SignInStandIn.User) = configurations.filter { it.owner == user.username }

    private fun configuration(user: SignInStandIn.User, key: String) =
        configurationsOf(user).firstOrNull { it.key == key } ?: throw ApiException(404, "No configuration $key")

    private fun imapServer(id: String) = imapServers.firstOrNull { it.id == id } ?: throw ApiException(404, "No IMAP server $id")

    private fun addConfiguration(user: SignInStandIn.User, data: JsonObject): String {
        val account = data.getAsJsonObject("account") ?: throw ApiException(400, "account missing")
        val config = Configuration(
            key(),
            user.username,
            data.string("displayName") ?: throw ApiException(400, "displayName missing"),
            data.bool("ignore") ?: false,
            account.string("email"),
            account.string("password") ?: throw ApiException(400, "password missing"),
        )
        config.setServer(data.getAsJsonObject("server") ?: throw ApiException(400, "server missing"))
        configurations.add(config)
        return config.key
    }

    private fun Configuration.setServer(data: JsonObject) {
        val id = data.string("serverId")
        if (id != null) {
            imapServer(id)
        } else if (data.string("server").isNullOrBlank() || (data.int("port") ?: 0) <= 0) {
            throw ApiException(400, "An IMAP server or a host and port are needed")
        }
        serverId = id
        host = data.string("server") ?: ""
        port = data.int("port") ?: 0
        secureSocket = data.int("secureSocket") ?: AUTO
        separator = data.string("separator") ?: separator
    }

    /** A listed server's label, or the configuration's own host. */
    private fun Configuration.serverName() =
        serverId?.let { id -> imapServers.firstOrNull { it.id == id }?.data?.string("label") } ?: host

    /** The host, port and secure socket option that the configuration's IMAP account uses. */
    private fun Configuration.endpoint(): Triple<String, Int, Int> =
        serverId?.let { imapServer(it) }?.let { Triple(it.server, it.port, it.secureSocket) }
            ?: Triple(host, port, secureSocket)

    private fun Configuration.connect(): Store {
        val (host, port, secureSocket) = endpoint()
        val ssl = secureSocket == SSL_ON_CONNECT || (secureSocket == AUTO && port == 993)
        val protocol = if (ssl) "imaps" else "imap"
        val properties = Properties().apply {
            put("mail.$protocol.connectiontimeout", "10000")
            put("mail.$protocol.timeout", "10000")
            when (secureSocket) {
                START_TLS -> put("mail.imap.starttls.required", "true")
                START_TLS_WHEN_AVAILABLE, AUTO -> put("mail.imap.starttls.enable", "true")
            }
        }
        return Session.getInstance(properties).getStore(protocol).apply { connect(host, port, email, password) }
    }

    private fun folderTree(config: Configuration): Map<String, Any> = try {
        config.connect().use { store ->
            val root = store.defaultFolder
            val separator = root.separator.toString()
            config.separator = separator
            mapOf("paths" to root.list("*").map(Folder::getFullName), "separator" to separator)
        }
    } catch (e: Exception) {
        throw ApiException(502, "The IMAP server can't be read: ${e.message}")
    }

    /** Goes through the test's steps, the ImapTestStep ordinals, as far as it can. */
    private fun test(config: Configuration): Map<String, Any?> {
        var step = 0
        var message: String? = null
        var error: String? = null
        try {
            val (host, port, _) = config.endpoint()
            if (config.email.isNullOrBlank() || host.isBlank() || port <= 0) {
                throw ApiException(400, "The configuration has no account or server")
            }
            step = VALIDATE
            Socket().use { it.connect(InetSocketAddress(host, port), 10000) }
            step = START_CONNECT
            message = "Connected to $host:$port"
            config.connect().use { store ->
                step = START_AUTHENTICATE_USER
                message = "Signed in as ${config.email}"
                val root = store.personalNamespaces.firstOrNull() ?: store.defaultFolder
                step = START_GET_ROOT_NAMESPACE
                config.separator = root.separator.toString()
                step = OVERWRITE_SEPARATOR
                message = "Separator ${config.separator}"
            }
            // Disconnected, and the configuration keeps what the test found.
            step = UPDATE_IMAP_SERVER
        } catch (e: AuthenticationFailedException) {
            error = "Sign-in failed: ${e.message}"
        } catch (e: Exception) {
            error = e.message ?: e.toString()
        }
        return mapOf(
            "success" to (error == null),
            "error" to error,
            "lastSuccessStepMessage" to message,
            "lastSuccessStep" to step,
            "configId" to config.key,
            "executedAt" to Instant.now().toString(),
        )
    }

    private fun key() = UUID.randomUUID().toString()

    private fun parse(body: String): JsonObject = try {
        JsonParser.parseString(body).asJsonObject
    } catch (e: Exception) {
        throw ApiException(400, "A JSON object is needed")
    }

    private fun json(body: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(GSON.toJson(body))

    private fun ok() = MockResponse()

    override fun close() {
        server.shutdown()
    }

    private class ApiException(val code: Int, message: String) : Exception(message)

    private class Configuration(
        val key: String,
        val owner: String,
        var displayName: String,
        var ignore: Boolean,
        var email: String?,
        var password: String,
    ) {
        var serverId: String? = null
        var host = ""
        var port = 0
        var secureSocket = AUTO
        var separator = "."
        val folders = mutableListOf<FolderFilter>()

        fun folder(key: String) = folders.firstOrNull { it.key == key } ?: throw ApiException(404, "No folder filter $key")

        fun toJson(server: String) = mapOf(
            "key" to key, "displayName" to displayName, "ignore" to ignore, "email" to email,
            "server" to server, "folderCount" to folders.size, "separator" to separator,
        )
    }

    private class FolderFilter(val key: String) {
        var folder = ""
        var ignore = false
        var onlySeen = false
        var createTargetIfNotExists = false
        var elementsToFetch = DEFAULT_ELEMENTS_TO_FETCH
        var notOpenFolder = false
        var emailField = 0
        val actions = mutableListOf<Action>()

        fun update(data: JsonObject) {
            folder = data.string("folder") ?: throw ApiException(400, "folder missing")
            ignore = data.bool("ignore") ?: false
            onlySeen = data.bool("onlySeen") ?: false
            createTargetIfNotExists = data.bool("createTargetIfNotExists") ?: false
            elementsToFetch = data.int("elementsToFetch")?.takeIf { it >= 0 } ?: DEFAULT_ELEMENTS_TO_FETCH
            notOpenFolder = data.bool("notOpenFolder") ?: false
            emailField = data.int("emailField") ?: 0
        }

        fun action(key: String) = actions.firstOrNull { it.key == key } ?: throw ApiException(404, "No action $key")

        fun toShortJson() = mapOf("key" to key, "folder" to folder, "ignore" to ignore, "actionCount" to actions.size)

        fun toJson(separator: String) = mapOf(
            "key" to key, "folder" to folder, "ignore" to ignore, "onlySeen" to onlySeen,
            "createTargetIfNotExists" to createTargetIfNotExists, "elementsToFetch" to elementsToFetch,
            "separator" to separator, "notOpenFolder" to notOpenFolder, "emailField" to emailField,
        )
    }

    private class Action(val key: String) {
        var data = JsonObject()

        fun update(data: JsonObject) {
            data.string("action") ?: throw ApiException(400, "action missing")
            data.string("targetFolder") ?: throw ApiException(400, "targetFolder missing")
            this.data = data.deepCopy().apply { remove("key") }
        }

        var ignore: Boolean
            get() = data.bool("ignore") ?: false
            set(value) = data.addProperty("ignore", value)

        fun toJson(): JsonElement = data.deepCopy().apply {
            addProperty("key", key)
            addProperty("patternCount", getAsJsonArray("patterns")?.size() ?: 0)
        }
    }

    private class ImapServer(val id: String) {
        var data = JsonObject()

        val visible get() = data.bool("visible") ?: false
        val server get() = data.string("server") ?: ""
        val port get() = data.int("port") ?: 0
        val secureSocket get() = data.int("secureSocket") ?: AUTO

        fun update(data: JsonObject) {
            data.string("label") ?: throw ApiException(400, "label missing")
            data.string("server") ?: throw ApiException(400, "server missing")
            this.data = data.deepCopy().apply { remove("id") }
        }

        fun toJson(): JsonElement = data.deepCopy().apply { addProperty("id", id) }
    }

    private companion object {
        val GSON = Gson()

        // SecureSocket ordinals
        const val AUTO = 1
        const val SSL_ON_CONNECT = 2
        const val START_TLS = 3
        const val START_TLS_WHEN_AVAILABLE = 4

        // ImapTestStep ordinals
        const val VALIDATE = 1
        const val START_CONNECT = 2
        const val START_AUTHENTICATE_USER = 3
        const val START_GET_ROOT_NAMESPACE = 4
        const val OVERWRITE_SEPARATOR = 6
        const val UPDATE_IMAP_SERVER = 9

        const val DEFAULT_ELEMENTS_TO_FETCH = 100

        fun JsonObject.string(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
        fun JsonObject.bool(name: String): Boolean? = get(name)?.takeIf { it.isJsonPrimitive }?.asBoolean
        fun JsonObject.int(name: String): Int? = get(name)?.takeIf { it.isJsonPrimitive }?.asInt
    }
}
