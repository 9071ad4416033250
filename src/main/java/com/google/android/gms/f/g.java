package com.google.android.gms.f;

import android.content.Context;
import android.view.View;

final class g implements View.OnClickListener {
    final Context a;
    final int b;

    g(final Context context, final int errorCode) {
        this.a = context;
        this.b = errorCode;
    }

    @Override
    public void onClick(final View view) {
        // Starts the intent built from the status code captured when the button was made.
        this.a.startActivity(com.google.android.gms.common.g.b(this.b));
    }
}
