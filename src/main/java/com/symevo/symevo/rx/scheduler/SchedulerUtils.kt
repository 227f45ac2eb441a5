/*
 * Supplies a reusable transformer that subscribes the upstream on the io scheduler and observes it
 * on the Android main thread; the models apply it with compose.
 */
package com.symevo.symevo.rx.scheduler

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 线程切换：在 io 线程请求，在主线程回调
 */
object SchedulerUtils {

    fun <T> ioToMain(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }
}
