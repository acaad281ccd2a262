/*
 * Carries a line count, 1 or 2, set through its sole constructor, which always overwrites the
 * field's default.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.request.IProguardKeeper;

public class WorkBenchTwoLineEvent implements IProguardKeeper {
    public int line = 1;//1是1行，2是两行

    public WorkBenchTwoLineEvent(int line) {
        this.line = line;
    }
}
