/*
 * Android service with no behaviour of its own; onBind returns null, so clients cannot bind to it.
 */
package com.cyrevo.pointblank.companionapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FavoriteService extends Service
{
    @Override
    public final IBinder onBind(Intent intent)
    {
        return null;
    }
}
