package com.google.android.gms.fitness;

import com.google.android.gms.common.api.ab;
import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.fitness.request.StartBleScanRequest;

/**
 * Every method takes the client first and returns an ab; a device is named either as a BleDevice
 * or by its address string.
 */
public interface a {
    ab a(com.google.android.gms.common.api.u apiClient);

    ab a(com.google.android.gms.common.api.u apiClient, BleDevice bleDevice);

    ab a(com.google.android.gms.common.api.u apiClient, StartBleScanRequest request);

    ab a(com.google.android.gms.common.api.u apiClient, com.google.android.gms.fitness.request.a request);

    ab a(com.google.android.gms.common.api.u apiClient, String deviceAddress);

    ab b(com.google.android.gms.common.api.u apiClient, BleDevice bleDevice);

    ab b(com.google.android.gms.common.api.u apiClient, String deviceAddress);
}
