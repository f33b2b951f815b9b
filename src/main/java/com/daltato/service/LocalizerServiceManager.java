/*
 * Lets app code start, stop and bind to LocalizerService through a Context and hands out its API.
 * bind wraps the caller's ServiceConnection so the manager saves the LocalizerApi when the service
 * connects and clears it when the connection drops, then forwards each event to the caller. getApi
 * returns that saved API. getApiOrDefault can return a shared do-nothing API while no connection
 * exists. bound records whether the last bindService call succeeded, so repeated bind or unbind
 * calls do nothing until the other one is called.
 */
package com.daltato.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.common.collect.Lists;
import com.daltato.service.data.LocationConfigParcel;

import java.util.List;

/**
 * A simple wrapper to fetch and manage connections
 * to the localizer service.
 */
public class LocalizerServiceManager {
  private static final String TAG = LocalizerServiceManager.class.getSimpleName();
  private final Context context;
  /**
   * Kept so unbind hands unbindService the same object that bindService received.
   */
  private WrappedServiceConnection connection;
  private boolean bound;
  /**
   * Null before the first connection and after a disconnect; set only by WrappedServiceConnection.
   */
  private LocalizerApi localizerApi;

  public LocalizerServiceManager(Context context) {
    this.context = context;
  }
  
  private class WrappedServiceConnection implements ServiceConnection {
    private final ServiceConnection wrapped;

    public WrappedServiceConnection(ServiceConnection wrapped) {
      this.wrapped = wrapped;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      Log.i(TAG, "Service connection established, component=" + name.getShortClassName());
      // asInterface returns the service's own binder object when it runs in this process, and a
      // proxy otherwise.
      localizerApi = LocalizerApi.Stub.asInterface(service);
      wrapped.onServiceConnected(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      Log.i(TAG, "Service connection closed");
      // The caller's callback runs before the API is cleared, so getApi still returns the old API
      // inside onServiceDisconnected.
      wrapped.onServiceDisconnected(name);
      localizerApi = null;
    }
  }

  public boolean isServiceRunning() {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Integer.MAX_VALUE places no cap on the number of services returned. A service counts as
    // running when its class name matches.
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (LocalizerService.class.getName().equals(service.service.getClassName())) {
        return true;
      }
    }
    return false;
  }
  
  public void startService() {
    Log.d(TAG, "Starting localizer service...");
    ComponentName serviceName = context.startService(LocalizerService.serviceIntent);
    // startService returns null when no matching service could be found to start.
    if (serviceName == null) {
      Log.d(TAG, "Localizer service failed to start");
    } else {
      Log.d(TAG, "Localizer service started, component=" + serviceName);
    }
  }

  public void stopService() {
    // Unbinding first matters because a service still bound with BIND_AUTO_CREATE is not destroyed
    // by stopService alone.
    unbind();
    boolean stopped = context.stopService(LocalizerService.serviceIntent);
    if (stopped) {
      Log.d(TAG, "Localizer service stopped");
    } else {
      Log.d(TAG, "Localizer service failed to stop");      
    }
  }

  public void bind(ServiceConnection callback) {
    // While already bound, the call is ignored and the new callback is never used.
    if (!bound) {
      Log.d(TAG, "Binding to service...");
      connection = new WrappedServiceConnection(callback);
      // BIND_AUTO_CREATE creates the service when it is not running, so a bind also starts it.
      int bindFlags = Context.BIND_AUTO_CREATE;
      // BIND_DEBUG_UNBIND is a debugging aid for mismatched unbind calls. It keeps each unbound
      // connection for the app's lifetime, so only debuggable builds use it.
      if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
        bindFlags |= Context.BIND_DEBUG_UNBIND;
      }
      // When this is false, the callback is never invoked and bound stays false; the system still
      // holds the connection until it is unbound, so it is released here.
      bound = context.bindService(LocalizerService.serviceIntent, connection, bindFlags);
      if (!bound) {
        Log.w(TAG, "Couldn't bind to localizer service");
        context.unbindService(connection);
      } else {
        Log.i(TAG, "Bound to localizer service");
      }
    }
  }
  
  /**
   * Bind only if the service is running.
   */
  public void bindIfRunning(ServiceConnection callback) {
    // bind uses BIND_AUTO_CREATE, so this check is what keeps the call from creating the service.
    if (isServiceRunning()) {
      bind(callback);
    }
  }

  public void unbind() {
    if (bound) {
      Log.d(TAG, "Unbinding from service...");
      // unbindService does not call onServiceDisconnected, so the wrapped callback is not told
      // about this unbind.
      context.unbindService(connection);
      bound = false;
    }
  }
  
  public LocalizerApi getApi() {
    // Returns null when no service is connected.
    return getApiOrDefault(false);
  }
  
  /**
   * Return the localizer service API.
   */
  public LocalizerApi getApiOrDefault(boolean makeEmpty) {
    if (localizerApi != null) {
      return localizerApi;
    } else if (makeEmpty) {
      Log.w(TAG, "Returning null api");
      // Callers get an object they can call without checking for null; its calls do nothing and it
      // never reaches the service.
      return noOpApi;
    } else {
      return null;      
    }
  }
  
  /**
   * A single static Stub shared by every manager. Its list methods return fresh empty lists and
   * setEnabled returns false.
   */
  private static final LocalizerApi.Stub noOpApi = new LocalizerApi.Stub() {
    @Override public void registerListener(LocalizerListener listener) throws RemoteException {
    }      
    @Override public void unregisterListener(LocalizerListener listener) throws RemoteException {
    }      
    @Override public void registerDebugListener(LocalizerDebugListener debugListener) throws RemoteException {        
    }
    @Override public void unregisterDebugListener(LocalizerDebugListener debugListener) throws RemoteException {        
    }
    @Override public List<String> getLocalizerTypes() throws RemoteException {
      return Lists.newArrayList();
    }
    @Override public void setLocalizerType(String localizerTypeId) throws RemoteException {
    }
    @Override public List<LocationConfigParcel> getLocationConfigs() throws RemoteException {
      return Lists.newArrayList();
    }
    @Override public void startLocation(String id) throws RemoteException {              
    }
    @Override public boolean setEnabled(boolean en) throws RemoteException {
      return false;
    }      
    @Override public void sendTimeEvent() throws RemoteException {
    }
    @Override public void downloadLocation(String locationId,
        ProgressListener listener) throws RemoteException {        
    }
    @Override public void login(String username, String password, ProgressListener listener) throws RemoteException {
    }
  };

}
