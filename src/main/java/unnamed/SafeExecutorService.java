/*
 * Wraps a ThreadPoolExecutor as an ExecutorService and passes every submit, invoke, shutdown and
 * status call straight to it. The only added behaviour is close, which lets the wrapper sit in
 * try-with-resources. It shuts the executor down and then blocks until the executor terminates,
 * moving to shutdownNow if the waiting thread is interrupted.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class SafeExecutorService implements ExecutorService, AutoCloseable {
    public static volatile int poolCounter = 0;
    public final ThreadPoolExecutor executor;

    public SafeExecutorService(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return this.executor.awaitTermination(timeout, unit);
    }

    public void close() {
        if ((ExecutorService) this != ForkJoinPool.commonPool()) {
            ExecutorService executor = this.executor;
            boolean terminated = executor.isTerminated();
            boolean hasInterrupt = false;
            if (!terminated) {
                // Stops new tasks from being accepted; without this, awaitTermination could wait
                // forever while tasks keep arriving.
                shutdown();
                boolean interrupted = false;

                // Waits in one-day slices, and a timeout just loops again, so close returns only
                // once the executor has actually terminated.
                while (!terminated) {
                    try {
                        terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException interruptedException) {
                        // Only the first interrupt calls shutdownNow to interrupt running tasks;
                        // later interrupts are absorbed and the wait goes on.
                        if (!interrupted) {
                            shutdownNow();
                            hasInterrupt = true;
                            interrupted = true;
                        }
                    }
                }

                // Puts back the interrupt status that the catch consumed, so the caller still sees
                // that the thread was interrupted.
                if (hasInterrupt) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public void execute(Runnable command) {
        this.executor.execute(command);
    }

    public List invokeAll(Collection tasks) throws InterruptedException {
        return this.executor.invokeAll(tasks);
    }

    public List invokeAll(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return this.executor.invokeAll(tasks, timeout, unit);
    }

    public Object invokeAny(Collection tasks) throws InterruptedException, ExecutionException {
        return this.executor.invokeAny(tasks);
    }

    public Object invokeAny(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.executor.invokeAny(tasks, timeout, unit);
    }

    public boolean isShutdown() {
        return this.executor.isShutdown();
    }

    public boolean isTerminated() {
        return this.executor.isTerminated();
    }

    public void shutdown() {
        this.executor.shutdown();
    }

    public List shutdownNow() {
        return this.executor.shutdownNow();
    }

    public Future submit(Runnable task) {
        return this.executor.submit(task);
    }

    public Future submit(Callable task) {
        return this.executor.submit(task);
    }

    public Future submit(Runnable task, Object result) {
        return this.executor.submit(task, result);
    }

    public String toString() {
        return this.executor.toString();
    }
}
