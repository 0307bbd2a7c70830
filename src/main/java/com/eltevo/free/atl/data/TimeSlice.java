package com.eltevo.free.atl.data;

/**
 * The part of a logged interval that falls on one calendar day.
 */
class TimeSlice {

    final TimeLogLoader loader;
    /**
     * Epoch milliseconds. splitByDay keeps start and end on the same calendar day.
     */
    private final long start;
    private final long end;

    TimeSlice(TimeLogLoader loader, long start, long end) {
        this.loader = loader;
        this.start = start;
        this.end = end;
    }

    long getStart() {
        return start;
    }

    long getEnd() {
        return end;
    }
}
