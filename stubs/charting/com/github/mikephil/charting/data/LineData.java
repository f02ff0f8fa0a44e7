// Replacement for MPAndroidChart's LineData (the chart library is not served here).
// The data sets shown by a LineChart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets = new ArrayList<>();

    public LineData() {
    }

    /** The set at index, or null when there is none. */
    public LineDataSet getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    public void addDataSet(LineDataSet set) {
        if (set != null) {
            dataSets.add(set);
        }
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /** Number of entries over all sets. */
    public int getEntryCount() {
        int n = 0;
        for (LineDataSet set : dataSets) {
            n += set.getEntryCount();
        }
        return n;
    }

    /** Minima and maxima are worked out when the chart draws, so there is nothing to refresh. */
    public void notifyDataChanged() {
    }

    /** Removes every data set. */
    public void clearValues() {
        dataSets.clear();
    }

    /** Smallest and largest x and y over all sets: {xMin, xMax, yMin, yMax}, or null if empty. */
    public float[] getBounds() {
        // getBounds is not in the library's LineData, which exposes getXMin, getXMax, getYMin and
        // getYMax, updated by calcMinMax.
        float[] all = null;
        for (LineDataSet set : dataSets) {
            float[] b = set.getBounds();
            if (b == null) {
                continue;
            }
            if (all == null) {
                all = b;
            } else {
                all[0] = Math.min(all[0], b[0]);
                all[1] = Math.max(all[1], b[1]);
                all[2] = Math.min(all[2], b[2]);
                all[3] = Math.max(all[3], b[3]);
            }
        }
        return all;
    }
}
