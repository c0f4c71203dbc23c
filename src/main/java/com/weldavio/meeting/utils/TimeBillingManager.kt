/*
 * Runs a ticker coroutine on the main dispatcher that adds 100 ms to a shared atomic counter on
 * each tick. It passes the formatted elapsed time to onTimeUpdate every whole second and calls the
 * suspending onCharge callback every ten seconds. stop cancels the ticker and resets the counter,
 * so a later start counts again from zero.
 */
package com.weldavio.meeting.utils

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 计时计费管理器，使用协程计时
 */
class TimeBillingManager(
    private val scope: CoroutineScope,
    private val onTimeUpdate: (String) -> Unit,
    private val onCharge: suspend () -> Unit
) {
    private var job: Job? = null
    private val elapsedTimeCounter = AtomicLong(0)

    // 获取当前已计时时间
    val elapsedTime: Long
        get() = elapsedTimeCounter.get()

    /**
     * 开始计时计费
     */
    fun start() {
        // 如果已经在运行，直接返回
        if (job?.isActive == true) {
            // A second start while running keeps the existing ticker, so time is never counted
            // twice.
            return
        }

        job = scope.launch(Dispatchers.Main) {
            while (isActive) {
                delay(100) // 每100ms更新一次

                // Elapsed time counts ticks rather than wall-clock time, because delay waits at
                // least 100 ms per tick.
                val currentTime = elapsedTimeCounter.addAndGet(100)

                // 更新UI显示
                if (currentTime >= 1000 && currentTime % 1000 == 0L) {
                    val timeString = formatTime(currentTime)
                    onTimeUpdate(timeString)
                }

                // 处理计费事件（每10秒）
                if (currentTime >= 10000 && currentTime % 10000 == 0L) {
                    // The loop waits until onCharge returns, so a slow charge delays all later
                    // ticks.
                    onCharge()
                }
            }
        }
    }

    /**
     * 停止计时计费
     */
    fun stop() {
        job?.cancel()
        job = null
        elapsedTimeCounter.set(0)
    }

    /**
     * 格式化时间显示
     */
    private fun formatTime(timeInMillis: Long): String {
        val seconds = timeInMillis / 1000
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60
        // For example, 3725000 ms gives 3725 s, which formats as 01:02:05.
        return String.format("%02d:%02d:%02d", hours, minutes, secs)
    }
}
