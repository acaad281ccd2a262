package com.galvonex.todonoticenew;

public final class TodoNoticeRouter {
    private static TodoNoticeService instance;

    public static void setInstance(TodoNoticeService instance) {
        TodoNoticeRouter.instance = instance;
    }

    public static TodoNoticeService getInstance() {
        return instance;
    }
}
