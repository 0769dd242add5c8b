/*
 * Replacement for the RxCountdown library (no registry serves it), on RxJava 2, called members only:
 * a countdown of duration units in steps of interval, started after delay; when it ends, onFinish gets
 * the steps counted, on the main thread. cancel stops it first.
 */
package com.countdown.rx;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxCountdown {
    private final Builder builder;
    private Disposable disposable;

    private RxCountdown(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void start() {
        cancel();
        final Handler main = new Handler(Looper.getMainLooper());
        disposable = Observable.timer(builder.delay + builder.duration, builder.unit)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long ignored) {
                        return builder.duration / builder.interval;
                    }
                })
                .observeOn(Schedulers.from(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                }))
                .subscribe(builder.onFinish);
    }

    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public static class Builder {
        private long duration;
        private long interval = 1;
        private long delay;
        private TimeUnit unit = TimeUnit.MILLISECONDS;
        private Consumer<Object> onFinish;

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder interval(long interval) {
            this.interval = interval;
            return this;
        }

        public Builder delay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder unit(TimeUnit unit) {
            this.unit = unit;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder onFinish(Consumer onFinish) {
            this.onFinish = onFinish;
            return this;
        }

        public RxCountdown build() {
            return new RxCountdown(this);
        }
    }
}
