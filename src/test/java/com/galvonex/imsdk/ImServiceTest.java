package com.galvonex.imsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galvonex.imsdk.push.Logger;
import com.galvonex.imsdk.push.PushManager;
import com.galvonex.imsdk.service.IMServiceStub;
import com.galvonex.imsdk.task.BaseTask;
import com.galvonex.imsdk.task.PingTask;
import com.galvonex.imsdk.util.JsonUtils;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The IM service's binder side: commands up the push link, pushes down to the app's observers. */
@RunWith(RobolectricTestRunner.class)
public class ImServiceTest {

    /** Records what goes up the link. */
    static class RecordingLink implements PushManager.Link {
        final List<String> sent = new ArrayList<>();
        int connects;
        int pings;
        boolean connected;

        public void connect(String openToken) { connects++; connected = true; }
        public void disconnect() { connected = false; }
        public boolean isConnected() { return connected; }
        public void sendCommand(String cmd, String value) { sent.add(cmd + "=" + value); }
        public void ping() { pings++; }
    }

    static class RecordingObserver extends ImSdk.CmdObserver {
        final List<String> got = new ArrayList<>();

        public boolean accept(String cmd) { return cmd.startsWith("t_"); }
        public void onCommand(String cmd, String message) { got.add(cmd + ":" + message); }
    }

    private final RecordingLink link = new RecordingLink();
    private final RecordingObserver observer = new RecordingObserver();

    @After
    public void tearDown() {
        PushManager.getInstance().setLink(null);
        PushManager.getInstance().unsubscribe(new Subscription("t_a"));
        ImSdk.getInstance().unregisterCmdObserver(observer);
        Logger.deactivate(false);
    }

    @Test
    public void pingTaskCommandsGoUpThePushLink() throws Exception {
        PushManager.getInstance().setLink(link);
        IMService service = IMService.Stub.asInterface(new IMServiceStub());
        PingTask task = new PingTask();
        HashMap<String, String> commands = new HashMap<>();
        commands.put("presence", "online");
        commands.put("", "dropped");
        task.properties.putSerializable("commands", commands);

        service.dispatch(task, task.getProperties());

        assertEquals(1, link.sent.size());
        assertEquals("presence=online", link.sent.get(0));
    }

    @Test
    public void pushReachesAcceptingObserversOfSubscribedCommands() throws Exception {
        IMService service = IMService.Stub.asInterface(new IMServiceStub());
        ImSdk.getInstance().registerCmdObserver(observer);
        service.configure(ImSdk.getInstance().pushCallback);

        assertTrue(PushManager.getInstance().onReceive("t_a", "{}"));
        PushManager.getInstance().onReceive("other", "{}");
        assertEquals(1, observer.got.size());

        // once something is subscribed, other commands stop at the service
        service.subscribe(new Subscription("t_a"));
        assertFalse(PushManager.getInstance().onReceive("t_b", "{}"));
        assertTrue(PushManager.getInstance().onReceive("t_a", "{\"x\":1}"));
        assertEquals("t_a:{\"x\":1}", observer.got.get(1));
    }

    @Test
    public void keepAliveReconnectsOnlyWhileActiveAndCountsMissedPongs() {
        PushManager.getInstance().setLink(link);
        PushManager.getInstance().setOpenToken("token");
        Logger.reconnect();
        assertEquals(0, link.connects);

        Logger.start();
        assertEquals(1, link.connects);
        int before = Logger.getPongTimeouts();
        Logger.onPongTimeout();                 // no ping outstanding: not a timeout
        assertEquals(before, Logger.getPongTimeouts());
        Logger.ping();
        assertEquals(1, link.pings);
        Logger.onPongTimeout();
        assertEquals(before + 1, Logger.getPongTimeouts());
        assertFalse(link.isConnected());
        Logger.reconnect();
        assertTrue(link.isConnected());

        Logger.deactivate(true);
        Logger.reconnect();
        assertFalse(link.isConnected());
    }

    /** The keep-alive's next alarm, fired: its broadcast goes to the receiver it names. Answers its action. */
    private static String fireNextAlarm() throws Exception {
        android.app.AlarmManager alarms = (android.app.AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        alarms.cancel(alarm.operation);
        android.content.Intent intent = shadowOf(alarm.operation).getSavedIntent();
        ((android.content.BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance())
                .onReceive(RuntimeEnvironment.getApplication(), intent);
        return intent.getAction();
    }

    @Test
    public void signedInServiceKeepsThePushLinkAliveByItsAlarms() throws Exception {
        PushManager.getInstance().setLink(link);
        IMService.Stub.asInterface(new IMServiceStub()).login("token", "client", "agent", true);
        assertEquals(1, link.connects);

        assertEquals("com.melvenix.android.push.action.ping", fireNextAlarm());
        assertEquals(1, link.pings);
        // no pong before the pong alarm: the link connects again
        assertEquals("com.melvenix.android.push.action.pong", fireNextAlarm());
        assertEquals(2, link.connects);
    }

    @Test
    public void responsesCrossTheProcessAsTheyWere() {
        Response<String> ok = (Response<String>) JsonUtils.deserialize(JsonUtils.serialize(Response.success("{\"a\":1}")));
        assertTrue(ok.isSuccess());
        assertEquals("{\"a\":1}", ok.getResult());

        Object back = JsonUtils.deserialize(JsonUtils.serialize(Response.error(new ServerException(111, "RemoteException"))));
        Response<?> failed = (Response<?>) back;
        assertFalse(failed.isSuccess());
        assertEquals(111, failed.getError().getErrorCode());
        assertEquals("RemoteException", failed.getError().getErrorMessage());

        HashMap<String, String> map = new HashMap<>();
        map.put("k", "v");
        assertEquals(map, JsonUtils.deserialize(JsonUtils.serialize(map)));
        assertSame(null, JsonUtils.deserialize(new byte[0]));
    }

    @Test
    public void aRequestThatCannotBeReadIsAnsweredWithAnError() throws Exception {
        IMService service = IMService.Stub.asInterface(new IMServiceStub());
        for (boolean sync : new boolean[] {true, false}) {
            final byte[][] answer = new byte[1][];
            final CountDownLatch answered = new CountDownLatch(1);
            BaseTask task = new BaseTask() {
                @Override
                public void handleBytes(byte[] bytes) {
                    answer[0] = bytes;
                    answered.countDown();
                }
            };
            task.properties.putBoolean("is_sync", sync);
            task.properties.putByteArray("request_byte", "not a request".getBytes());

            service.dispatch(task, task.getProperties());

            assertTrue("sync " + sync, answered.await(5, TimeUnit.SECONDS));
            assertFalse(((Response<?>) JsonUtils.deserialize(answer[0])).isSuccess());
        }
    }
}
