/*
 * Stateless drawing helpers for whiteboard marks. lineSpace gives the distance between two points,
 * and pointToLine builds on it to find a point's distance to a segment. drawArrows finds two arrow
 * wing ends by rotating and rescaling the line direction with rotateVec, then draws them.
 * saveWBImg writes a bitmap to external storage as a JPEG, requests a media scan and shows a
 * toast.
 */
package com.qualerex.cloudroomvideosdk

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream

object WBMarkUtil {
    /**
     * Euclidean distance, e.g. (0,0) to (3,4) gives 5; the y term is converted to Double before
     * squaring.
     */
    fun lineSpace(x1: Int, y1: Int, x2: Int, y2: Int): Double {
        var lineLength = 0.0
        lineLength = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2).toDouble() * (y1 - y2))
        return lineLength
    }

    /**
     * 求点(x0,y0)到线段(x1,y1)-(x2,y2)的距离：
     * 若return value为0，则点在线段上
     */
    fun pointToLine(x1: Int, y1: Int, x2: Int, y2: Int, x0: Int, y0: Int): Double {
        var lineLength = 0.0
        val a: Double
        val b: Double
        val c: Double
        // The segment and the point's distances to both ends form the three sides of a triangle.
        a = lineSpace(x1, y1, x2, y2)// 线段的长度
        b = lineSpace(x1, y1, x0, y0)
        c = lineSpace(x2, y2, x0, y0)
        // Rounding can make b + c fall just below a for a point on the segment.
        if (b + c <= a) {//点在线段上
            lineLength = 0.0
            return lineLength
        }
        if (a <= 0.000001) {
            // 不是线段，是一个点
            lineLength = b
            return lineLength
        }
        // Example: segment (0,0)–(4,0) and point (−3,4) give a=4, b=5, c≈8.06; c² = 65 ≥ 16 + 25,
        // so the nearest point is the (x1,y1) end and the result is 5.
        if (c * c >= a * a + b * b){
            lineLength = b // 组成直角三角形或钝角三角形，x1y1为直角或钝角
            return lineLength
        }
        if (b * b >= a * a + c * c) {
            lineLength = c // 组成直角三角形或钝角三角形，x2y2为直角或钝角
            return lineLength
        }
        // 计算三角形的半周长
        val p = (a + b + c) / 2
        // 用海伦公式计算三角形面积
        val s = Math.sqrt(p * (p - a) * (p - b) * (p - c))
        // Height = 2 × area / base. Example: segment (0,0)–(4,0) and point (2,3) give b=c≈3.606,
        // p≈5.606, s=6, so the distance is 3.
        lineLength = 2 * s / a
        return lineLength
    }

     /**
     * 将向量旋转ang弧度，并缩放到arrowSize长度
     */
    private fun rotateVec(vx: Float, vy: Float, ang: Double, arrowSize: Double): DoubleArray {
        // The rotated vector is divided by its length, so a zero input vector gives NaN
        // components. Example: (10,0) rotated by π/2 becomes (0, arrowSize).
        val vec = DoubleArray(2)
        //二维向量旋转矩阵
        var vx = vx.toDouble()
        var vy = vy.toDouble()
        val tx = vx * Math.cos(ang) - vy * Math.sin(ang)
        val ty = vx * Math.sin(ang) + vy * Math.cos(ang)
        val d = Math.sqrt(tx * tx + ty * ty)
        vx = tx / d * arrowSize
        vy = ty / d * arrowSize
        vec[0] = vx
        vec[1] = vy
        return vec
    }

    /**
     * 绘制箭头
     */
    fun drawArrows(paint: Paint, canvas: Canvas, arrowSize: Float, x1: Float, y1: Float, x2: Float, y2: Float) {
        var x3 = 0
        var y3 = 0
        var x4 = 0
        var y4 = 0
        // About 0.412 rad; each wing is turned this far to one side of the line.
        val awrad = Math.atan(7 / 16.0) //箭头角度
        var arrXY_1 = rotateVec(x2 - x1, y2 - y1, awrad, arrowSize.toDouble())
        var arrXY_2 = rotateVec(x2 - x1, y2 - y1, -awrad, arrowSize.toDouble())
        // Rotated vectors are subtracted from the tip, so the wings point back toward (x1,y1);
        // coordinates are truncated to Int.
        x3 = (x2 - arrXY_1[0]).toInt()
        y3 = (y2 - arrXY_1[1]).toInt()
        x4 = (x2 - arrXY_2[0]).toInt()
        y4 = (y2 - arrXY_2[1]).toInt()

        // 箭头的三角形路径
        val arrowsPath = Path()
        arrowsPath.moveTo(x2, y2)
        arrowsPath.lineTo(x3.toFloat(), y3.toFloat())
        arrowsPath.lineTo(x4.toFloat(), y4.toFloat())
        arrowsPath.close()

        // 画箭头的翅膀
        canvas.drawLine(x3.toFloat(), y3.toFloat(), x2, y2, paint)
        canvas.drawLine(x4.toFloat(), y4.toFloat(), x2, y2, paint)
    }

    /**
     * 将图片保存
     */
    fun saveWBImg(view: View, context: Context, bp: Bitmap) {
        var fos: FileOutputStream? = null
        try {
            val newBitmap = Bitmap.createBitmap(bp)
            val sdCardDir = Environment.getExternalStorageDirectory()
            // Each save gets a new file in the external storage root, named by the current time in
            // milliseconds.
            val file = File(sdCardDir.path, "${System.currentTimeMillis()}.JPEG")
            fos = FileOutputStream(file)
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()
            // The scan broadcast lets media apps list the new file.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            context.sendBroadcast(intent)
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // Any exception while copying, writing or broadcasting ends in this failure toast.
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
        } finally {
            fos?.close()
        }
    }

}
