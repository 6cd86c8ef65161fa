package com.facebook.ads.internal.b;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;

import com.pridalor.sdk.SdkTestCase;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class ViewabilityTest extends SdkTestCase {
    private View view;
    private int fired;
    private List<b> tests;

    @Before
    public void showView() {
        view = new View(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        tests = Collections.singletonList(new b(50.0D, 2.0D) {
            @Override
            public void a() {
                fired++;
            }
        });
    }

    @Test
    public void testFiresOnceAfterItsSecondsOnScreenAndStartsOverWhenHidden() {
        a_2 viewability = new a_2(activity, view, tests);
        viewability.a(0.0D, 10.0D);
        viewability.a(1.0D, 10.0D);
        view.setVisibility(View.INVISIBLE);
        viewability.a(2.0D, 10.0D);
        view.setVisibility(View.VISIBLE);
        viewability.a(3.0D, 10.0D);
        viewability.a(4.0D, 10.0D);
        assertEquals(0, fired);

        viewability.a(5.0D, 10.0D);
        viewability.a(6.0D, 10.0D);
        assertEquals(1, fired);
        assertEquals(6.0D, viewability.b().c(), 0.0D);
        assertEquals(5.0D, viewability.b().d(), 0.0D);
        assertEquals(10.0D, viewability.b().e(), 0.0D);

        viewability.a();
        assertEquals(0.0D, viewability.b().d(), 0.0D);
    }

    @Test
    public void hiddenViewNeverFiresNorCountsVisibleTime() {
        view.setVisibility(View.GONE);
        a_2 viewability = new a_2(activity, view, tests);
        for (int second = 0; second <= 5; second++) {
            viewability.a(second, 10.0D);
        }
        assertEquals(0, fired);
        assertEquals(0.0D, viewability.b().d(), 0.0D);

        view.setVisibility(View.VISIBLE);
        shadowOf(activity.getSystemService(PowerManager.class)).turnScreenOn(false);
        assertEquals(0.0D, e.a(view, activity), 0.0D);
    }

    @Test
    public void restoredStateGoesOnFromWhereItWas() {
        assertEquals(100.0D, e.a(view, activity), 0.0D);
        a_2 viewability = new a_2(activity, view, tests);
        viewability.a(0.0D, 10.0D);
        viewability.a(1.0D, 10.0D);
        Bundle saved = viewability.getSaveInstanceState();

        a_2 restored = new a_2(activity, view, tests, saved);
        assertEquals(1.0D, restored.b().d(), 0.0D);
        restored.a(2.0D, 10.0D);
        assertEquals(1, fired);
    }
}
