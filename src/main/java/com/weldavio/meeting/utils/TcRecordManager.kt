/*
 * Records 16 kHz mono 16-bit microphone audio on a background thread, appending raw PCM to a file
 * and posting each chunk to the listener on the main thread. start creates a new capture thread
 * per session, and the volatile state lets only an idle or stopped recorder start. stop changes
 * the state, signals the thread, waits for it to end and then has WavRepairUtil turn the file into
 * a WAV in place. destroy stops and then clears the listener and the file.
 */
package com.weldavio.meeting.utils

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AudioEffect
import android.media.audiofx.AutomaticGainControl
import android.media.audiofx.NoiseSuppressor
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object TcRecordManager {
    /* ---------------- 公开 API ---------------- */

    @Volatile
    private var state: RecordState = RecordState.IDLE
    /**
     * Read from the capture thread as well as the caller's.
     */
    private var recordListener: RecordListener? = null
    private var pcmFile: File? = null
    private var audioRecordThread: AudioRecordThread? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setRecordListener(listener: RecordListener?) {
        recordListener = listener
    }

    /**
     * 开始录制
     *
     * @param recordPath 录制文件路径
     */
    fun start(recordPath: String) {
        // Calling start while already recording is ignored.
        if (state != RecordState.IDLE && state != RecordState.STOP) return
        val file = File(recordPath)
        pcmFile = file
        state = RecordState.RECORDING
        // The AudioRecord and its effects are created here on the calling thread; only the capture
        // loop runs on the new thread.
        audioRecordThread = AudioRecordThread()
        audioRecordThread?.start()
    }

    /**
     * 对文件进行wav格式封装
     */
    fun stop() {
        // The capture loop ends after its current read returns; its last chunk is written before
        // the file is rewritten as a WAV.
        if (state == RecordState.IDLE || state == RecordState.STOP) return
        // The state is set first, so a repeated stop returns early and start is allowed again.
        state = RecordState.STOP
        val thread = audioRecordThread
        thread?.stopRecording()
        audioRecordThread = null
        // Blocks the caller until the capture loop's current read returns and the thread has
        // released the recorder.
        thread?.join()
        pcmFile?.let { f ->
            if (f.exists()) {
                try {
                    // The rate, channel count and bit depth must match what the capture thread
                    // records.
                    WavRepairUtil.repairWavFileInPlace(
                        f,
                        16000, 1, 16
                    )
                } catch (e: IOException) {
                    // Reported on the caller's thread, unlike onData, which is posted to the main
                    // thread.
                    recordListener?.onError(12) // 文件IO错误
                }
            }
        }
    }


    fun destroy() {
        // A no-op stop if nothing is recording; the listener is cleared only after any WAV error
        // has been reported.
        stop()
        recordListener = null
        pcmFile = null
    }

    /* ---------------- 内部实现 ---------------- */

    private fun notifyData(data: ByteArray, length: Int) {
        recordListener?.let { listener ->
            // 录制线程会复用缓冲区，投递到主线程前先复制
            val copy = data.copyOf(length)
            // length equals copy.size, since the copy is cut to the bytes actually read.
            mainHandler.post { listener.onData(copy, length) }
        }
    }

    private class AudioRecordThread : Thread() {

        /* ========== 音频参数 ========== */
        private val audioSamples = 16000   // 采样率 16kHz
        private val audioBits =            // PCM 16bit
            AudioFormat.ENCODING_PCM_16BIT
        private val audioChannels =        // 单声道
            AudioFormat.CHANNEL_IN_MONO
        /**
         * Each read returns at most this many bytes, which also sets the chunk size passed to
         * onData.
         */
        private val bufferSize: Int =      // 最小缓冲区
            AudioRecord.getMinBufferSize(
                audioSamples,
                audioChannels,
                AudioFormat.ENCODING_PCM_16BIT
            )
        private val audioRecord: AudioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            audioSamples,
            audioChannels,
            AudioFormat.ENCODING_PCM_16BIT,
            bufferSize
        )
        /**
         * Volatile because stopRecording writes it from another thread while run reads it.
         */
        @Volatile
        private var running: Boolean = true
        /** The effects created below, released when the thread ends. */
        private val effects = mutableListOf<AudioEffect>()

        /**
         * Effects attach to this recorder's audio session; each is created only if the device
         * reports it available, and only non-null results are kept for release.
         */
        init {
            // 回音消除 噪声抑制 自动增益
            // 回音消除 (AEC)
            val sessionId = audioRecord.audioSessionId
            if (AcousticEchoCanceler.isAvailable()) {
                AcousticEchoCanceler.create(
                    sessionId
                )?.also { effects += it }?.enabled = true
            }

            // 噪声抑制 (NS)
            if (NoiseSuppressor.isAvailable()) {
                NoiseSuppressor.create(sessionId)?.also { effects += it }?.enabled = true
            }

            // 自动增益 (AGC)
            if (AutomaticGainControl.isAvailable()) {
                AutomaticGainControl.create(
                    sessionId
                )?.also { effects += it }?.enabled = true
            }
        }

        /* ========== 线程主逻辑 ========== */
        override fun run() {
            // With no Runnable supplied, Thread.run does nothing here.
            super.run()
            // 音频参数检测
            if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
                // Reported directly on the capture thread, not posted to the main thread.
                recordListener?.onError(10) // 初始化失败
                audioRecord.release()
                effects.forEach { it.release() }
                return
            }
            // 数据录制以及存储
            try {
                // Opened in append mode, so audio already in a file at this path is kept ahead of
                // the new recording.
                FileOutputStream(pcmFile, true).use { fos ->
                    val buffer = ByteArray(bufferSize)
                    // 启动后先读取并丢弃一次数据
                    audioRecord.startRecording()
                    audioRecord.read(buffer, 0, buffer.size)
                    // 循环读取数据，每次最多读取 buffer.size 的数据
                    while (running) {
                        val read = audioRecord.read(buffer, 0, buffer.size)
                        // Reads of 0 or negative error codes are skipped, and the loop continues
                        // until running turns false.
                        if (read > 0) {
                            fos.write(buffer, 0, read)
                            notifyData(buffer, read)
                        }
                    }
                    // On the normal path the recorder is stopped and released before the file
                    // stream closes.
                    audioRecord.stop()
                    audioRecord.release()
                }
            } catch (e: IOException) {
                recordListener?.onError(11) // 文件写入错误
                // release also stops a recorder that is still recording.
                audioRecord.release()
            }
            // Reached on both the normal and the IOException path; the early return above releases
            // effects itself.
            effects.forEach { it.release() }
        }

        /* ========== 停止控制 ========== */
        fun stopRecording() {
            // Takes effect once the blocking read in run returns.
            running = false
        }
    }

    /* ---------------- 外部回调接口 ---------------- */

    interface RecordListener {

        /**
         * 录制数据回调（主线程）
         *
         * @param data   PCM 原始数据
         * @param length 有效字节数
         */
        fun onData(data: ByteArray, length: Int)

        /**
         * 录制错误回调
         *
         * @param type 错误码
         */
        fun onError(type: Int)
    }

    /**
     * Only IDLE and STOP allow start, and only RECORDING lets stop proceed.
     */
    enum class RecordState {
        /** 初始状态 */
        IDLE,

        /** 正在录制 */
        RECORDING,

        /** 录制已停止 */
        STOP
    }

}
