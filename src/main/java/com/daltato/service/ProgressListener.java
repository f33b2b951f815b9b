/*
 * Defines a Binder callback contract through which one process reports the progress of an
 * operation to a listener in another process. A remote sender gets a Proxy from asInterface and
 * calls the four callbacks on it. Each call writes the interface token and its arguments into a
 * Parcel and sends them as a one-way transaction. On the receiving side, Stub.onTransact checks
 * the token, reads the arguments back in the same order and calls the matching method on the
 * subclass. Both ends share the DESCRIPTOR and the transaction codes, so a change to either must
 * be made on both sides.
 */
package com.daltato.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Signals to listeners of the progress status of an operation.
 */
public interface ProgressListener extends IInterface {
  /**
   * Notifies this of total amount of work to be done.
   */
  void onPrepare(long partialProgress, long totalProgress) throws RemoteException;

  /**
   * Notifies this of the current progress of the operation.
   */
  void onProgress(long partialProgress, long maxProgress) throws RemoteException;

  /** Notifies this listener when that the operation is complete. */
  void onComplete() throws RemoteException;

  /** Notifies this listener that the operation has encountered an error. */
  void onError(String description) throws RemoteException;

  /**
   * Base class for a receiving listener: a subclass implements the four callbacks, and this class
   * turns incoming transactions into calls to them.
   */
  abstract class Stub extends Binder implements ProgressListener {
    /**
     * Interface token written by every Proxy call and checked by enforceInterface; it is the fully
     * qualified class name, so sender and receiver must see the same name.
     */
    private static final String DESCRIPTOR = ProgressListener.class.getName();

    static final int TRANSACTION_onPrepare = FIRST_CALL_TRANSACTION + 2; // 3
    static final int TRANSACTION_onProgress = FIRST_CALL_TRANSACTION + 3; // 4
    static final int TRANSACTION_onComplete = FIRST_CALL_TRANSACTION + 0; // 1
    static final int TRANSACTION_onError = FIRST_CALL_TRANSACTION + 1; // 2

    public Stub() {
      // Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
      // find it when caller and listener share a process.
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder, the object itself when it lives in this process (so calls
     * skip parceling), and otherwise a Proxy that sends transactions.
     */
    public static ProgressListener asInterface(IBinder target) {
      if (target == null) {
        return null;
      }
      IInterface localInterface = target.queryLocalInterface(DESCRIPTOR);
      if (localInterface == null || !(localInterface instanceof ProgressListener)) {
        return new Proxy(target);
      }
      return (ProgressListener) localInterface;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      // Every listener case returns true without writing to reply, since the Proxy sends one-way
      // calls and passes no reply parcel; unknown codes fall through to Binder's default handling.
      switch (code) {
        case TRANSACTION_onComplete : {
          data.enforceInterface(DESCRIPTOR);
          this.onComplete();
          return true;
        }
        case TRANSACTION_onError : {
          data.enforceInterface(DESCRIPTOR);
          String description = data.readString();
          this.onError(description);
          return true;
        }
        case TRANSACTION_onPrepare : {
          data.enforceInterface(DESCRIPTOR);
          // The first long read is the first one the Proxy wrote; swapping the read order would
          // swap partial and maximum progress.
          long partialProgress = data.readLong();
          long maxProgress = data.readLong();
          this.onPrepare(partialProgress, maxProgress);
          return true;
        }
        case TRANSACTION_onProgress : {
          data.enforceInterface(DESCRIPTOR);
          long partialProgress = data.readLong();
          long maxProgress = data.readLong();
          this.onProgress(partialProgress, maxProgress);
          return true;
        }
        case INTERFACE_TRANSACTION: {
          // Answers the standard request for the interface name with DESCRIPTOR.
          reply.writeString(DESCRIPTOR);
          return true;
        }
      }
      return super.onTransact(code, data, reply, flags);
    }

    /**
     * Sender-side wrapper that marshals each callback into a transaction on the remote binder.
     */
    private static class Proxy implements ProgressListener {
      private IBinder remote;
      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void onPrepare(long partialProgress, long maxProgress) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeLong(partialProgress);
          data.writeLong(maxProgress);
          // FLAG_ONEWAY makes transact return without waiting for the listener to run, so no reply
          // is read and exceptions thrown by the listener do not reach the caller.
          remote.transact(TRANSACTION_onPrepare, data, null, FLAG_ONEWAY);
        } finally {
          // Recycling in finally returns the parcel to the pool even when transact throws a
          // RemoteException.
          data.recycle();
        }
      }

      @Override
      public void onProgress(long partialProgress, long maxProgress) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeLong(partialProgress);
          data.writeLong(maxProgress);
          remote.transact(TRANSACTION_onProgress, data, null, FLAG_ONEWAY);
        } finally {
          data.recycle();
        }
      }

      @Override
      public void onComplete() throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          remote.transact(TRANSACTION_onComplete, data, null, FLAG_ONEWAY);
        } finally {
          data.recycle();
        }
      }

      @Override
      public void onError(String description) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(description);
          remote.transact(TRANSACTION_onError, data, null, FLAG_ONEWAY);
        } finally {
          data.recycle();
        }
      }
    }
  }
}
