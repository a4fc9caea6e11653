/*
 * Runs Runnables on a shared bounded thread pool, either at once or after a delay timed on the
 * main thread's Looper. Delayed tasks go through a main-thread Handler created on first use, which
 * then hands them to the pool. Tasks that fail to submit or that the pool rejects are silently
 * dropped.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    public static Handler mainHandler; // 消息发送者，用于线程切换
    public static long threadSequence = 0; // 线程序列

    /**
     * Returns the current value and then increments it, so the first pool thread is named
     * CacheThreadPool-0.
     */
    public static long nextThreadId() {
        return threadSequence++;
    }


    /**
     * 缓存线程池
     * 优点：可以动态的重用已有线程，并适时添加新线程,减少新建线程的开销；
     */
    public static final ThreadPoolExecutor cachePool;

    /**
     * 初始化线程池
     */
    static {
        // 创建一个工厂类
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                //线程命名
                return new Thread(r, new StringBuilder("CacheThreadPool-").append(nextThreadId()).toString());
            }
        };
        // Threads beyond the 2 core ones start only after the queue holds 100 waiting tasks. Once
        // 8 threads are busy and the queue is full, further tasks are rejected.
        cachePool = new ThreadPoolExecutor(2,          //核心线程数
                8,   //最大线程数
                60L, //线程存活时间
                TimeUnit.SECONDS, //存活时间单位
                new LinkedBlockingQueue<Runnable>(100), //任务阻塞队列
                factory                              //线程工厂类
        );
        // Lets even core threads end after 60 idle seconds, so an idle pool keeps no threads.
        cachePool.allowCoreThreadTimeOut(true);
        // Rejected tasks are dropped without running and without throwing to the caller.
        cachePool.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor ex) {
                // 被线程池拒绝后不用处理
            }
        });
    }

    /**
     * 线程池执行
     *
     * @param run          线程执行方式
     */
    public static void execute(Runnable run) {
        // Any Throwable from submission, such as a NullPointerException for a null run, is
        // swallowed.
        try {
            cachePool.execute(run);
        } catch (Throwable e) {
        }
    }

    /**
     * 延迟后交给线程池执行，负值不执行
     *
     * @param task         线程执行方式
     * @param milliseconds 延迟时间 毫秒值
     */
    public static void executeWithDelay(final Runnable task, int milliseconds) {
        if (milliseconds == 0) { // 立即执行
            execute(task);
        } else if (milliseconds > 0) { // 需要延迟执行
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper()); // 初始化主线程消息处理器
            }
            // The main thread only times the delay. The posted wrapper resubmits the task, so it
            // runs on a pool thread.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    execute(task); // 切换到线程池线程执行
                }
            }, milliseconds); // 延迟执行
        }
    }
}
