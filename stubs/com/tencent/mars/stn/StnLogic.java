/*
 * Stand-in for Tencent Mars STN, the IM long-connection transport (a native library that can't be had here),
 * written in Java: a short-link task is an HTTP POST of its request buffer to host:shortLinkPort + cgi; the long
 * link is one TCP connection carrying frames of a 20-byte big-endian header (header length, client version,
 * cmdId, seq, body length) and a body. A long-link task goes out with its task id as seq and ends when a frame
 * with that seq comes back; frames with seq 0 are pushes. The identify step sends the callback's identify
 * buffer, if it gives one, before any task.
 */
package com.tencent.mars.stn;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StnLogic {
    /** Error types of a task's end. */
    public static final int ectOK = 0;
    public static final int ectDial = 2;
    public static final int ectSocket = 4;
    public static final int ectHttp = 5;
    public static final int ectEnDecode = 7;
    public static final int ectLocal = 9;

    /** Long-link states given to reportConnectInfo. */
    public static final int SERVER_FAILED = 2;
    public static final int CONNECTING = 3;
    public static final int CONNECTED = 4;
    public static final int SERVER_DOWN = 5;

    private static final int HEADER_LENGTH = 20;
    private static final int CLIENT_VERSION = 200;
    private static final int TIMEOUT_MS = 15000;

    public static class Task {
        public static final int EShort = 0x1;
        public static final int ELong = 0x2;
        private static final AtomicInteger ids = new AtomicInteger(1);

        public final int taskID = ids.getAndIncrement();
        public int channelSelect;
        public int cmdID;
        public String cgi;
        public ArrayList<String> shortLinkHostList;
        public boolean needAuthed;
        public int retryCount = -1;
        public Object userContext;

        public Task() {
        }

        public Task(int channelSelect, int cmdID, String cgi, ArrayList<String> shortLinkHostList) {
            this.channelSelect = channelSelect;
            this.cmdID = cmdID;
            this.cgi = cgi;
            this.shortLinkHostList = shortLinkHostList;
        }
    }

    public interface ICallBack {
        boolean makesureAuthed();

        String[] onNewDns(String host);

        void onPush(int cmdid, byte[] data);

        boolean req2Buf(int taskID, Object userContext, ByteArrayOutputStream reqBuffer, int[] errCode, int channelSelect);

        int buf2Resp(int taskID, Object userContext, byte[] respBuffer, int[] errCode, int channelSelect);

        int onTaskEnd(int taskID, Object userContext, int errType, int errCode);

        void trafficData(int send, int recv);

        void reportConnectInfo(int status, int longlinkstatus);

        int getLongLinkIdentifyCheckBuffer(ByteArrayOutputStream identifyReqBuf, ByteArrayOutputStream hashCodeBuffer, int[] reqRespCmdID);

        boolean onLongLinkIdentifyResp(byte[] buffer, byte[] hashCodeBuffer);

        void requestDoSync();

        String[] requestNetCheckShortLinkHosts();

        boolean isLogoned();

        void reportTaskProfile(String taskString);
    }

    private static volatile ICallBack callBack;
    private static volatile String longLinkHost;
    private static volatile int[] longLinkPorts;
    private static volatile int shortLinkPort = 80;
    private static final ExecutorService shortLinks = Executors.newCachedThreadPool();
    private static final Map<Integer, Task> longLinkTasks = new ConcurrentHashMap<>();
    private static final Map<Integer, Boolean> stopped = new ConcurrentHashMap<>();
    private static LongLink longLink;

    public static void setCallBack(ICallBack cb) {
        callBack = cb;
    }

    public static void setLonglinkSvrAddr(String host, int[] ports) {
        longLinkHost = host;
        longLinkPorts = ports;
    }

    public static void setShortlinkSvrAddr(int port) {
        shortLinkPort = port;
    }

    public static void startTask(final Task task) {
        final ICallBack cb = callBack;
        if (cb == null) {
            return;
        }
        if (task.needAuthed && !cb.makesureAuthed()) {
            end(task, ectLocal, -1);
            return;
        }
        if ((task.channelSelect & Task.ELong) != 0 && (task.channelSelect & Task.EShort) == 0) {
            longLinkTasks.put(task.taskID, task);
            LongLink link = makesureLongLinkConnected();
            if (link != null) {
                link.flush();
            }
            return;
        }
        shortLinks.execute(new Runnable() {
            @Override
            public void run() {
                runShortLink(cb, task);
            }
        });
    }

    public static void stopTask(int taskID) {
        stopped.put(taskID, Boolean.TRUE);
        longLinkTasks.remove(taskID);
    }

    public static synchronized LongLink makesureLongLinkConnected() {
        if (longLinkHost == null || longLinkPorts == null || longLinkPorts.length == 0 || callBack == null) {
            return null;
        }
        if (longLink == null || longLink.closed) {
            longLink = new LongLink(longLinkHost, longLinkPorts[0]);
            longLink.start();
        }
        return longLink;
    }

    public static synchronized void reset() {
        if (longLink != null) {
            longLink.close();
            longLink = null;
        }
        for (Task task : longLinkTasks.values()) {
            end(task, ectLocal, -1);
        }
        longLinkTasks.clear();
    }

    private static void end(Task task, int errType, int errCode) {
        ICallBack cb = callBack;
        if (stopped.remove(task.taskID) == null && cb != null) {
            cb.onTaskEnd(task.taskID, task.userContext, errType, errCode);
        }
    }

    private static void runShortLink(ICallBack cb, Task task) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        int[] errCode = new int[1];
        if (!cb.req2Buf(task.taskID, task.userContext, body, errCode, Task.EShort)) {
            end(task, ectEnDecode, errCode[0]);
            return;
        }
        String host = task.shortLinkHostList == null || task.shortLinkHostList.isEmpty() ? null : task.shortLinkHostList.get(0);
        if (host == null) {
            end(task, ectLocal, -1);
            return;
        }
        int tries = Math.max(1, task.retryCount + 1);
        int errType = ectDial;
        int code = -1;
        for (int i = 0; i < tries && !stopped.containsKey(task.taskID); i++) {
            HttpURLConnection con = null;
            try {
                con = (HttpURLConnection) new URL("http://" + host + ":" + shortLinkPort + task.cgi).openConnection();
                con.setConnectTimeout(TIMEOUT_MS);
                con.setReadTimeout(TIMEOUT_MS);
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/octet-stream");
                OutputStream out = con.getOutputStream();
                out.write(body.toByteArray());
                out.close();
                code = con.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    errType = ectHttp;
                    continue;
                }
                byte[] answer = readAll(con.getInputStream());
                cb.trafficData(body.size(), answer.length);
                int ret = cb.buf2Resp(task.taskID, task.userContext, answer, errCode, Task.EShort);
                end(task, ret == 0 ? ectOK : ectEnDecode, ret == 0 ? 0 : errCode[0]);
                return;
            } catch (IOException e) {
                errType = ectSocket;
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
        }
        end(task, errType, code);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** The long link: connects, identifies, sends queued tasks and reads answers and pushes. */
    static class LongLink extends Thread {
        private final String host;
        private final int port;
        private final Map<Integer, Boolean> sent = new ConcurrentHashMap<>();
        private volatile Socket socket;
        private volatile DataOutputStream out;
        private volatile boolean identified;
        volatile boolean closed;

        LongLink(String host, int port) {
            super("mars-longlink");
            setDaemon(true);
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {
            ICallBack cb = callBack;
            cb.reportConnectInfo(CONNECTING, CONNECTING);
            try {
                socket = new Socket();
                socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
                out = new DataOutputStream(socket.getOutputStream());
                DataInputStream in = new DataInputStream(socket.getInputStream());
                ByteArrayOutputStream identify = new ByteArrayOutputStream();
                ByteArrayOutputStream hash = new ByteArrayOutputStream();
                int[] cmd = new int[1];
                cb.getLongLinkIdentifyCheckBuffer(identify, hash, cmd);
                if (identify.size() > 0) {
                    write(cmd[0], 0, identify.toByteArray());
                    Frame answer = Frame.read(in);
                    if (!cb.onLongLinkIdentifyResp(answer.body, hash.toByteArray())) {
                        throw new IOException("identify refused");
                    }
                }
                identified = true;
                cb.reportConnectInfo(CONNECTED, CONNECTED);
                flush();
                while (!closed) {
                    Frame frame = Frame.read(in);
                    Task task = frame.seq == 0 ? null : longLinkTasks.remove(frame.seq);
                    if (task == null) {
                        cb.onPush(frame.cmdId, frame.body);
                        continue;
                    }
                    int[] errCode = new int[1];
                    int ret = cb.buf2Resp(task.taskID, task.userContext, frame.body, errCode, Task.ELong);
                    end(task, ret == 0 ? ectOK : ectEnDecode, ret == 0 ? 0 : errCode[0]);
                }
            } catch (IOException e) {
                boolean wasUp = identified;
                close();
                cb.reportConnectInfo(wasUp ? SERVER_DOWN : SERVER_FAILED, wasUp ? SERVER_DOWN : SERVER_FAILED);
                for (Task task : new ArrayList<>(longLinkTasks.values())) {
                    longLinkTasks.remove(task.taskID);
                    end(task, wasUp ? ectSocket : ectDial, -1);
                }
            }
        }

        /** Sends the tasks not sent yet, once the link is identified. */
        void flush() {
            if (!identified || closed) {
                return;
            }
            ICallBack cb = callBack;
            for (Task task : new ArrayList<>(longLinkTasks.values())) {
                if (sent.put(task.taskID, Boolean.TRUE) != null) {
                    continue;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                int[] errCode = new int[1];
                if (!cb.req2Buf(task.taskID, task.userContext, body, errCode, Task.ELong)) {
                    longLinkTasks.remove(task.taskID);
                    end(task, ectEnDecode, errCode[0]);
                    continue;
                }
                try {
                    write(task.cmdID, task.taskID, body.toByteArray());
                    cb.trafficData(body.size() + HEADER_LENGTH, 0);
                } catch (IOException e) {
                    close();
                }
            }
        }

        private synchronized void write(int cmdId, int seq, byte[] body) throws IOException {
            out.writeInt(HEADER_LENGTH);
            out.writeInt(CLIENT_VERSION);
            out.writeInt(cmdId);
            out.writeInt(seq);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }

        void close() {
            closed = true;
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    static class Frame {
        int cmdId;
        int seq;
        byte[] body;

        static Frame read(DataInputStream in) throws IOException {
            int headLength = in.readInt();
            in.readInt();
            Frame frame = new Frame();
            frame.cmdId = in.readInt();
            frame.seq = in.readInt();
            int bodyLength = in.readInt();
            if (headLength < HEADER_LENGTH || bodyLength < 0 || bodyLength > (1 << 24)) {
                throw new IOException("bad frame");
            }
            in.skipBytes(headLength - HEADER_LENGTH);
            frame.body = new byte[bodyLength];
            in.readFully(frame.body);
            return frame;
        }
    }
}
