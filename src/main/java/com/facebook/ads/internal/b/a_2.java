/*
 * Samples how much of a View is on screen during playback and feeds each tick to a statistics
 * object and to one wrapper per entry of the given list. The visible fraction is computed once per
 * tick and shared by all receivers. State can be written to a Bundle by getSaveInstanceState and
 * read back by the second constructor, under the keys "STATISTICS" and "TESTS".
 */
package com.facebook.ads.internal.b;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.facebook.ads.internal.util.ae;

import java.util.ArrayList;
import java.util.List;

public final class a_2 implements ae<Bundle> {
    private final Context context;
    private final View view;
    private final List<d> tests;
    private c statistics;

    public a_2(Context context, View view, List<b> list) {
        this.context = context;
        this.view = view;
        this.tests = new ArrayList<>(list.size());

        for (b test : list) {
            this.tests.add(new d(test));
        }

        this.statistics = new c();
    }

    public a_2(Context context, View view, List<b> list, Bundle savedInstanceState) {
        this.context = context;
        this.view = view;
        this.tests = new ArrayList<>(list.size());
        // Saved entries are matched to list entries by position, so the list must have the same
        // order as when saved and no more entries than were saved.
        ArrayList<Bundle> testsBundle = savedInstanceState.getParcelableArrayList("TESTS");

        for(int i = 0; i < list.size(); ++i) {
            this.tests.add(new d(list.get(i), testsBundle.get(i)));
        }

        this.statistics = (c)savedInstanceState.getSerializable("STATISTICS");
    }

    public void a() {
        this.statistics.a();
    }

    public void a(double watchedTime, double videoLength) {
        // A negative length skips only the length-based update; the watched time and visibility
        // are still recorded below.
        if(videoLength >= 0.0D) {
            this.statistics.b(watchedTime, videoLength);
        }

        // Computed once so the statistics and every wrapper see the same value for this tick.
        double visiblePercent = e.a(this.view, this.context);
        this.statistics.a(watchedTime, visiblePercent);

        for (d test : this.tests) {
            test.a(watchedTime, visiblePercent);
        }

    }

    public c b() {
        return this.statistics;
    }

    public Bundle getSaveInstanceState() {
        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putSerializable("STATISTICS", this.statistics);
        ArrayList<Bundle> testStates = new ArrayList<>(this.tests.size());

        for (d test : this.tests) {
            testStates.add(test.getSaveInstanceState());
        }

        savedInstanceState.putParcelableArrayList("TESTS", testStates);
        return savedInstanceState;
    }
}
