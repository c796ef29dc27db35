/*
 * Lifecycle-bound coroutine helpers. load runs a block and then waits the given time in the
 * owner's lifecycleScope. then attaches a block that runs only when that Deferred ends normally.
 */
package com.template.common.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

/**
 * 在主线程执行 block，再等待 ms 毫秒；页面销毁时取消
 */
fun LifecycleOwner.load(ms: Long, block: () -> Unit): Deferred<Unit> = lifecycleScope.async {
    block()
    delay(ms)
}

/**
 * load 正常结束后在主线程执行 block
 */
fun Deferred<Unit>.then(block: () -> Unit) {
    // invokeOnCompletion passes a null cause only on normal completion. A cancelled or failed
    // Deferred passes its cause, so block is skipped.
    invokeOnCompletion { if (it == null) block() }
}
