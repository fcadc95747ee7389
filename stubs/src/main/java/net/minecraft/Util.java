// Stand-in for Minecraft's Util; the clock is advanced by the host (the real game can't be had here).
package net.minecraft;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
public class Util {
    public static volatile long clockMillis = 0L;
    private static final ThreadPoolExecutor BACKGROUND = (ThreadPoolExecutor) Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors() - 1), r -> {
        Thread t = new Thread(r, "Worker-Main"); t.setDaemon(true); return t;
    });
    public static long m_137550_() { return clockMillis; }
    public static ExecutorService m_183991_() { return BACKGROUND; }
    /** Lets the queued background work finish, as the time between two ticks would. */
    public static void awaitBackground() { while (BACKGROUND.getCompletedTaskCount() < BACKGROUND.getTaskCount()) Thread.onSpinWait(); }
    /** Lets the queued work finish and ends the pool, as the game does when it exits. */
    public static void shutdownExecutors() throws InterruptedException { BACKGROUND.shutdown(); BACKGROUND.awaitTermination(1, TimeUnit.MINUTES); }
}
