package com.galvonex.framework.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Routing rules: the first processor that serves a URL runs it; answers reach the waiting caller once. */
public class RouterTest {

    static class Processor implements RouteProcessor {
        final String prefix;
        final List<String> opened = new ArrayList<>();
        String lastCallbackId;

        Processor(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public void execRoute(Context context, String url, int flags, Bundle bundle, String callbackId) {
            opened.add(url);
            lastCallbackId = callbackId;
        }

        @Override
        public boolean supportUrl(String url) {
            return url.startsWith(prefix);
        }
    }

    static class Result extends RouterCallback<String> {
        final List<String> answers = new ArrayList<>();

        @Override
        public void onResult(boolean success, String data) {
            answers.add(success + ":" + data);
        }
    }

    @Test
    public void firstServingProcessorRunsAndAnswersArriveOnce() {
        Processor group = new Processor("cloudhub://test/group");
        Processor any = new Processor("cloudhub://test");
        Router.register(group);
        Router.register(any);

        Result result = new Result();
        Router.build(null, "cloudhub://test/group?x=1").navigate(result);
        assertEquals(1, group.opened.size());
        assertTrue(any.opened.isEmpty());

        RouterCallbacks.invoke(group.lastCallbackId, "g1");
        Router.sendResult(false, group.lastCallbackId, "late");
        assertEquals("[true:g1]", result.answers.toString());
    }

    @Test
    public void unservedUrlFailsAtOnce() {
        Result result = new Result();
        Router.build(null, "cloudhub://nobody-serves-this").navigate(result);
        assertEquals("[false:null]", result.answers.toString());
        assertNull(Router.find("cloudhub://nobody-serves-this"));
        assertFalse(result.answers.isEmpty());
    }
}
