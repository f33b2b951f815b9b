/*
 * Runs indoor localization as a foreground Android service and makes it available to other apps
 * through a Binder API. onCreate builds the parts that outlive sessions: the resource downloader
 * for location data, the floor tracker, the log uploader, a toast notifier and a handler on the
 * thread running onCreate. Binder calls that change a session are posted to that handler, so
 * session start, stop and localizer changes run on one thread. A session starts logging, then the
 * Wi-Fi localizer, then the web location poster, and stops them in reverse. Pose estimates from
 * the localizer fan out to the registered LocalizerListeners. Download and login requests report
 * back through LaxListener wrappers around the client's ProgressListener.
 */
package com.daltato.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.common.collect.Lists;
import com.daltato.activity.LocationPoster;
import com.daltato.activity.ToastNotifier;
import com.daltato.cache.ResourceManager;
import com.daltato.floor.FloorManager;
import com.daltato.geometry.LocationConfiguration;
import com.daltato.geometry.UserWebPosition;
import com.daltato.image.BitmapPixels;
import com.daltato.localizer.ParticleFilter;
import com.daltato.logging.RunFileWriter;
import com.daltato.localizer.FloorSetTracker;
import com.daltato.localizer.LocalizerInputEvent;
import com.daltato.localizer.LocalizerObserver;
import com.daltato.occupancy.ImageDecoderFactory;
import com.daltato.pose.PoseEstimate;
import com.daltato.resource.FileResourceStore;
import com.daltato.resource.ResourceExecutor;
import com.daltato.resource.cache.ResourceDownloader;
import com.daltato.sensors.device.DeviceInfo;
import com.daltato.sensors.wifi.WifiScannerContinuous;
import com.daltato.service.data.LocalizerState;
import com.daltato.service.data.LocationConfigParcel;
import com.daltato.config.StoragePaths;
import com.daltato.sync.UploadWorkspace;
import com.daltato.login.LoginClient;
import com.daltato.util.Clock;
import com.daltato.util.PhoneColors;
import com.daltato.util.Uris;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.thrift.TException;

/**
 * This is responsible for running the localizer and managing related functions,
 * like logging and remote localizer APIs.
 */
public class LocalizerService extends Service {
  /**
   * Also used as the notification channel id in onCreate, so the channel and the foreground
   * notification refer to the same id.
   */
  private static final String TAG = LocalizerService.class.getSimpleName();

  /**
   * The intent used to create this service. It names this service's component, as bindService and
   * startService require, and carries the action that onBind answers.
   */
  public final static Intent serviceIntent = new Intent(LocalizerService.class.getName())
      .setClassName("com.daltato", LocalizerService.class.getName());

  /** Id of the notification that keeps this service in the foreground; the platform rejects 0. */
  private static final int FOREGROUND_NOTIFICATION_ID = 1;

  
  static {
    // Because this is a static initializer, it runs once when the class is first loaded, before
    // any service instance is created.
    ImageDecoderFactory.implementationClass = BitmapPixels.class;
  }

  //
  // Persistent component objects, kept across sessions.
  //
  private Handler handler;
  private ToastNotifier notifier;
  /**
   * Binder threads add and remove entries while poseListener iterates, so every access takes
   * synchronized (listeners); a Vector's own locking would not cover a whole iteration.
   */
  private final List<LocalizerListener> listeners = new Vector<LocalizerListener>();
  /**
   * Changed only inside synchronized (debugListeners) by the register and unregister binder calls.
   */
  private final List<LocalizerDebugListener> debugListeners = new Vector<LocalizerDebugListener>();
  /**
   * Used to load a configuration when a session starts, to list configurations for clients and to
   * download location data.
   */
  private ResourceDownloader locationDatabase;
  /**
   * One tracker serves every session: loadLocalizer sets its floors from the chosen configuration
   * and hands it to both FloorManager and WifiLocalizer.
   */
  private FloorSetTracker locationTracker;
  private UploadWorkspace logUploader;
  /**
   * Null until a login succeeds; startWebLocation reads it when it builds a poster.
   */
  private DefaultHttpClient httpClient;
  
  //
  // Components which get rebuilt for each session.
  //
  private WifiLocalizer localizer;
  /**
   * Non-null exactly while a session runs, because startSession always creates it and stopSession
   * always clears it; onDestroy and startLocation test it to decide whether to stop.
   */
  private LocationPoster webLocationUpdater;
  /**
   * Passed as the run name to RunFileWriter for every session's log files.
   */
  private static String logName = "localizer-service";
  /** The type last chosen with setLocalizerType, or null; each new session's localizer uses it. */
  private String localizerType;
  
  /**
   * Holds the configuration id once its floors load, and "None" whenever no localizer could be
   * built.
   */
  private String currentLocationConfigId;
  
  //
  // Component state
  //
  private String logFilePath;

  @Override
  public void onCreate() {
    super.onCreate();
    Log.i(TAG, "Service creating");
    Log.i(TAG, "External file directory: " + getExternalFilesDir(null));

    notifier = new ToastNotifier(this);
    // A Handler created with no arguments binds to the looper of the thread running onCreate,
    // which for a service is the main thread.
    handler = new Handler();
    
    File dbDir = new StoragePaths(this).getBaseDirectory();
    Log.d(TAG, "database dir: " + dbDir);

    
    // The manager and the FileResourceStore below both use the same base directory from
    // StoragePaths.
    ResourceManager db = new ResourceManager(new StoragePaths(this).getBaseDirectory(),
        null);
    // ResourceDownloader is an inner class, so it is created through db and fetches into that
    // manager.
    ResourceManager.ResourceDownloader dbDownloader =
        db.new ResourceDownloader(Uris.server("http://server.example/static/v3/base.local/"));
    // Combines the manager, its downloader and a file-backed executor into the object this service
    // uses for every location data request.
    locationDatabase = new ResourceDownloader(
        db, dbDownloader, new ResourceExecutor(new FileResourceStore(dbDir)));
    locationTracker = new FloorSetTracker();
    logUploader = new UploadWorkspace(
        this,
        new StoragePaths(this).getMapUploadDirectory().getPath(),
        Uris.server("http://server.example/v3/upload/hybridlogger_upload.php"),
        true);
    
    // Start us in the foreground
    Log.d(TAG, "Starting service in foreground");
    NotificationManager notificationManager =
        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    // Android 8 and later need a channel before a notification can be posted; the builder below
    // names the same channel id.
    notificationManager.createNotificationChannel(
        new NotificationChannel(TAG, "Localizer service", NotificationManager.IMPORTANCE_LOW));
    // Running in the foreground with an ongoing notification makes the system much less likely to
    // stop the service while it localizes.
    startForeground(FOREGROUND_NOTIFICATION_ID, new Notification.Builder(this, TAG)
        .setSmallIcon(android.R.drawable.ic_menu_mylocation)
        .setContentTitle("Localizer service")
        .setContentText("Localizing indoors")
        .setOngoing(true)
        .build());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.i(TAG, "Localizer service destroying");
    // Only a running session is stopped; startSession always starts the web location poster.
    if (webLocationUpdater != null) {
      stopSession();
    }
    // Passing true also removes the foreground notification.
    stopForeground(true);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // this gets called after we're started, but not after we're re-bound (after
    // onBind is called)
    return START_STICKY;
  }

  /**
   * The order matters. Logging comes first, so logFilePath exists before the localizer needs a log
   * directory; without one no localizer starts. Web location comes last, so the poster can attach to
   * the new localizer as an observer.
   */
  private void startSession(String locationConfigId) {
    startLogging(locationConfigId);
    if (logFilePath != null) {
      loadLocalizer(locationConfigId);
    }
    // The poster starts even when no localizer loaded, so a failed load still counts as a running
    // session and is stopped normally.
    startWebLocation();
  }

  private void stopSession() {
    // The poster goes first because stopWebLocation detaches it from localizer, which
    // stopLocalizer then sets to null.
    stopWebLocation();
    stopLocalizer();
    // Logging stops last, so the run files are handed to the uploader only after the localizer has
    // been stopped.
    stopLogging();
  }
  
  private void loadLocalizer(String locationConfigId) {
    Log.d(TAG, "starting localizer");
    FloorManager floorEnvLoader = null;
    try {
      LocationConfiguration locationConfig = locationDatabase.loadLocationConfig(locationConfigId);
      // A null configuration leaves floorEnvLoader null, and the failure branch below handles it.
      if (locationConfig != null) {
        FloorManager floors = new FloorManager(
            locationDatabase, new Random(), locationTracker, true);
        locationTracker.setFloorsFromLocation(locationConfig);
        if (floors.getLoadedFloors() != null &&
            floors.getLoadedFloors().size() > 0) {
          currentLocationConfigId = locationConfigId;
          floorEnvLoader = floors;
        } else {
          currentLocationConfigId = "Multifloor problem";
        }
      }
    } catch (IOException e) {
      // IO and Thrift failures are rethrown unchecked, so they propagate out of startSession and
      // the posted Runnable instead of falling into the failure branch.
      throw new RuntimeException(e);
    } catch (TException e) {
      throw new RuntimeException(e);
    }

    // This covers both a missing configuration and one with no loaded floors. localizer then stays
    // null, which later calls check for.
    if (floorEnvLoader == null) {
      Log.w(TAG, "Couldn't load localizer environment, locationConfigId=" + locationConfigId);
      currentLocationConfigId = "None";
      notifier.show("Couldn't load localizer environment, locationConfigId=" + locationConfigId);
      
    } else {
      Log.d(TAG, "Loaded localizer environment, locationConfigId=" + locationConfigId);
      
      localizer = new WifiLocalizer(
          LocalizerService.this, floorEnvLoader, locationTracker, new WifiScannerContinuous(this));
      // This must come before start, because WifiLocalizer.onStart throws when no log directory is
      // set.
      localizer.setLogDirectory(logFilePath);
      if (localizerType != null) {
        // Applies a type a client chose earlier, even during an earlier session.
        localizer.setLocalizerType(localizerType);
      }
      localizer.addObserver(poseListener);
      localizer.start();
      
      // Queues an initial time event, the same kind sendTimeEvent queues on request.
      localizer.enqueue(new LocalizerInputEvent.TimeEvent(Clock.currentTimeNanos()));
    }
  }

  private void stopLocalizer() {
    Log.d(TAG, "stopping localizer");
    if (localizer != null) {
      // The observer is detached before the stop, so poseListener no longer receives this
      // localizer's poses.
      localizer.removeObserver(poseListener);
      localizer.stop();
      // Dropped, so a next session that loads no localizer doesn't stop this one again.
      localizer = null;
    }
  }

  private final LocalizerObserver poseListener = new LocalizerObserver() {
    @Override
    public void onLocation(PoseEstimate poseEstimate) {
      // Locks the list, as register and unregister do, so no binder call changes it mid-loop and two
      // pose deliveries never interleave.
      synchronized (listeners) {
        // One state object is built for each pose and sent to every listener.
        LocalizerState state = new LocalizerState(poseEstimate);

        // Dead clients are dropped through the iterator so the loop can go on.
        Iterator<LocalizerListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
          LocalizerListener listener = iterator.next();
          try {
            listener.updateLocalizedState(state);
          } catch (DeadObjectException e) {
            e.printStackTrace();
            iterator.remove();
          } catch (RemoteException e) {
            // Any other remote failure ends the loop unchecked, so listeners later in the list
            // miss this pose.
            throw new RuntimeException(e);
          }
        }
      }
    }    
  };
  
  private final LocationPoster.PositionObserver webPositionListener = new LocationPoster.PositionObserver() {
    @Override
    public void onUserPositions(List<UserWebPosition> webPositions) {
      // Positions from the server are not used by the service.
    }    
  };

  private void startWebLocation() {
    Log.d(TAG, "Starting web location thread");
    if (webLocationUpdater != null) {
      // This can only fire when a poster already exists; startLocation and onDestroy check
      // webLocationUpdater before stopping, which avoids it.
      throw new RuntimeException("Web location can only be started once");
    }

    DeviceInfo phoneInfo = new DeviceInfo(this);
    String phoneId = phoneInfo.getMacAddress();
    // The colour is derived from the device id by PhoneColors.
    int phoneColor = PhoneColors.colorFor(phoneId);
    webLocationUpdater = new LocationPoster(
        new com.daltato.occupancy.LocationPoster(phoneId, phoneColor, httpClient));
    webLocationUpdater.addObserver(webPositionListener);
    webLocationUpdater.start();
    // With no localizer, the poster still runs but is observing no localizer.
    if (localizer != null) {
      localizer.addObserver(webLocationUpdater);
    } else {
      Log.w(TAG, "Starting web location updater with a null localizer");
    }
  }

  private void stopWebLocation() {
    Log.d(TAG, "Stopping web location thread");
    if (webLocationUpdater == null) {
      // Stopping twice throws, so callers stop only when webLocationUpdater is non-null.
      throw new RuntimeException("Web location is already stopped");
    }
    if (localizer != null) {
      localizer.removeObserver(webLocationUpdater);
    } else {
      Log.w(TAG, "Stopping web location updater with a null localizer");
    }

    webLocationUpdater.removeObserver(webPositionListener);
    webLocationUpdater.stop();
    webLocationUpdater = null;
  }
  
  /**
   * If writing fails, the error is logged and shown as a toast, and logFilePath is null.
   */
  private void startLogging(String locationConfigurationId) {
    DeviceInfo phoneInfo = new DeviceInfo(this);
    // Cleared first, so a failure leaves null instead of the previous session's path.
    logFilePath = null;
    try {
      logFilePath = RunFileWriter.writeRunFiles(
          logName,
          locationConfigurationId,
          "",
          phoneInfo,
          logUploader);
    } catch (IOException e) {
      Log.e(TAG, "Couldn't log data.", e);
      notifier.show("Couldn't create logfiles: " + e.toString());
    }
  }
  
  private void stopLogging() {
    if (logFilePath == null) {
      // No run files were written, so there is nothing to upload.
      return;
    }
    
    // The upload is only scheduled; the uploader compresses and sends the files later.
    logUploader.scheduleCompressAndUpload(logFilePath);
  }

  @Override
  public IBinder onBind(Intent intent) {
    // new Intent(String) sets the action, so serviceIntent carries this class name as its action
    // and receives the binder; other intents get null and no connection.
    if (LocalizerService.class.getName().equals(intent.getAction())) {
      Log.d(TAG, "Bound by intent " + intent);
      return binder;
    } else {
      return null;
    }
  }

  /**
   * Wraps a remote listener so that a dead client is only logged instead of
   * failing the caller.
   */
  private static class LaxListener implements ProgressListener {
    private final ProgressListener remote;
    
    public LaxListener(ProgressListener remoteListener) {
      this.remote = remoteListener;
    }

    @Override
    public void onComplete() {
      try {
        remote.onComplete();
      } catch (DeadObjectException e) {
        Log.w(LocalizerService.TAG, e.toString());
      } catch (RemoteException e) {
        // Only a dead client is tolerated; any other remote failure is rethrown unchecked to the
        // code that reported progress.
        throw new RuntimeException(e);            
      }
    }

    @Override
    public void onError(String error) {
      try {
        remote.onError(error);
      } catch (DeadObjectException e) {
        Log.w(LocalizerService.TAG, e.toString());
      } catch (RemoteException e) {
        throw new RuntimeException(e);            
      }
    }

    @Override
    public void onPrepare(long current, long total) {
      try {
        remote.onPrepare(current, total);
      } catch (DeadObjectException e) {
        Log.w(LocalizerService.TAG, e.toString());
      } catch (RemoteException e) {
        throw new RuntimeException(e);            
      }
    }

    @Override
    public void onProgress(long current, long total) {
      try {
        remote.onProgress(current, total);
      } catch (DeadObjectException e) {
        Log.w(LocalizerService.TAG, e.toString());
      } catch (RemoteException e) {
        throw new RuntimeException(e);            
      }
    }

    @Override
    public IBinder asBinder() {
      // Returns the client's own binder, so the wrapper has the same Binder identity as the
      // listener it wraps.
      return remote.asBinder();
    }    
  }
  
  private String stackTraceToString(Exception e) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The trace is printed into an in-memory buffer and decoded with the platform's default
    // charset, so clients receive the full stack trace as text.
    PrintStream s = new PrintStream(bytes);
    e.printStackTrace(s);
    return bytes.toString();
  }

  /**
   * Implementation of the localizer remote interface.  These methods will be available from all
   * clients in their own threads; it is up to us to get it back into the UI thread.
   */
  private final LocalizerApi.Stub binder = new LocalizerApi.Stub() {
    @Override
    public void registerListener(LocalizerListener listener) throws RemoteException {
      // Shares the lock that poseListener holds while iterating, so a registration waits for any
      // delivery in progress to finish.
      synchronized (listeners) {
        listeners.add(listener);
      }
    }

    @Override
    public void unregisterListener(LocalizerListener listener) throws RemoteException {
      synchronized (listeners) {
        listeners.remove(listener);
      }
    }

    @Override
    public void registerDebugListener(LocalizerDebugListener debugListener) throws RemoteException {
      // Guarded by the debug list's own lock, separate from the pose listeners' lock.
      synchronized (debugListeners) {
        debugListeners.add(debugListener);
      }
    }

    @Override
    public void unregisterDebugListener(LocalizerDebugListener debugListener) throws RemoteException {
      synchronized (debugListeners) {
        debugListeners.remove(debugListener);
      }
    }

    @Override
    public List<String> getLocalizerTypes() throws RemoteException {
      // The types are ParticleFilter's static list, so they are known before any session. The
      // result is a fresh list.
      return Lists.newArrayList(ParticleFilter.getLocalizerTypeNames());
    }

    @Override
    public void setLocalizerType(final String localizerType) throws RemoteException {
      // The binder thread only posts the change, so this returns before the new type is applied on
      // the handler's thread.
      handler.post(new Runnable() {
        public void run() {
          Log.d(TAG, "switching localizer type to " + localizerType);
          // Kept, so the next session's localizer uses it too.
          LocalizerService.this.localizerType = localizerType;
          if (localizer != null) {
            localizer.setLocalizerType(localizerType);
          } else {
            Log.w(TAG, "Switching localizer type on null localizer");
          }
        }
      });
    }

    @Override
    public List<LocationConfigParcel> getLocationConfigs() throws RemoteException {
      List<LocationConfigParcel> locations = Lists.newArrayList();
      try {
        // Unlike most calls here, this runs on the calling binder thread, not the handler's, and
        // fetchLocations' IO and Thrift errors reach the caller as RuntimeExceptions.
        List<LocationConfiguration> locationConfigs = locationDatabase.fetchLocations();
        for (LocationConfiguration config : locationConfigs) {
          locations.add(new LocationConfigParcel(config.locationId, config.description));
        }
      } catch (IOException e) {
        throw new RuntimeException(e);
      } catch (TException e) {
        throw new RuntimeException(e);
      }
      return locations;
    }

    @Override
    public void startLocation(final String locationConfigId) throws RemoteException {
      handler.post(new Runnable() {
        public void run() {
          // A running session is stopped first, because startWebLocation throws when a poster
          // already exists.
          if (webLocationUpdater != null) {
            stopSession();
          }
          startSession(locationConfigId);
        }
      });
    }

    @Override
    public boolean setEnabled(final boolean en) throws RemoteException {
      handler.post(new Runnable() {
        public void run() {
          if (localizer != null) {
            LocalizerService.this.localizer.setEnabled(en);
          }
        }
      });
      // The result is fixed and returned before the posted change runs, so it says nothing about
      // whether enabling took effect.
      return false;
    }

    @Override
    public void sendTimeEvent() throws RemoteException {
      handler.post(new Runnable() {
        public void run() {
          if (localizer != null) {
            localizer.enqueue(new LocalizerInputEvent.TimeEvent(Clock.currentTimeNanos()));
          }
        }
      });
    }
    
    @Override
    public void downloadLocation(String locationId, final ProgressListener listener) throws RemoteException {
      handler.post(new Runnable() {
        @Override
        public void run() {
          // Calls the service's private method of the same name, now on the handler's thread.
          LocalizerService.this.downloadLocation(locationId, listener);          
        }        
      });
    }

    @Override
    public void login(final String username, final String password, final ProgressListener listener) throws RemoteException {
      handler.post(new Runnable() {
        @Override
        public void run() {
          // Runs the service's private login on the handler's thread.
          LocalizerService.this.login(username, password, listener);          
        }        
      });
    }
  };
  
  private void downloadLocation(String locationId, ProgressListener remoteListener) {
    final LaxListener listener = new LaxListener(remoteListener);
    // Progress from the first callback reaches the client as onPrepare, and its completion is not
    // forwarded. The second callback's progress goes out as onProgress and its completion as
    // onComplete. An error from either arrives as onError carrying the stack trace text.
    locationDatabase.downloadLocation(locationId, 
        new ResourceDownloader.DownloadCallback() {
          @Override
          public void onComplete(ResourceManager.DownloadProgress progress) {
          }

          @Override
          public void onProgress(ResourceManager.DownloadProgress progress) {
            listener.onPrepare(progress.bytesCompleted, progress.bytesTotal);
          }
          
          @Override
          public void onError(Exception e) {
            listener.onError(stackTraceToString(e));
          }        
        },
        new ResourceDownloader.DownloadCallback() {
          @Override
          public void onComplete(ResourceManager.DownloadProgress progress) {
            listener.onComplete();
          }

          @Override
          public void onProgress(ResourceManager.DownloadProgress progress) {
            listener.onProgress(progress.bytesCompleted, progress.bytesTotal);
          }
          
          @Override
          public void onError(Exception e) {
            listener.onError(stackTraceToString(e));
          }        
        }) ;    
  }
  
  private void login(String username, String password, ProgressListener remoteListener) {
    final LaxListener listener = new LaxListener(remoteListener);
    // A new LoginClient is built for every request, so no login state carries over between calls.
    final LoginClient login = new LoginClient(username, password);
    login.login(new Runnable() {
      @Override
      public void run() {
        if (login.isLoggedIn()) {
          // Only sessions started after this point use the new client, because startWebLocation
          // reads httpClient when it builds the poster.
          LocalizerService.this.httpClient = login.getHttpClient();
          listener.onComplete();
        } else {
          listener.onError("login failed");
        }
      }      
    });
  }
}
