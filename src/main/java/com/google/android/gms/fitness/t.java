package com.google.android.gms.fitness;

import android.app.PendingIntent;

import com.google.android.gms.common.api.ab;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.fitness.request.SessionReadRequest;

/**
 * A session is given as a Session or by its id string; the two PendingIntent overloads differ only
 * in name, a or b.
 */
public interface t {
    ab a(com.google.android.gms.common.api.u apiClient, PendingIntent receiverIntent);

    ab a(com.google.android.gms.common.api.u apiClient, Session session);

    ab a(com.google.android.gms.common.api.u apiClient, SessionInsertRequest request);

    ab a(com.google.android.gms.common.api.u apiClient, SessionReadRequest request);

    ab a(com.google.android.gms.common.api.u apiClient, String sessionId);

    ab b(com.google.android.gms.common.api.u apiClient, PendingIntent receiverIntent);
}
