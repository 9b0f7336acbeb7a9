/*
 * Shared do-nothing singletons: a Runnable, a marker action and a consumer, each with a fixed
 * toString so they are recognisable in logs and debuggers.
 */
package com.telrirel.safeassistant;

public final class RxEmpties {
    public static final Runnable emptyRunnable = new EmptyRunnable();
    public static final MarkerInterface2 emptyAction = new EmptyAction();

    public static final ThrowingConsumer<Object> emptyConsumer = new EmptyConsumer();

    public static final class EmptyRunnable implements Runnable {

        @Override // java.lang.Runnable
        public void run() {
        }

        public String toString() {
            return "EmptyRunnable";
        }
    }

    public static final class EmptyAction implements MarkerInterface2 {

        public String toString() {
            return "EmptyAction";
        }
    }

    public static <T> ThrowingConsumer<T> emptyConsumer() {
        // One instance serves every T. accept ignores its argument, so the unchecked cast has no
        // effect at use.
        return (ThrowingConsumer<T>) emptyConsumer;
    }

    public static final class EmptyConsumer implements ThrowingConsumer<Object> {

        @Override
        public void accept(Object obj) {
        }

        public String toString() {
            return "EmptyConsumer";
        }
    }
}
