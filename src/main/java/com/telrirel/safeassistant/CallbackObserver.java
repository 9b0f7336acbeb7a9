/*
 * Adapts three callbacks into an observer that is also its own disposable. The reference it
 * extends holds the upstream Disposable, set in onSubscribe and replaced by the DISPOSED marker on
 * dispose or error. Items reach onNextAction only while not disposed. An exception thrown by a
 * callback disposes upstream and goes to handleError, which passes it to onErrorAction or, once
 * disposed, to RxHooks.
 */
package com.telrirel.safeassistant;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackObserver<T> extends AtomicReference<Disposable> implements  Observer<T>,  Disposable {

        public final ThrowingConsumer<? super Throwable> onErrorAction;

        public final ThrowingConsumer<? super T> onNextAction;

        public final ThrowingConsumer<? super Disposable> onSubscribeAction;

        public CallbackObserver(ThrowingConsumer<? super T> onNext, ThrowingConsumer<? super Throwable> onError, MarkerInterface2 action, ThrowingConsumer<? super Disposable> onSubscribe) {
            this.onNextAction = onNext;
            this.onErrorAction = onError;
            this.onSubscribeAction = onSubscribe;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // onSubscribeAction runs only when setOnce accepts the disposable.
            if (DisposableHelper.setOnce(this, disposable)) {
                try {
                    this.onSubscribeAction.accept(this);
                } catch (Throwable error) {
                    RxPlugins.onError(error);
                    // Upstream is disposed first, but this reference still holds it rather than
                    // DISPOSED, so the following handleError call still reaches onErrorAction.
                    disposable.dispose();
                    handleError(error);
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }

        public void handleError(Throwable error) {
            if (isDisposed()) {
                RxHooks.onError(error);
                return;
            }
            // Marking disposed before calling onErrorAction makes later onNext calls no-ops and
            // sends any later error to RxHooks instead.
            lazySet(DisposableHelper.DISPOSED);
            try {
                this.onErrorAction.accept(error);
            } catch (Throwable consumerError) {
                RxPlugins.onError(consumerError);
                RxHooks.onError(new CompositeException(error, consumerError));
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void onNext(T t) {
            if (!isDisposed()) {
                try {
                    this.onNextAction.accept(t);
                } catch (Throwable error) {
                    RxPlugins.onError(error);
                    ((Disposable) get()).dispose();
                    handleError(error);
                }
            }
        }
    }
