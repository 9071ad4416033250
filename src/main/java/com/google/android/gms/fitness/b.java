package com.google.android.gms.fitness;

import com.google.android.gms.common.api.ab;
import com.google.android.gms.fitness.request.DataTypeCreateRequest;

/**
 * Types are created from a request or looked up by name.
 */
public interface b {
    ab a(com.google.android.gms.common.api.u apiClient);

    ab a(com.google.android.gms.common.api.u apiClient, DataTypeCreateRequest request);

    ab a(com.google.android.gms.common.api.u apiClient, String typeName);
}
