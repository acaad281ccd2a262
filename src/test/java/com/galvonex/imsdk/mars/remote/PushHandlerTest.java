package com.galvonex.imsdk.mars.remote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.galvonex.im.command.ImConnectionManager;
import com.galvonex.imsdk.service.IMServiceNative;
import com.galvonex.imsdk.service.IMServiceProxy;
import com.galvonex.networksdk.SdkConfig;
import com.zennonia.yzj.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.galvonex.imsdk.mars.service.ServiceConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

/** A "push" command pushed down the Mars long link reaches PushHandler: the message is notified and acked. */
@RunWith(RobolectricTestRunner.class)
public class PushHandlerTest {

    private ImConnectionManager connection;
    private Application app;
    private ServiceConfig saved;
    private ServerSocket longLink;
    /** The frame bodies the app sent on the long link, after its auth. */
    private final List<String> frames = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        AppStart.startServer();
        saved = MarsServiceProxy.getInstance().getConfig();
        connection = ImConnectionManager.getInstance();
        connection.resetPort();
        startLongLink();
        IMServiceNative service = Robolectric.buildService(IMServiceNative.class).create().get();
        app = (Application) IMServiceProxy.appContext;
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, IMServiceNative.class), service.onBind(null));
        SdkConfig.getInstance().setOpenToken("tok-push-msg");
        connection.setLoginState(false);
        connection.login();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        connection.disconnect();
        MarsServiceProxy.getInstance().disconnect();
        MarsServiceProxy.getInstance().setConfig(saved);
        try {
            longLink.close();
        } catch (Exception ignored) {
        }
    }

    /** The IM server's long link: accepts the app's auth and records each frame it sends after. */
    private void startLongLink() throws Exception {
        longLink = new ServerSocket(0);
        final ServiceConfig base = MarsServiceProxy.getInstance().getConfig();
        final int port = longLink.getLocalPort();
        MarsServiceProxy.getInstance().setConfig(new ServiceConfig() {
            public String getShortLinkHost() { return base.getShortLinkHost(); }
            public int getShortLinkPort() { return base.getShortLinkPort(); }
            public String getLongLinkHost() { return "127.0.0.1"; }
            public int getLongLinkPort() { return port; }
            public String getPublicKey() { return base.getPublicKey(); }
            public String getEnvName() { return base.getEnvName(); }
        });
        Thread t = new Thread(() -> {
            try (Socket s = longLink.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                for (boolean auth = true; ; auth = false) {
                    int head = in.readInt();
                    in.readInt();
                    int cmd = in.readInt();
                    int seq = in.readInt();
                    byte[] body = new byte[in.readInt()];
                    in.skipBytes(head - 20);
                    in.readFully(body);
                    if (auth) {
                        byte[] ok = "{\"success\":true}".getBytes(StandardCharsets.UTF_8);
                        out.writeInt(20); out.writeInt(1); out.writeInt(cmd); out.writeInt(seq);
                        out.writeInt(ok.length); out.write(ok); out.flush();
                    } else {
                        frames.add(new String(body, StandardCharsets.UTF_8));
                    }
                }
            } catch (Exception closed) {
                // the test ended the link
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private boolean acked() {
        synchronized (frames) {
            for (String f : frames) if (f.contains("\"ack\"") && f.contains("m-77") && f.contains("p-9")) return true;
        }
        return false;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pushedMessageIsNotifiedAndAcked() throws Exception {
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String msg = "{\\\"content\\\":\\\"Ann: lunch?\\\",\\\"groupId\\\":\\\"g-1\\\",\\\"msgId\\\":\\\"m-77\\\",\\\"pushId\\\":\\\"p-9\\\",\\\"t\\\":\\\"1\\\"}";
        new MarsStnCallback(MarsServiceProxy.getInstance()).onPush(MarsServiceProxy.CMD_PUSH,
                ("{\"cmd\":\"push\",\"msg\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8));

        await(() -> !shadowOf(nm).getAllNotifications().isEmpty() && acked());
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            texts.add(String.valueOf(shadowOf(n).getContentText()));
        }
        assertTrue(texts.toString(), texts.toString().contains("lunch?"));
        assertTrue(frames.toString(), acked());
    }
}
