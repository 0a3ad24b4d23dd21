package com.huawei.netopen.homenetwork.storage.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service for file upload and download tasks. The main page starts it, and restarts it
 * after the gateway changes; nothing binds to it.
 */
public class UpDownLoadFileService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
