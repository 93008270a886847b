/*
 * Holds two process-wide pools behind a double-checked singleton that creates them on first use: a
 * fixed pool of three threads and a scheduled pool of four core threads. Both pools get their
 * threads from a factory that names each thread with a prefix and a running number and marks it
 * daemon.
 */
package com.beldano.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared thread pools: networkIO for one-off network work, scheduledExecutor for the periodic
 * reports and polls.
 */
public class AppExecutors {

    /**
     * Volatile, so a thread that sees a non-null instance also sees its pools fully built.
     */
    private static volatile AppExecutors instance;

    private final ExecutorService networkIO;
    private final ScheduledExecutorService scheduledExecutor;

    private AppExecutors() {
        networkIO = Executors.newFixedThreadPool(3, new NamedThreadFactory("aw-network-"));
        scheduledExecutor = Executors.newScheduledThreadPool(4, new NamedThreadFactory("aw-scheduled-"));
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public ExecutorService networkIO() {
        return networkIO;
    }

    public ScheduledExecutorService scheduledExecutor() {
        return scheduledExecutor;
    }

    /**
     * Daemon threads, so the SDK's background work never keeps the process alive.
     */
    private static class NamedThreadFactory implements ThreadFactory {
        private final String prefix;
        /**
         * Starts at 1, so the first network thread is aw-network-1. Each pool has its own factory
         * and therefore its own count.
         */
        private final AtomicInteger count = new AtomicInteger(1);

        NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, prefix + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    }
}
