/*
 * Carries a debug state snapshot, or null, one way from one process to another over Binder. A
 * caller turns a binder into a listener with asInterface, which hands back the local object when
 * one is attached in this process and otherwise wraps the binder in a proxy. The proxy writes a
 * presence flag and the parceled state, then sends them without waiting for a reply. The receiving
 * stub's onTransact checks the descriptor, rebuilds the state and passes it to updateDebugState in
 * a concrete subclass. Both ends must agree on the descriptor string and the transaction code.
 */
package com.daltato.service;

import com.daltato.service.data.LocalizerDebugState;

/**
 * Interface for client apps to register with {@link LocalizerApi}.
 */
public interface LocalizerDebugListener extends android.os.IInterface {

  void updateDebugState(LocalizerDebugState state) throws android.os.RemoteException;


  /** Local-side IPC implementation stub class. */
  public static abstract class LocalizerDebugListenerStub extends android.os.Binder implements
      com.daltato.service.LocalizerDebugListener {
    /**
     * The proxy writes this string as the interface token and enforceInterface checks it on
     * receipt, so both sides must use the same value.
     */
    private static final java.lang.String DESCRIPTOR = "com.daltato.service.LocalizerDebugListener";

    /** Construct the stub and attach it to the interface. */
    public LocalizerDebugListenerStub() {
      // Attaching under the descriptor makes queryLocalInterface on this binder return this
      // object, so asInterface within the same process skips the proxy.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.daltato.service.LocalizerDebugListener interface,
     * generating a proxy if needed.
     */
    public static com.daltato.service.LocalizerDebugListener asInterface(android.os.IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // A local object of another interface type under the same descriptor is not used; the caller
      // gets a proxy instead.
      if (((iin != null) && (iin instanceof com.daltato.service.LocalizerDebugListener))) {
        return ((com.daltato.service.LocalizerDebugListener) iin);
      }
      return new LocalizerDebugListenerProxy(obj);
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
        throws android.os.RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_updateDebugState: {
          data.enforceInterface(DESCRIPTOR);
          LocalizerDebugState state;
          // The leading int is the proxy's presence flag: 0 means the state was null, and any
          // other value means a parceled state follows.
          if ((0 != data.readInt())) {
            state = LocalizerDebugState.CREATOR.createFromParcel(data);
          } else {
            state = null;
          }
          // Nothing is written to reply, because the proxy sends this call one-way and passes no
          // reply parcel.
          this.updateDebugState(state);
          return true;
        }
      }
      // Codes this stub does not handle go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    private static class LocalizerDebugListenerProxy implements LocalizerDebugListener {

      private android.os.IBinder remote;

      LocalizerDebugListenerProxy(android.os.IBinder remote) {
        this.remote = remote;
      }

      @Override
      public android.os.IBinder asBinder() {
        return remote;
      }

      @Override
      public void updateDebugState(LocalizerDebugState state) throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          if ((state != null)) {
            data.writeInt(1);
            state.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          // With FLAG_ONEWAY, transact returns without waiting for the receiver, so the receiver's
          // exceptions are not returned to this caller.
          remote.transact(TRANSACTION_updateDebugState, data, null,
              android.os.IBinder.FLAG_ONEWAY);
        } finally {
          // The parcel came from obtain's pool, so it is recycled in finally even when writing or
          // transact throws.
          data.recycle();
        }
      }
    }

    /**
     * FIRST_CALL_TRANSACTION is the lowest code open to user transactions, and this interface has
     * only the one call.
     */
    static final int TRANSACTION_updateDebugState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }

}
