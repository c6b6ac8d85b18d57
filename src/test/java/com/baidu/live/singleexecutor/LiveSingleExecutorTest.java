/*
 * Checks the single executor's priority order, failure handling and queue clearing by holding its
 * worker. hold submits a task that signals it has started and then blocks on mGate, so later
 * submissions only queue. release queues a lowest-priority marker, opens the gate and waits for
 * the marker's callback. Callbacks append to mDone, a Vector because the worker thread writes it.
 */
package com.baidu.live.singleexecutor;

import static com.baidu.live.singleexecutor.LiveSingleExecutor.execute;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import org.junit.Test;

public class LiveSingleExecutorTest {
    private final List<Object> mDone = new Vector<>();
    private final CompletableFuture<Object> mGate = new CompletableFuture<>();

    /** Holds the worker with a started task until release(). */
    private void hold() {
        CompletableFuture<Object> started = new CompletableFuture<>();
        // complete returns true only the first time, so this task waits on the gate and hands
        // "held" to mDone.
        execute(() -> started.complete(null) ? mGate.join() : null, mDone::add);
        started.join();
    }

    /** Opens the gate and waits until every task queued before has run. */
    private void release() throws Exception {
        CompletableFuture<Object> last = new CompletableFuture<>();
        // Queued before the gate opens, behind every task queued earlier.
        execute(() -> null, last::complete, Integer.MIN_VALUE);
        mGate.complete("held");
        last.get();
    }

    @Test(timeout = 5000)
    public void runsOneAtATimeByPriorityAndHandsBack() throws Exception {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // Captures standard error so the failing task's "boom" can be checked.
        System.setErr(new PrintStream(err, true));
        hold();
        execute(() -> "min", mDone::add, Integer.MIN_VALUE);
        execute(() -> "one", mDone::add, 1);
        execute(() -> "two", mDone::add);
        execute(() -> mDone.add("no callback"), null);
        execute(() -> {
            throw new IllegalStateException("boom");
        }, mDone::add, 3);
        // Returns null and adds nothing, as the expected list shows.
        assertNull(execute(null, mDone::add));
        release();
        // Priority 3 comes first, and its exception yields a null result. The two default-priority
        // tasks follow in submission order, then priority 1, then MIN_VALUE.
        assertEquals(Arrays.asList("held", null, "two", "no callback", "one", "min"), mDone);
        assertTrue(err.toString().contains("boom"));
    }

    @Test(timeout = 5000)
    public void clearQueueDropsOnlyWaitingTasks() throws Exception {
        hold();
        execute(() -> mDone.add("dropped"), mDone::add);
        // Drops the queued "dropped" task while the held task still finishes.
        LiveSingleExecutor.clearQueue();
        execute(() -> "after", mDone::add);
        release();
        assertEquals(Arrays.asList("held", "after"), mDone);
    }
}
