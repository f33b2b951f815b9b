/*
 * Defines the localizer service's remote calls and the binder plumbing that carries them between
 * processes. A client turns the service's IBinder into a LocalizerApi with Stub.asInterface:
 * inside the service's own process it gets the service object itself, elsewhere a Proxy. Each
 * Proxy method writes the interface token and its arguments into a parcel and transacts with a
 * fixed code. Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * subclass's method and writes the result after a no-exception marker. Both sides must keep the
 * codes and the argument order in step.
 */
package com.daltato.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.daltato.service.data.LocationConfigParcel;

import java.util.List;

/**
 * The localizer service's remote interface, offered to clients through its binder.
 */
public interface LocalizerApi extends IInterface {
  /**
   * A listener sent from another process arrives on the service's side as a proxy over the
   * listener's binder, built by LocalizerListenerStub.asInterface.
   */
  void registerListener(LocalizerListener listener) throws RemoteException;

  void unregisterListener(LocalizerListener listener) throws RemoteException;

  void registerDebugListener(LocalizerDebugListener debugListener) throws RemoteException;

  void unregisterDebugListener(LocalizerDebugListener debugListener) throws RemoteException;

  /** Names of the localizer types the service can run. */
  List<String> getLocalizerTypes() throws RemoteException;

  /** Chooses the localizer type of the running and the following sessions. */
  void setLocalizerType(String localizerType) throws RemoteException;

  /** Location configurations in the service's cache. */
  List<LocationConfigParcel> getLocationConfigs() throws RemoteException;

  /** Starts a session in the given location configuration. */
  void startLocation(String locationConfigId) throws RemoteException;

  /** Turns random particle injection on and off. */
  boolean setEnabled(boolean en) throws RemoteException;

  /** Sends a time event to the localizer, which resets its particles. */
  void sendTimeEvent() throws RemoteException;

  /** Downloads a location, reporting progress to the listener. */
  void downloadLocation(String locationId, ProgressListener listener) throws RemoteException;

  void login(String username, String password, ProgressListener listener) throws RemoteException;

  /**
   * Binder-side base for the service. onTransact unpacks each incoming call and passes it to the
   * subclass; Proxy packs the calls of a remote client.
   */
  abstract class Stub extends Binder implements LocalizerApi {
    /**
     * The interface's class name serves as the token that every call starts with and that
     * enforceInterface checks.
     */
    private static final String DESCRIPTOR = LocalizerApi.class.getName();

    /**
     * The codes follow the method order from FIRST_CALL_TRANSACTION; Proxy and onTransact share
     * these constants, so inserting a method shifts every later code on both sides together.
     */
    static final int TRANSACTION_registerListener = FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_unregisterListener = FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_registerDebugListener = FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_unregisterDebugListener = FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_getLocalizerTypes = FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_setLocalizerType = FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_getLocationConfigs = FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_startLocation = FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_setEnabled = FIRST_CALL_TRANSACTION + 8;
    static final int TRANSACTION_sendTimeEvent = FIRST_CALL_TRANSACTION + 9;
    static final int TRANSACTION_downloadLocation = FIRST_CALL_TRANSACTION + 10;
    static final int TRANSACTION_login = FIRST_CALL_TRANSACTION + 11;

    /**
     * Registering this object under DESCRIPTOR lets asInterface in the same process find it
     * through queryLocalInterface and skip the parcels entirely.
     */
    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder, the local object when the binder lives in this process, and
     * a Proxy that sends every call through the binder otherwise.
     */
    public static LocalizerApi asInterface(IBinder target) {
      if (target == null) {
        return null;
      }
      IInterface localInterface = target.queryLocalInterface(DESCRIPTOR);
      if (localInterface == null || !(localInterface instanceof LocalizerApi)) {
        return new Proxy(target);
      }
      return (LocalizerApi) localInterface;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    /**
     * Returns true for every code it handles; unknown codes go to Binder's own handling.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        case TRANSACTION_registerListener : {
          // Throws SecurityException when the parcel does not start with this interface's token,
          // so a call meant for another interface never reaches the methods.
          data.enforceInterface(DESCRIPTOR);
          this.registerListener(
              LocalizerListener.LocalizerListenerStub.asInterface(data.readStrongBinder()));
          // The no-exception marker comes first because Proxy's call reads it with readException
          // before it reads any result.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterListener : {
          data.enforceInterface(DESCRIPTOR);
          this.unregisterListener(
              LocalizerListener.LocalizerListenerStub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_registerDebugListener : {
          data.enforceInterface(DESCRIPTOR);
          this.registerDebugListener(
              LocalizerDebugListener.LocalizerDebugListenerStub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterDebugListener : {
          data.enforceInterface(DESCRIPTOR);
          this.unregisterDebugListener(
              LocalizerDebugListener.LocalizerDebugListenerStub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getLocalizerTypes : {
          data.enforceInterface(DESCRIPTOR);
          List<String> types = this.getLocalizerTypes();
          reply.writeNoException();
          // Written after the marker, the list is then read back by createStringArrayList in
          // Proxy.
          reply.writeStringList(types);
          return true;
        }
        case TRANSACTION_setLocalizerType : {
          data.enforceInterface(DESCRIPTOR);
          this.setLocalizerType(data.readString());
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getLocationConfigs : {
          data.enforceInterface(DESCRIPTOR);
          List<LocationConfigParcel> configs = this.getLocationConfigs();
          reply.writeNoException();
          // Each configuration is written by its own parcel code; Proxy rebuilds it through
          // LocationConfigParcel.CREATOR.
          reply.writeTypedList(configs);
          return true;
        }
        case TRANSACTION_startLocation : {
          data.enforceInterface(DESCRIPTOR);
          this.startLocation(data.readString());
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setEnabled : {
          data.enforceInterface(DESCRIPTOR);
          // Booleans travel as ints both ways: any non-zero value reads as true, and true is
          // written as 1.
          boolean result = this.setEnabled(data.readInt() != 0);
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        }
        case TRANSACTION_sendTimeEvent : {
          data.enforceInterface(DESCRIPTOR);
          this.sendTimeEvent();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_downloadLocation : {
          data.enforceInterface(DESCRIPTOR);
          // Reads follow Proxy's write order: the id, then the listener.
          String locationId = data.readString();
          this.downloadLocation(locationId, ProgressListener.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_login : {
          data.enforceInterface(DESCRIPTOR);
          String username = data.readString();
          String password = data.readString();
          this.login(username, password, ProgressListener.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        // Answers the system's descriptor query without a token check, returning the same name
        // that queryLocalInterface matches.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
      }
      return super.onTransact(code, data, reply, flags);
    }

    /**
     * The client-side implementation: every method blocks until the service's method returns or
     * throws.
     */
    private static class Proxy implements LocalizerApi {
      private IBinder remote;
      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      /**
       * Sends data and waits for the reply; a failure on the service's side is rethrown here.
       * Both parcels are recycled by the caller.
       */
      private void call(int code, Parcel data, Parcel reply) throws RemoteException {
        // Flags 0 makes the call two-way, so the reply parcel holds the service's answer when
        // transact returns.
        remote.transact(code, data, reply, 0);
        reply.readException();
      }

      /**
       * Shared by the four listener methods, which each send only the token and one binder.
       */
      private void callWithBinder(int code, IInterface argument) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // A null listener is sent as a null binder, which the Stub's asInterface turns back into
          // null.
          data.writeStrongBinder(argument != null ? argument.asBinder() : null);
          call(code, data, reply);
        } finally {
          // Both parcels return to the pool even when the call throws.
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void registerListener(LocalizerListener listener) throws RemoteException {
        callWithBinder(TRANSACTION_registerListener, listener);
      }

      @Override
      public void unregisterListener(LocalizerListener listener) throws RemoteException {
        callWithBinder(TRANSACTION_unregisterListener, listener);
      }

      @Override
      public void registerDebugListener(LocalizerDebugListener debugListener) throws RemoteException {
        callWithBinder(TRANSACTION_registerDebugListener, debugListener);
      }

      @Override
      public void unregisterDebugListener(LocalizerDebugListener debugListener) throws RemoteException {
        callWithBinder(TRANSACTION_unregisterDebugListener, debugListener);
      }

      @Override
      public List<String> getLocalizerTypes() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          call(TRANSACTION_getLocalizerTypes, data, reply);
          // Reads the list written by writeStringList in onTransact.
          return reply.createStringArrayList();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void setLocalizerType(String localizerType) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(localizerType);
          call(TRANSACTION_setLocalizerType, data, reply);
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public List<LocationConfigParcel> getLocationConfigs() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          call(TRANSACTION_getLocationConfigs, data, reply);
          return reply.createTypedArrayList(LocationConfigParcel.CREATOR);
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void startLocation(String locationConfigId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(locationConfigId);
          call(TRANSACTION_startLocation, data, reply);
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean setEnabled(boolean en) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(en ? 1 : 0);
          call(TRANSACTION_setEnabled, data, reply);
          // Matches the 1 or 0 written in onTransact.
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void sendTimeEvent() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          call(TRANSACTION_sendTimeEvent, data, reply);
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void downloadLocation(String locationId, ProgressListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(locationId);
          data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          call(TRANSACTION_downloadLocation, data, reply);
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void login(String username, String password, ProgressListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // The username, password and listener are written in the same order that the login case
          // in onTransact reads them.
          data.writeString(username);
          data.writeString(password);
          data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          call(TRANSACTION_login, data, reply);
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
