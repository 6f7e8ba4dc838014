package com.gardatra.mobile.android.trueme.models;

import java.util.List;

/** Distance-matrix reply; only the first element of the first row is read. */
public class DurationModel {
    private List<Row> rows;

    public List<Row> getRows() {
        return rows;
    }

    public static class Row {
        private List<Element> elements;

        public List<Element> getElements() {
            return elements;
        }
    }

    public static class Element {
        private Value distance;
        private Value duration;

        public Value getDistance() {
            return distance;
        }

        public Value getDuration() {
            return duration;
        }
    }

    /** duration value in seconds, distance value in meters. */
    public static class Value {
        private int value;

        public int getValue() {
            return value;
        }
    }
}
