package com.google.android.gms.fitness;

import com.google.android.gms.common.api.ab;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.DataReadRequest;

/**
 * Overloads differ only in the second argument: a data set, a type, a delete request or a read
 * request.
 */
public interface f {
    ab a(com.google.android.gms.common.api.u apiClient, DataSet dataSet);

    ab a(com.google.android.gms.common.api.u apiClient, DataType type);

    ab a(com.google.android.gms.common.api.u apiClient, DataDeleteRequest request);

    ab a(com.google.android.gms.common.api.u apiClient, DataReadRequest request);
}
