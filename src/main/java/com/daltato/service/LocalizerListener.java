/*
 * Defines a one-way Binder callback that delivers a localizer state, or null, to a listener that
 * may live in another process. asInterface gives callers the in-process object when one is
 * attached and otherwise a proxy around the remote binder. The proxy flattens the state behind a
 * presence flag and sends it without blocking. onTransact on the receiving stub undoes that
 * encoding and calls updateLocalizedState on the subclass. Descriptor and transaction code must
 * match on both sides.
 */
package com.daltato.service;

import com.daltato.service.data.LocalizerState;

/** Interface for client apps to register with {@link LocalizerApi}. */
public interface LocalizerListener extends android.os.IInterface {
  void updateLocalizedState(LocalizerState state) throws android.os.RemoteException;

  public static abstract class LocalizerListenerStub extends android.os.Binder implements
      com.daltato.service.LocalizerListener {
    /**
     * Written as the interface token by the proxy and verified with enforceInterface by the stub,
     * so a mismatch rejects the call.
     */
    private static final java.lang.String DESCRIPTOR = "com.daltato.service.LocalizerListener";

    /** Construct the stub and attach it to the interface. */
    public LocalizerListenerStub() {
      // With the descriptor attached, queryLocalInterface on this binder finds this object,
      // letting same-process callers avoid a proxy.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.daltato.service.LocalizerListener interface, generating a
     * proxy if needed.
     */
    public static com.daltato.service.LocalizerListener asInterface(android.os.IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // An attached local object is returned only when it really implements LocalizerListener;
      // otherwise the binder is wrapped in a proxy.
      if (((iin != null) && (iin instanceof com.daltato.service.LocalizerListener))) {
        return ((com.daltato.service.LocalizerListener) iin);
      }
      return new LocalizerListenerProxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
      // The stub is itself the binder, whereas the proxy returns the remote binder it wraps.
      return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
        throws android.os.RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_updateLocalizedState: {
          data.enforceInterface(DESCRIPTOR);
          LocalizerState state;
          // A zero flag stands for a null state; any other value means the state's parceled fields
          // follow in the same parcel.
          if ((0 != data.readInt())) {
            state = LocalizerState.CREATOR.createFromParcel(data);
          } else {
            state = null;
          }
          // No reply is written, because the proxy sends this call with FLAG_ONEWAY and no reply
          // parcel.
          this.updateLocalizedState(state);
          return true;
        }
      }
      // Any other code goes to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    private static class LocalizerListenerProxy implements LocalizerListener {

      private android.os.IBinder remote;

      LocalizerListenerProxy(android.os.IBinder remote) {
        this.remote = remote;
      }

      @Override
      public android.os.IBinder asBinder() {
        return remote;
      }

      @Override
      public void updateLocalizedState(LocalizerState state) throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          if ((state != null)) {
            data.writeInt(1);
            state.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          // FLAG_ONEWAY lets transact return at once, so a slow listener does not block the
          // sender.
          remote.transact(TRANSACTION_updateLocalizedState, data, null,
              android.os.IBinder.FLAG_ONEWAY);
        } finally {
          // Recycled in finally, so the pooled parcel is returned even when writing or sending
          // throws.
          data.recycle();
        }
      }
    }

    /**
     * This is the interface's only call, so it takes the first user transaction code.
     */
    static final int TRANSACTION_updateLocalizedState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
}
