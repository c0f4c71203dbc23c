/*
 * Turns a raw PCM file into a WAV file in place. repairWavFileInPlace builds a 44-byte header from
 * the file's current length, then copies the header and the original bytes into a sibling .tmp
 * file. It then swaps the temp file in for the original. generateWavHeader writes the RIFF, fmt
 * and data chunks in little-endian order.
 */
package com.weldavio.meeting.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

object WavRepairUtil {

    /**
     * 为PCM文件补在文件头部加上WAV头，覆盖原文件生成可播放的WAV文件（原地修复）
     *
     * @param file  需要修复的PCM文件
     * @param sampleRate 采样率
     * @param channels   声道数
     * @param bitsPerSample 位深
     */
    @Throws(IOException::class)
    fun repairWavFileInPlace(file: File, sampleRate: Int, channels: Int, bitsPerSample: Int) {
        // The whole current file counts as sample data in the header's data length.
        val pcmLength = file.length().toInt()
        val header = generateWavHeader(pcmLength, sampleRate, channels, bitsPerSample)
        // 新建临时文件
        val tempFile = File(file.absolutePath + ".tmp")
        FileInputStream(file).use { fis ->
            FileOutputStream(tempFile).use { fos ->
                fos.write(header)
                val buffer = ByteArray(8192)
                var bytesRead: Int
                while (fis.read(buffer).also { bytesRead = it } != -1) {
                    fos.write(buffer, 0, bytesRead)
                }
            }
        }
        // 重命名为原文件
        if (file.delete()) {
            tempFile.renameTo(file)
        }
    }

    private fun generateWavHeader(
        dataLength: Int,
        sampleRate: Int,
        channels: Int,
        bitsPerSample: Int
    ): ByteArray {
        // For example, 16000 Hz with 1 channel and 16 bits gives a byte rate of 32000 and a block
        // align of 2.
        val byteRate = sampleRate * channels * bitsPerSample / 8
        val blockAlign = channels * bitsPerSample / 8
        // The RIFF size covers everything after its own first 8 bytes, which is the remaining 36
        // header bytes plus the data.
        val totalDataLen = dataLength + 36
        // The fields add up to 12 RIFF bytes, 24 fmt bytes and 8 data-chunk bytes, filling exactly
        // 44.
        val buffer = ByteBuffer.allocate(44)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // RIFF/WAVE
        buffer.put("RIFF".toByteArray())
        buffer.putInt(totalDataLen)
        buffer.put("WAVE".toByteArray())
        // fmt chunk
        buffer.put("fmt ".toByteArray())
        buffer.putInt(16) // Subchunk1Size for PCM
        buffer.putShort(1) // AudioFormat (1 = PCM)
        buffer.putShort(channels.toShort())
        buffer.putInt(sampleRate)
        buffer.putInt(byteRate)
        buffer.putShort(blockAlign.toShort())
        buffer.putShort(bitsPerSample.toShort())
        // data chunk
        buffer.put("data".toByteArray())
        buffer.putInt(dataLength)
        return buffer.array()
    }
}
