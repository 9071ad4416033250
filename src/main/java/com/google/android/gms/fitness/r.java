package com.google.android.gms.fitness;

import com.google.android.gms.common.api.ab;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Subscription;

public interface r {
    ab a(com.google.android.gms.common.api.u apiClient);

    ab a(com.google.android.gms.common.api.u apiClient, DataSource dataSource);

    ab a(com.google.android.gms.common.api.u apiClient, DataType dataType);

    ab a(com.google.android.gms.common.api.u apiClient, Subscription subscription);

    ab b(com.google.android.gms.common.api.u apiClient, DataSource dataSource);

    ab b(com.google.android.gms.common.api.u apiClient, DataType dataType);

    ab c(com.google.android.gms.common.api.u apiClient, DataType dataType);
}
