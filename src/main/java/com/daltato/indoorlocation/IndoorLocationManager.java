/*
 * Client-side front end to a bound localizer service. It binds through LocalizerServiceManager,
 * sets the localizer type on every connect, and then forwards connect and disconnect to the
 * caller's ServiceConnection. setLocation asks the service to download a location and starts it on
 * completion, moving the status through LOADING to STARTED, or to STOPPED on failure; each status
 * change is broadcast to registered listeners. Each app listener gets one ListenerTransport that
 * the service calls with new states, and a disconnect unregisters and forgets every transport.
 */
package com.daltato.indoorlocation;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.common.collect.Maps;
import com.daltato.modes.LocalizationMode;
import com.daltato.service.LocalizerListener;
import com.daltato.service.LocalizerServiceManager;
import com.daltato.service.ProgressListener;
import com.daltato.service.data.LocalizerState;

import java.util.Map;

public class IndoorLocationManager {
  public enum IndoorLocationStatus {
    LOADING, STARTED, STOPPED,
  }

  private static final String TAG = IndoorLocationManager.class.getSimpleName();

  private static final String LOCALIZER_TYPE = LocalizationMode.MULTIPHONE_PEDOM.toString();

  private final LocalizerServiceManager localizerServiceController;
  private final Context context;

  /**
   * Concurrent, so a listener may be added or removed, even from its own callback, while a status
   * change or a disconnect walks the listeners.
   */
  private final Map<IndoorLocationListener, ListenerTransport> listeners = Maps.newConcurrentMap();
  /**
   * Written and read only inside setStatus.
   */
  private IndoorLocationStatus status;
  private final ServiceConnection serviceConnection;

  /**
   * Given context, create an {@link IndoorLocationManager}
   * @param serviceConnection will be notified when the localizer service connects or disconnects
   */
  public IndoorLocationManager(Context context, ServiceConnection serviceConnection) {
    this.context = context;
    this.serviceConnection = serviceConnection;
    this.localizerServiceController = new LocalizerServiceManager(context);
    // Runs before any listener can register, so it only initialises the field to STOPPED.
    setStatus(IndoorLocationStatus.STOPPED);

  }

  /**
   * Binds to the localizer service.
   */
  public void bind() {
    this.localizerServiceController.bind(internalServiceConnection);
  }

  /**
   * Unbinds from the localizer service.
   */
  public void unbind() {
    this.localizerServiceController.unbind();
  }

  /**
   * Prepares the resources of the given location and starts localizing in it once they are ready. Status changes are
   * reported to the registered listeners.
   * @param locationId the resource id you wish to localize in
   */
  public void setLocation(final String locationId) {
    try {
      // LOADING is announced before the download request, so a failure below still ends with
      // STOPPED after it.
      setStatus(IndoorLocationStatus.LOADING);
      localizerServiceController.getApi().downloadLocation(locationId, new ProgressListener.Stub() {
        @Override
        public void onProgress(long current, long total) throws RemoteException {
          Log.i(TAG, "downloading location " + locationId + ", progress=" + current + "/" + total);
        }

        @Override
        public void onPrepare(long current, long total) throws RemoteException {
          Log.i(TAG, "checking for new version of location " + locationId + ", progress=" + current + "/" + total);
        }

        @Override
        public void onError(String error) throws RemoteException {
          // Download errors end the attempt at STOPPED; nothing is retried.
          setStatus(IndoorLocationStatus.STOPPED);
          Log.e(TAG, error);
        }

        @Override
        public void onComplete() throws RemoteException {
          // STARTED is announced only after startLocation returns; if it throws, the exception
          // leaves this callback and the status stays LOADING.
          localizerServiceController.getApi().startLocation(locationId);
          setStatus(IndoorLocationStatus.STARTED);
        }
      });
    } catch (DeadObjectException e) {
      // DeadObjectException is a RemoteException, so it is caught first: a dead service is logged
      // and reported as STOPPED without throwing.
      Log.e(TAG, e.toString());
      setStatus(IndoorLocationStatus.STOPPED);
    } catch (RemoteException e) {
      setStatus(IndoorLocationStatus.STOPPED);
      throw new RuntimeException(e);
    }
  }

  /**
   * Callback registered with the service for one app listener; it owns one IndoorLocation refilled
   * on every update, which is why the listener receives the same object each time.
   */
  private static class ListenerTransport extends LocalizerListener.LocalizerListenerStub {

    private final IndoorLocation indoorLocation;
    private final IndoorLocationListener listener;

    public ListenerTransport(IndoorLocationListener listener) {
      super();
      this.indoorLocation = new IndoorLocation();
      this.listener = listener;
    }

    @Override
    public void updateLocalizedState(LocalizerState state) {
      indoorLocation.set(state.estimate);
      listener.onIndoorLocationChanged(indoorLocation);
    }
  }

  public static interface LoginListener {
    public void onComplete();

    public void onError(String error);
  }

  public void requestLocationUpdates(IndoorLocationListener listener) {
    // A null listener is rejected before the map or the service is touched.
    if (listener == null) {
      throw new IllegalArgumentException("listener==null");
    }
    try {
      // Registering the same listener again reuses its transport, but registerListener is still sent
      // to the service each time.
      synchronized (this.listeners) {
        ListenerTransport transport = this.listeners.get(listener);
        if (transport == null) {
          transport = new ListenerTransport(listener);
        }
        this.listeners.put(listener, transport);
        this.localizerServiceController.getApi().registerListener(transport);
      }
    } catch (DeadObjectException e) {
      // With a dead service the listener stays in the map, so it still hears status changes and is
      // unregistered again on disconnect.
      Log.e(TAG, e.toString());
    } catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }

  public void removeUpdates(IndoorLocationListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException("listener==null");
    }
    try {
      // The local entry is removed even if the unregister call then fails.
      ListenerTransport transport = this.listeners.remove(listener);
      if (transport != null) {
        this.localizerServiceController.getApi().unregisterListener(transport);
      }
    } catch (DeadObjectException e) {
      Log.e(TAG, e.toString());
    } catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }

  private final ServiceConnection internalServiceConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      Log.d(TAG, "bound to internal service");
      try {
        // The type is set before the caller's connection is told, so the caller sees a configured
        // service; a dead service is only logged, while any other remote error throws and the
        // caller is never notified.
        localizerServiceController.getApi().setLocalizerType(LOCALIZER_TYPE);
      } catch (DeadObjectException e) {
        Log.e(TAG, e.toString());
      } catch (RemoteException e) {
        throw new RuntimeException(e);
      }
      serviceConnection.onServiceConnected(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // STOPPED goes out while the listeners are still registered, so they hear it; clearing
      // afterwards means a reconnect starts with no listeners, and each must call
      // requestLocationUpdates again.
      setStatus(IndoorLocationStatus.STOPPED);
      for (ListenerTransport transport : listeners.values()) {
        try {
          localizerServiceController.getApi().unregisterListener(transport);
        } catch (DeadObjectException e) {
          Log.e(TAG, e.toString());
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
      }
      listeners.clear();
      serviceConnection.onServiceDisconnected(name);
    }
  };

  private void setStatus(IndoorLocationStatus status) {
    this.status = status;
    // The concurrent key set lets this loop run while listeners are added or removed; those may or
    // may not be called.
    for (IndoorLocationListener listener : this.listeners.keySet()) {
      listener.onStatusChanged(this.status);
    }
  }

  public void login(String username, String password, final LoginListener listener) {
    try {
      // Only completion and error are forwarded, and progress callbacks are ignored; with a dead
      // service the failure is logged and the LoginListener is never called.
      this.localizerServiceController.getApi().login(username, password, new ProgressListener.Stub() {

        @Override
        public void onComplete() throws RemoteException {
          listener.onComplete();
        }

        @Override
        public void onError(String error) throws RemoteException {
          listener.onError(error);
        }

        @Override
        public void onPrepare(long current, long total) throws RemoteException {
        }

        @Override
        public void onProgress(long current, long total) throws RemoteException {
        }

      });
    } catch (DeadObjectException e) {
      Log.e(TAG, e.toString());
    } catch (RemoteException e) {
      throw new RuntimeException(e);
    }
  }


}
