package com.google.android.gms.f;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * Forwards lifecycle calls to the field a once it is set; while it is null, work is queued in c
 * and saved state is merged into b.
 */
public abstract class b {
    private final s d_3;
    a a = null;
    LinkedList c = null;
    Bundle b = null;

    public b() {
        this.d_3 = new c(this);
    }

    // Drops queued callbacks whose lifecycle state is at or above the given one.
    private void a(int requestCode) {
        // Only the tail is checked, so removal stops at the first entry below the given state and
        // any earlier higher entry stays queued.
        while (!this.c.isEmpty() && ((j) this.c.getLast()).a() >= requestCode) {
            this.c.removeLast();
        }
    }

    // Runs the callback at once when the delegate exists, otherwise queues it and asks for the delegate.
    private void a(Bundle savedInstanceState, j callback) {
        if (this.a != null) {
            callback.a(this.a);
            return;
        }
        if (this.c == null) {
            this.c = new LinkedList();
        }
        this.c.add(callback);
        // The first saved state is cloned and later ones are merged with putAll, so a newer key
        // replaces an older one.
        if (savedInstanceState != null) {
            if (this.b == null) {
                this.b = (Bundle) savedInstanceState.clone();
            } else {
                this.b.putAll(savedInstanceState);
            }
        }
        // Asked again for every queued callback, not just the first.
        a(this.d_3);
    }

    // Shows the availability message and, when there is one, a button that resolves the problem.
    public static void b(final FrameLayout container) {
        final Context context = container.getContext();
        final int checkGooglePlayServicesAvailable = com.google.android.gms.common.g.a(context);
        final String message = com.google.android.gms.common.internal.n.b(context, checkGooglePlayServicesAvailable);
        final String uri = com.google.android.gms.common.internal.n.c(context, checkGooglePlayServicesAvailable);
        final LinearLayout linearLayout = new LinearLayout(container.getContext());
        // 1 is vertical, so the message sits above the button; -2 means wrap_content on both
        // sides.
        linearLayout.setOrientation(1);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        container.addView(linearLayout);
        final TextView textView = new TextView(container.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        textView.setText(message);
        linearLayout.addView(textView);
        if (uri != null) {
            final Button button = new Button(context);
            button.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            button.setText(uri);
            linearLayout.addView(button);
            button.setOnClickListener(new g(context, checkGooglePlayServicesAvailable));
        }
    }

    public View a(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final FrameLayout frameLayout = new FrameLayout(layoutInflater.getContext());
        this.a(bundle, new f(this, frameLayout, layoutInflater, viewGroup, bundle));
        // Until the delegate exists, the frame shows the availability message instead.
        if (this.a == null) {
            this.a(frameLayout);
        }
        return frameLayout;
    }

    public a a() {
        return this.a;
    }

    public void a(final Bundle bundle) {
        this.a(bundle, new e(this, bundle));
    }

    /**
     * Receives d_3 each time a callback is queued, so it may run more than once.
     */
    protected abstract void a(final s initializer);

    protected void a(final FrameLayout frameLayout) {
        b(frameLayout);
    }

    /**
     * With no delegate, this drops pending callbacks from state 2 up; g, e and d do the same from
     * 1, 4 and 5.
     */
    public void f() {
        if (this.a != null) {
            this.a.e();
        }
        else {
            this.a(2);
        }
    }

    public void g() {
        if (this.a != null) {
            this.a.f();
        }
        else {
            this.a(1);
        }
    }

    /**
     * Only bundle2 is kept as saved state; bundle reaches the callback alone.
     */
    public void a(final Activity activity, final Bundle bundle, final Bundle bundle2) {
        this.a(bundle2, new d(this, activity, bundle, bundle2));
    }

    /**
     * With no delegate, nothing is queued or dropped.
     */
    public void h() {
        if (this.a != null) {
            this.a.g();
        }
    }

    public void d() {
        if (this.a != null) {
            this.a.c();
        }
        else {
            this.a(5);
        }
    }

    public void b() {
        this.a(null, new h(this));
    }

    /**
     * With no delegate, pending saved state is copied out so it is not lost; with neither, the
     * bundle is left as it is.
     */
    public void b(final Bundle bundle) {
        if (this.a != null) {
            this.a.b(bundle);
        }
        else if (this.b != null) {
            bundle.putAll(this.b);
        }
    }

    public void c() {
        this.a(null, new i(this));
    }

    public void e() {
        if (this.a != null) {
            this.a.d();
        }
        else {
            this.a(4);
        }
    }
}
