// Stand-in for MPAndroidChart's BarData: the data sets a BarChart draws.
package com.github.mikephil.charting.data;

public class BarData {

    private final BarDataSet[] dataSets;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.length;
    }

    public BarDataSet getDataSetByIndex(int index) {
        return dataSets[index];
    }
}
