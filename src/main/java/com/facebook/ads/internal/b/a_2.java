package com.facebook.ads.internal.b;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.facebook.ads.internal.util.ae;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class a_2 implements ae<Bundle> {
    private final Context c;
    private final View a;
    private final List<d> b;
    private c d;

    public a_2(Context context, View view, List<b> list) {
        this.c = context;
        this.a = view;
        this.b = new ArrayList(list.size());

        b testConfig;
        for(Iterator i = list.iterator(); i.hasNext(); this.b.add(new d(testConfig))) {
            testConfig = (b)i.next();
        }

        this.d = new c();
    }

    public a_2(Context context, View view, List<b> list, Bundle savedInstanceState) {
        this.c = context;
        this.a = view;
        this.b = new ArrayList(list.size());
        ArrayList<Bundle> testsBundle = savedInstanceState.getParcelableArrayList("TESTS");

        for(int i = 0; i < list.size(); ++i) {
            this.b.add(new d(list.get(i), testsBundle.get(i)));
        }

        this.d = (c)savedInstanceState.getSerializable("STATISTICS");
    }

    public void a() {
        this.d.a();
    }

    public void a(double watchedTime, double videoLength) {
        if(videoLength >= 0.0D) {
            this.d.b(watchedTime, videoLength);
        }

        double playTime = e.a(this.a, this.c);
        this.d.a(watchedTime, playTime);
        Iterator iterator = this.b.iterator();

        while(iterator.hasNext()) {
            d test = (d)iterator.next();
            test.a(watchedTime, playTime);
        }

    }

    public c b() {
        return this.d;
    }

    public Bundle getSaveInstanceState() {
        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putSerializable("STATISTICS", this.d);
        ArrayList offPercentages = new ArrayList(this.b.size());

        d test;
        for(Iterator iterator = this.b.iterator(); iterator.hasNext(); offPercentages.add(test.getSaveInstanceState())) {
            test = (d)iterator.next();
        }

        savedInstanceState.putParcelableArrayList("TESTS", offPercentages);
        return savedInstanceState;
    }
}
