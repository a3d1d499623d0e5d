/*
 * A singleton that holds three executors, all created when the instance is built: a two-thread
 * fixed pool, a cached pool and a single-thread executor. Tasks are routed by a type code. post
 * and postDelayed wrap a Runnable in a BaseTask that runs on the cached pool, sleeps for the
 * delay, logs, then runs it. The delay therefore holds a pool thread rather than using a timer.
 */
package app.internal.task.exec;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.xiaomi.onetrack.util.Logger2;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class ExecutorManager {
    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public ExecutorManager() {
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static ExecutorManager getInstance() {
        return ExecutorHolder.getInstance();
    }

    // 1: single thread, 2: cached pool, 3: fixed pool; any other type is ignored.
    public void executeOnPool(BaseTask task, int type) {
        switch (type) {
            case 3:
                fixedPool.execute(task);
                break;
            case 2:
                cachedPool.execute(task);
                break;
            case 1:
                singlePool.execute(task);
                break;
        }
    }

    public void executeCached(BaseTask task) {
        executeOnPool(task, 2);
    }

    public void post(Runnable run) {
        postDelayed(run, 0);
    }

    public void postDelayed(Runnable run, long delay) {
        // A null runnable is silently ignored.
        if (null != run) {
            BaseTask task = new BaseTask() {
                @Override
                public void doWork() {
                    try {
                        // An interrupt ends the wait early; the stack trace is printed and the
                        // runnable still runs.
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String message = StringDecoder.decode(new byte[]{}, 113)+getPriority();
                    Logger2.log(TextDecoder.decode(new byte[]{-102}, 238),message);
                    run.run();
                }
            };
            long secs = System.currentTimeMillis() / 1000;
            // Priority holds the submission time in epoch seconds, which the worker appends to its
            // log message.
            task.setPriority((int) secs);
            executeCached(task);
        }
    }

    public final static class ExecutorHolder {
        public final static ExecutorManager instance = new ExecutorManager();

        public static ExecutorManager getInstance() {
            return instance;
        }
    }
}
