/*
 * Runs resource tasks on a pool of two daemon threads shared by every instance, and records each
 * task's status in this instance's progress tracker. Uncaught errors in pool threads are logged
 * and passed to ErrorReporter.
 */
package com.daltato.resource;

import com.daltato.util.ErrorReporter;

import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages both an executor and a set of file loaders for resources.  The progress is also tracked
 * by this executor.
 */
public class ResourceExecutor {
  private static final Logger log = LoggerFactory.getLogger(ResourceExecutor.class);

  private static class DaemonThreadFactory implements ThreadFactory {
    public Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable);
      // Daemon threads keep the pool from holding the JVM open at exit.
      thread.setDaemon(true);
      thread.setName("ResourcePool Thread " + thread.getId());
      thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
        public void uncaughtException(Thread t, Throwable e) {
          log.error("Unhandled exception in thread {}", t.getName(), e);
          ErrorReporter.report(e);
        }
      });
      return thread;
    }
  }

  public interface ResourceListener {
    void onStream(InputStream stream);
    void onError(Exception error);
  }

  public interface StreamParser<U> {
    U parse(InputStream stream) throws Exception;
  }

  /**
   * Static, so all instances share these two threads, and extra tasks queue until a thread is
   * free.
   */
  private static ExecutorService executor = Executors.newFixedThreadPool(
      2,
      new DaemonThreadFactory());

  public final ResourceProgressTracker progress = new ResourceProgressTracker();

  /**
   * ResourceStore's methods have defaults (no resource, unknown version), so an empty class satisfies it.
   */
  private static class NoOpDiskLoader implements ResourceStore {}
  public static NoOpDiskLoader defaultLoader = new NoOpDiskLoader();

  private final ResourceStore diskLoader;
  private ResourceStore loader;

  public ResourceExecutor(ResourceStore diskLoader) {
    this.diskLoader = diskLoader;
    // The loader starts as the shared no-op store, which reports no resource and an unknown
    // version.
    this.loader = defaultLoader;
  }

  /**
   * Marks the task PROCESSING, queues it, and marks it DONE as soon as executor.submit returns.
   * The returned Future is how a caller waits for the result or sees a failure from the task.
   */
  public <U> Future<U> submit(String taskName, Callable<U> task) {
    progress.setStatus(taskName, ResourceProgressTracker.ResourceState.PROCESSING);
    Future<U> output = executor.submit(task);
    progress.setStatus(taskName, ResourceProgressTracker.ResourceState.DONE);
    return output;
  }
}
