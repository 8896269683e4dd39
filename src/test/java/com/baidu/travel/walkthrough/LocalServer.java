package com.baidu.travel.walkthrough;

import com.baidu.travel.walkthrough.io.model.AppListResponse;
import com.baidu.travel.walkthrough.io.model.VersionResponse;
import com.baidu.travel.walkthrough.ui.MainActivity;
import com.baidu.travel.walkthrough.ui.SplashActivity;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.util.PushManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/**
 * The replacement server (stubs/server) for one test, over a copy of its data folder, on the port
 * that ServerUrls names (the build gives each run a free one and points the HTTP proxy at it).
 */
public class LocalServer extends TemporaryFolder {
    private HttpServer server;

    @Override
    protected void before() throws Throwable {
        super.before();
        copy(new File("stubs/server/data"), getRoot());
        start();
    }

    @Override
    protected void after() {
        stop();
        super.after();
    }

    public void start() throws Exception {
        server = (HttpServer) Class.forName("ReplacementServer").getMethod("start", int.class, File.class)
                .invoke(null, new URL(ServerUrls.APP_LIST_URL).getPort(), getRoot());
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String path) throws Exception {
        return new URL(new URL(ServerUrls.APP_LIST_URL), path).toString();
    }

    public String read(String name) throws Exception {
        File file = new File(getRoot(), name);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    public void write(String name, String text) throws Exception {
        Files.write(new File(getRoot(), name).toPath(), text.getBytes("UTF-8"));
    }

    private static void copy(File from, File to) throws Exception {
        for (File file : from.listFiles()) {
            if (file.isDirectory()) {
                new File(to, file.getName()).mkdir();
                copy(file, new File(to, file.getName()));
            } else {
                Files.copy(file.toPath(), new File(to, file.getName()).toPath());
            }
        }
    }

    /** Runs the main looper until the background work has done what is waited for. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Forgets what a start sets up once per process, as when the app is started anew. */
    public static void newProcess() throws Exception {
        for (Object producer : new Object[] { AppListResponse.sAppListResponse, VersionResponse.sVersion }) {
            try {
                EventBus.getInstance().unregister(producer);
            } catch (RuntimeException notRegistered) {
                // none yet in this process
            }
        }
        clearFlag(SplashActivity.class, "initialized");
        clearFlag(MainActivity.class, "versionDismissed");
        PushManager.reset();
    }

    private static void clearFlag(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.setBoolean(null, false);
    }
}
