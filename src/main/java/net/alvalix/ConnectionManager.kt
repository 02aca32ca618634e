/*
 * Holds four untyped slots, first to fourth, and a set of methods that each cast those slots to
 * the types they need. Which methods work therefore depends on which constructor filled the slots,
 * and a mismatch fails with a ClassCastException. The Options constructor prepares fourth as an
 * empty query string for appendParam. The ClientState constructor shares one state between putList
 * and createCall. Mode 7 builds the map that visit walks. getInstance lazily creates one shared
 * instance with mode 0.
 */
package net.alvalix

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import audio.AudioConfig
import binary.BinaryVersion
import call.Call
import callback.Callback
import classfinder.ClassResolver
import classfinder.ClassResult
import collection.NodeMap
import concurrent.Executor
import factory.CallFactory
import fling.FlingCalculator
import fling.VelocityProfile
import keys.ClassKey
import lookup.SourceLookup
import motion.VelocityModel
import naming.ClassId
import pool.Cache
import proto.ClassData
import app.database.dao.ClientState
import resolver.ClassLoaderHolder
import serial.Options
import source.Defaults
import vector.VectorF
import java.lang.reflect.Method
import java.util.ArrayDeque

class ConnectionManager : ClassResolver {

    // Slots whose meaning depends on the constructor that filled them
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    /**
     * Both string slots start empty, and appendParam relies on fourth being a String.
     */
    constructor(options: Options) {
        third = ""
        fourth = ""
        second = options
        first = options.descriptor.name
    }

    /**
     * The same state goes into third and fourth because putList reads third and createCall reads
     * fourth. second starts as the empty list that putList may publish.
     */
    constructor(state: ClientState, key: ClassKey) {
        fourth = state
        third = state
        first = key
        second = ArrayList<Any?>()
    }

    /**
     * Any mode other than 7 leaves the first three slots null. computeVelocity and the permission
     * checks treat a null slot as not yet computed.
     */
    constructor(mode: Int) {
        when (mode) {
            7 -> {
                first = Cache<Any?>(10)
                second = NodeMap<Any?, ArrayList<Any?>>(0)
                third = ArrayList<Any?>()
                fourth = HashSet<Any?>()
            }
            else -> {
                first = null
                second = null
                third = null
                fourth = ArrayDeque<Any?>()
            }
        }
    }

    constructor(first: Method, second: Method, third: Method, fourth: Method) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor()

    companion object {
        @JvmField
        var instance: ConnectionManager? = null

        // @Synchronized makes concurrent first calls create only one instance, and that instance
        // uses the non-7 branch.
        @JvmStatic
        @Synchronized
        fun getInstance(): ConnectionManager {
            if (instance == null) {
                instance = ConnectionManager(0)
            }
            return instance!!
        }
    }

    /**
     * An unknown classId returns null before the lookup in third is invoked. Otherwise the result
     * combines first, the found data, second and Defaults.DEFAULT.
     */
    override fun findClass(classId: ClassId): ClassResult? {
        @Suppress("UNCHECKED_CAST")
        val data = (fourth as LinkedHashMap<ClassId, ClassData>)[classId] ?: return null
        (third as SourceLookup).invoke(classId)
        val config = Defaults.DEFAULT
        return ClassResult(
            first as ClassLoaderHolder,
            data,
            second as BinaryVersion,
            config
        )
    }

    /**
     * An empty list is not stored. A non-empty one is stored by reference under the key in first,
     * replacing any list already there.
     */
    fun putList() {
        @Suppress("UNCHECKED_CAST")
        val writeBatch = second as ArrayList<Any?>
        if (!writeBatch.isEmpty()) {
            @Suppress("UNCHECKED_CAST")
            ((third as ClientState).batches as HashMap<ClassKey, MutableList<Any?>>)[first as ClassKey] = writeBatch
        }
    }

    fun appendParam(k: String, v: String) {
        // Only the first pair gets "?". For example, ("a","1") then ("b","2") turns "" into
        // "?a=1&b=2", with k and v appended as given.
        val separator = if ((fourth as String).length == 0) "?" else "&"
        fourth = (fourth as String) + separator + k + "=" + v
    }

    fun build(): AudioConfig {
        var missing = ""
        if ("".isNotEmpty()) {
            throw IllegalStateException("Missing required properties:")
        }

        val audioSource = first as Int
        val sampleRate = second as Int
        val channelCount = third as Int
        val audioFormat = fourth as Int
        val audioConfig = AudioConfig(audioSource, sampleRate, channelCount, audioFormat)

        // The names of all failing settings are collected into one message. For example,
        // sampleRate 0 and audioFormat -1 give "...: sampleRate audioFormat".
        if (audioSource == -1) missing = " audioSource"
        if (sampleRate <= 0) missing += " sampleRate"
        if (channelCount <= 0) missing += " channelCount"
        if (audioFormat == -1) missing += " audioFormat"

        if (missing.isNotEmpty()) {
            throw IllegalArgumentException("Required settings missing or non-positive:" + missing)
        }
        return audioConfig
    }

    /**
     * This is a depth-first topological sort in which a node is appended only after all its
     * neighbours, so dependencies come first. For example, a→b and b→c yield [c, b, a], while a→b
     * and b→a throw.
     */
    fun visit(
        origin: Any?,
        output: ArrayList<Any?>,
        visited: HashSet<Any?>
    ) {
        // A node already in output is finished, so a node reached by a second path is skipped
        // rather than treated as a cycle.
        if (origin in output) {
            return
        }
        if (origin in visited) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visited += origin

        @Suppress("UNCHECKED_CAST")
        val neighbors: ArrayList<Any?>? = (second as NodeMap<Any?, ArrayList<Any?>>).get(origin)
        if (neighbors != null) {
            val size: Int = neighbors.size
            for (i in 0 until size) {
                visit(neighbors[i], output, visited)
            }
        }

        // visited holds only the nodes on the current path, so the node is removed once its
        // subtree is done.
        visited -= origin
        output += origin
    }

    fun execute(command: Runnable) {
        (first as Executor).execute(command)
    }

    fun computeVelocity(
        elapsedTimeNs: Long,
        gyroBias: VectorF,
        vector: VectorF
    ): VectorF {
        // The result vector is created once and then overwritten on every call, so callers get the
        // same object each time.
        if (third == null) {
            third = gyroBias.newInstance()
        }
        val velocityVector = third as VectorF

        val n = velocityVector.size()
        for (i in 0 until n) {
            val value = vector.get(i)
            val model = first as VelocityModel
            // Integer division truncates, so 2,999,999 ns counts as 2 ms.
            val elapsedMillis = elapsedTimeNs / 1000000L
            val info = (model.calculator as FlingCalculator).flingInfo(value)
            val duration = info.duration
            // Progress is elapsed time as a fraction of the fling duration. A duration of zero or
            // less counts as finished (1.0), with no velocity left.
            val point = VelocityProfile.at(if (duration > 0L) elapsedMillis.toFloat() / duration else 1.0f)
            // The fraction divides milliseconds by the duration, so the factor 1000 turns distance
            // per millisecond into distance per second. For example, 50,000,000 ns against a
            // duration of 200 gives a fraction of 0.25.
            velocityVector.set(
                i,
                if (duration > 0L) Math.signum(info.initialVelocity) * point.velocityCoefficient * info.distance / duration * 1000.0f else 0f
            )
        }

        return third as VectorF
    }

    fun hasNetworkStatePermission(context: Context): Boolean {
        // The first answer is cached in third, so a permission granted later is not seen by this
        // instance.
        if ((third as Boolean?) == null) {
            third = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
        }
        // A missing permission is only logged
        if (!(third as Boolean) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: " + Manifest.permission.ACCESS_NETWORK_STATE + " this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return third as Boolean
    }

    fun createCall(
        id: Int,
        call: ClassId,
        callback: Callback
    ): Call {
        // Lists are kept per id under the key "name@id"
        val batchKey = ClassKey((first as ClassKey).name + "@" + id)
        val state = fourth as ClientState
        @Suppress("UNCHECKED_CAST")
        val batchMap = state.batches as HashMap<ClassKey, MutableList<Any?>>
        // A list is created on first use for an id, and later calls with that id receive the same
        // list. For example, name "x" and id 3 use the key "x@3".
        var batches = batchMap[batchKey]
        if (batches == null) {
            batches = ArrayList()
            batchMap[batchKey] = batches
        }

        return (state.factory as CallFactory).create(
            call,
            callback,
            batches
        )
    }

    fun isWakeLockPermissionGranted(context: Context): Boolean {
        // The first answer is cached in second, so the permission is queried once per instance.
        if ((second as Boolean?) == null) {
            second = context.checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED
        }
        // A missing permission is only logged
        if (!(second as Boolean) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: " + Manifest.permission.WAKE_LOCK + " this should normally be included by the manifest merger, but may needed" +
                        " to be manually added to your manifest"
            )
        }
        return second as Boolean
    }
}
