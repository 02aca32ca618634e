/*
 * One class whose Int type, fixed at construction, decides which stored value c() reads; most
 * other overrides return constants or the clock, or do nothing. The companion's binarySearch finds
 * a dot-joined label sequence in a sorted, newline-separated byte table and returns the matching
 * line. toImagePacket turns a request holding an image and its capture info into a K.b_2 packet.
 * When the format check passes it reads EXIF from the first plane's buffer, and unless the
 * rotation quirk is found it first rotates size, crop and sensor transform.
 */
package audio

import D.i_2
import D.s_2

import Y5.M5_2
import Y5.f6_2

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size

import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk

import com.google.android.gms.internal.measurement.B3_2
import com.google.android.gms.internal.measurement.F3_2
import com.google.android.gms.internal.measurement.H3_2
import com.google.android.gms.internal.measurement.K3_2
import com.google.android.gms.internal.measurement.M3_2
import com.google.android.gms.internal.measurement.V2_2
import com.google.android.gms.internal.measurement.W3_2
import com.google.android.gms.internal.measurement.X2_2
import com.google.android.gms.internal.measurement.Y3
import com.google.android.gms.internal.measurement.c4_2
import com.google.android.gms.internal.measurement.e4_2
import com.google.android.gms.internal.measurement.h3_2
import com.google.android.gms.internal.measurement.j3_2
import com.google.android.gms.internal.measurement.p4_2
import com.google.android.gms.internal.measurement.r4_2
import com.google.android.gms.internal.measurement.z3_2
import com.google.android.gms.tasks.Task

import j6.y_2

import java.io.ByteArrayInputStream
import java.io.IOException
import java.nio.Buffer
import java.nio.charset.StandardCharsets

import l3.A_2
import l3.k_2
import l3.t_2

import s.i0_2

import z.Q_2

class CameraResultHelper(val type : Int): F3.g_2, S6.f_2, P5.e_2,
    n6.a_2, a7.c_2, y_2, s5.a_2, J9.f_2 {
    companion object {
        /**
         * Built with type 8, which c() handles in its else branch.
         */
        val defaultInstance = CameraResultHelper(8)

        // Binary search over sorted, newline-separated entries for the labels starting at labelIndex
        @JvmStatic
        fun binarySearch(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // Lines must be sorted by unsigned byte value, and every line, the last included, must
            // end in '\n'. Labels from labelIndex on are compared as if joined with '.', and null
            // means no line equals that join.
            var high = bytes.size
            var low = 0
            while (low < high) {
                var mid = (low + high) / 2
                // Walks back to the newline that ends the previous line, or to -1 for the first
                // line, so lineStart is always a line's first byte.
                while (mid > -1 && bytes[mid] != '\n'.code.toByte()) {
                    mid--
                }
                val lineStart = mid + 1
                var offset = 1
                // Starting at offset 1 assumes each line holds at least one byte before its
                // newline.
                while (bytes[lineStart + offset] != '\n'.code.toByte()) {
                    offset++
                }
                val lineEnd = lineStart + offset
                val lineLength = lineEnd - lineStart

                var currentLabel = labelIndex
                var expectDot = false
                var labelByte = 0
                var lineByte = 0
                var compare: Int
                while (true) {
                    val labelValue: Int
                    // After a label runs out, one pass compares '.', and labelByte then goes from
                    // -1 to 0 so the next label starts at its first byte.
                    if (expectDot) {
                        labelValue = '.'.code
                        expectDot = false
                    } else {
                        labelValue = labels[currentLabel][labelByte].toInt() and 0xff
                    }
                    // Masking with 0xff makes bytes above 0x7F compare as large values instead of
                    // negative ones.
                    val lineValue = bytes[lineStart + lineByte].toInt() and 0xff
                    compare = labelValue - lineValue
                    if (compare != 0) {
                        break
                    }
                    lineByte++
                    labelByte++
                    if (lineByte == lineLength) {
                        break
                    }
                    if (labels[currentLabel].size == labelByte) {
                        if (currentLabel == labels.size - 1) {
                            break
                        }
                        currentLabel++
                        expectDot = true
                        labelByte = -1
                    }
                }

                // A negative compare keeps only bytes before this line's preceding newline; a
                // positive one skips past this line's newline.
                if (compare < 0) {
                    high = mid
                } else if (compare > 0) {
                    low = lineEnd + 1
                } else {
                    // On a shared prefix the shorter side sorts first. With labels ["b", "com"]
                    // and the line "b.co", labelBytesLeft is 1 and lineBytesLeft is 0, so the
                    // search moves right. The line "b.com" leaves 0 and 0 and is returned.
                    val lineBytesLeft = lineLength - lineByte
                    var labelBytesLeft = labels[currentLabel].size - labelByte
                    for (i in currentLabel + 1 until labels.size) {
                        labelBytesLeft += labels[i].size
                    }
                    if (labelBytesLeft < lineBytesLeft) {
                        high = mid
                    } else if (labelBytesLeft > lineBytesLeft) {
                        low = lineEnd + 1
                    } else {
                        return String(bytes, lineStart, lineLength, StandardCharsets.UTF_8)
                    }
                }
            }
            return null
        }
    }

    /**
     * Fixes type at 7, which c() also sends to its else branch.
     */
    constructor(source: h9.b_2) : this(7)

    override fun a() {
    }
    override fun y(task : Task<*>) : Any? {
        return null
    }

    /**
     * Fills a and b from two cVar queries. c is 0 only when both are 0, otherwise 1 when a < b and
     * -1 when a >= b. So a = 3, b = 5 gives 1, and a = 2, b = 2 gives -1.
     */
    override fun b(context: Context, str: String, cVar: P5.c_2): P5.d_2 {
        var k: Int
        val dVar = P5.d_2()
        dVar.a = cVar.b(context, str)
        dVar.b = cVar.k(context, str, true)
        val i = dVar.a
        if (i != 0 || dVar.b != 0) {
            if (i >= dVar.b)
                k = -1
            else
                k = 1
            dVar.c = k
            return dVar
        }
        k = 0
        dVar.c = k
        return dVar
    }

    override fun c(): Any? {
        // Each branch calls b.get() on one holder before reading a value with a(). Types 17, 19,
        // 21 and 23 narrow the Long to Int, and any type outside 13 to 25 reads B3_2.a as a
        // Boolean.
        return when (type) {
            13 -> {
                V2_2.b.get()
                X2_2.a.a() as Long
            }
            14 -> {
                c4_2.b.get()
                e4_2.k.a() as Boolean
            }
            15 -> {
                K3_2.b.get()
                M3_2.a.a() as Boolean
            }
            16 -> {
                F3_2.b.get()
                H3_2.a.a() as Boolean
            }
            17 -> {
                V2_2.b.get()
                (X2_2.Y.a() as Long).toInt()
            }
            18 -> {
                V2_2.b.get()
                X2_2.x.a() as Long
            }
            19 -> {
                V2_2.b.get()
                (X2_2.a0.a() as Long).toInt()
            }
            20 -> {
                W3_2.b.get()
                Y3.b.a() as Long
            }
            21 -> {
                V2_2.b.get()
                (X2_2.d.a() as Long).toInt()
            }
            22 -> {
                V2_2.b.get()
                X2_2.A.a() as String?
            }
            23 -> {
                V2_2.b.get()
                (X2_2.t.a() as Long).toInt()
            }
            24 -> {
                p4_2.b.get()
                r4_2.a.a() as Boolean
            }
            25 -> {
                h3_2.b.get()
                j3_2.b.a() as Boolean
            }
            else -> {
                z3_2.b.get()
                B3_2.a.a() as Boolean
            }
        }
    }

    override fun f(): String? {
        return null
    }

    override fun t(message : String) {
        // Every message goes out at INFO under the fixed tag "KtorLog", with null as the third
        // argument.
        z9.c_2.a(z9.b_2.INFO, "KtorLog", null, message)
    }

    override fun i(time : Long,tag : String){
    }

    override fun h(): Long {
        return System.currentTimeMillis()
    }

    override fun d(): A_2 {
        return t_2(-9223372036854775807L)
    }

    override fun g(knob: k_2): Long {
        return -1L
    }

    override fun j(time: Long) {
    }

    override fun e(Class: i0_2): Any {
        return M7.d_2(Class.k(M7.g_2::class.java))
    }

    @Throws(Q_2::class)
    fun toImagePacket(input: Any) : Any {
        // The request's b is the image and its a the capture info; any other input type throws
        // ClassCastException.
        val request = input as A.d_2
        val image = request.b
        val info = request.a
        val exif: i_2?
        if (f6_2.d(image.format)) {
            try {
                // Rewinding first makes the copy start at position 0 regardless of earlier reads,
                // and the plane is rewound again afterwards so later readers also start at 0.
                val buffer = image.f()[0].c()
                (buffer as Buffer).rewind()
                val bytes = ByteArray(buffer.capacity())
                buffer.get(bytes)
                exif = i_2(I2.g_2(ByteArrayInputStream(bytes)))
                (image.f()[0].c() as Buffer).rewind()
            } catch (e: IOException) {
                // An IOException from the EXIF parse is rethrown as Q_2 with the cause attached.
                throw Q_2("Failed to extract EXIF data.", e)
            }
        } else {
            exif = null
        }
        // Rotation is adjusted only when the quirk lookup returns null and the format check
        // passes. Otherwise the packet keeps the image size and info's crop, rotation and
        // transform.
        if (H.b_2.a.g(ImageCaptureRotationOptionQuirk::class.java) == null && f6_2.d(image.format)) {
            M5_2.g(exif, "JPEG image must have exif.")
            val size = Size(image.width, image.height)
            // The rotation is the capture rotation minus the EXIF rotation. When s_2.c reports
            // true, the sides swap, so 640x480 becomes 480x640.
            val rotationDegrees = info.d - exif!!.b()
            val isRotateNeededForSize = s_2.c(s_2.h(rotationDegrees))
            val size2 = if (isRotateNeededForSize) Size(size.height, size.width) else size
            val rotationTransform = s_2.a(
                RectF(0.0f, 0.0f, size.width.toFloat(), size.height.toFloat()),
                RectF(0.0f, 0.0f, size2.width.toFloat(), size2.height.toFloat()),
                rotationDegrees, false)
            // RectF(info.c) and Matrix(info.f) are new objects, so mapping and concatenating leave
            // the request's info unchanged.
            val cropRectF = RectF(info.c)
            rotationTransform.mapRect(cropRectF)
            // sort() restores left <= right and top <= bottom after the mapping may have swapped
            // edges, and round() then snaps to whole pixels.
            cropRectF.sort()
            val cropRect = Rect()
            cropRectF.round(cropRect)
            val exifRotation = exif.b()
            val sensorToBufferTransform = Matrix(info.f)
            sensorToBufferTransform.postConcat(rotationTransform)
            // Images of type G.c_2 supply their own stream; every other image gets a new
            // r8.e_2(1).
            val byteBufferOutputStream = if (image.i() is G.c_2) {
                (image.i() as G.c_2).a
            } else {
                r8.e_2(1)
            }
            val format = image.format
            return K.b_2(image, exif, image.format, size2, cropRect, exifRotation, sensorToBufferTransform, byteBufferOutputStream)
        }
        val cropRect = info.c
        val byteBufferOutputStream = if (image.i() is G.c_2) {
            (image.i() as G.c_2).a
        } else {
            r8.e_2(1)
        }
        val rotationDegrees = info.d
        val sensorToBufferTransform = info.f
        val size = Size(image.width, image.height)
        if (f6_2.d(image.format)) {
            M5_2.g(exif, "JPEG image must have Exif.")
        }
        return K.b_2(image, exif, image.format, size, cropRect, rotationDegrees, sensorToBufferTransform, byteBufferOutputStream)
    }

    fun exifToRotation(value: Int): Int {
        // Only 7 maps to 6; every other value, including 0 and negatives, gives 3.
        return if (value == 7) 6 else 3
    }
}
