package cn.www.jiguang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import stubs.server.StubApiServer;

/** The stub API server the app is pointed at (system property app.api.url), and a main-looper wait. */
public final class AppTestSupport {
    private static StubApiServer server;

    private AppTestSupport() {
    }

    /**
     * The server, and requests sent on the calling thread (the main looper), so that each test's
     * answers arrive within the test.
     */
    public static synchronized StubApiServer server() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        if (server == null) {
            server = StubApiServer.start(0);
            System.setProperty("app.api.url", server.baseUrl());
        }
        return server;
    }

    /**
     * Points the app (RetrofitUrlManager's global domain) at a server that answers every request
     * with this envelope, one the stub server does not give (e.g. a code other than 200); closing
     * it stops that server and points the app back at the stub server.
     */
    public static AutoCloseable answering(String envelope) throws Exception {
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            byte[] body = envelope.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        other.start();
        RetrofitUrlManager.getInstance().setGlobalDomain("http://127.0.0.1:" + other.getAddress().getPort() + "/");
        String stub = server().baseUrl();
        return () -> {
            RetrofitUrlManager.getInstance().setGlobalDomain(stub);
            other.stop(0);
        };
    }

    /** Runs the main looper as a device would until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
