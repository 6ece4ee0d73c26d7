// Stand-in for the operations SDK's network executor: one background thread that runs submitted
// tasks in order.
package com.garbelix.operations.migrate.service.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class NetworkExcutor {
    private static final NetworkExcutor INSTANCE = new NetworkExcutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ops-network");
        thread.setDaemon(true);
        return thread;
    });

    public static NetworkExcutor instance() {
        return INSTANCE;
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
