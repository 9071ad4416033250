package com.google.android.gms.fitness;

import android.app.PendingIntent;

import com.google.android.gms.common.api.ab;
import com.google.android.gms.fitness.request.DataSourcesRequest;

/**
 * A k request pairs with either a PendingIntent or a j listener, and each of those also has an
 * overload of its own without a request.
 */
public interface s {
    ab a(com.google.android.gms.common.api.u apiClient, PendingIntent callbackIntent);

    ab a(com.google.android.gms.common.api.u apiClient, DataSourcesRequest request);

    ab a(com.google.android.gms.common.api.u apiClient, com.google.android.gms.fitness.request.j listener);

    ab a(com.google.android.gms.common.api.u apiClient, com.google.android.gms.fitness.request.k request, PendingIntent callbackIntent);

    ab a(com.google.android.gms.common.api.u apiClient, com.google.android.gms.fitness.request.k request,
            com.google.android.gms.fitness.request.j listener);
}
