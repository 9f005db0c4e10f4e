/*
 * Binder interface for a test billing service that keeps purchases and items per app id. Stub is
 * the service side: onTransact checks the interface token, unpacks arguments in the order the
 * Proxy wrote them, calls the implementation and writes the result. Proxy is the client side: each
 * method writes the token and arguments into a pooled Parcel, calls transact with that method's
 * code, rethrows any remote exception and reads the result. asInterface chooses between the two,
 * so a caller in the same process uses the Stub directly and a caller in another process goes
 * through a Proxy.
 */
package com.solsalor.sdk.test.service.billing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface FlexionSdkTestBillingApi extends IInterface {

	public static abstract class Stub extends Binder implements FlexionSdkTestBillingApi {

		/**
		 * Every Proxy call writes this as the interface token and enforceInterface checks it in
		 * onTransact, so both processes must share this exact string.
		 */
		private static final String DESCRIPTOR = "com.solsalor.sdk.test.service.billing.FlexionSdkTestBillingApi";
		
		/**
		 * Codes run consecutively from FIRST_CALL_TRANSACTION and must match on both sides; adding
		 * a new call at the end keeps the existing codes valid.
		 */
		static final int TRANSACTION_getAppsWithPurchases = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_getPurchases = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setPurchases = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getAppsWithItems = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setItems = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getItems = IBinder.FIRST_CALL_TRANSACTION + 5;

		public Stub() {
			// Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
			// finds it when caller and service share a process.
			attachInterface(this, DESCRIPTOR);
		}
		
		public static FlexionSdkTestBillingApi asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}

			IInterface interf = binder.queryLocalInterface(DESCRIPTOR);
			// A local object is returned as it is, which skips parceling altogether.
			if (interf != null && interf instanceof FlexionSdkTestBillingApi) {
				return (FlexionSdkTestBillingApi) interf;
			}

			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

			switch (code) {
				case INTERFACE_TRANSACTION: {
					// Replies to Binder's standard descriptor query, which needs no token check.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				
				case TRANSACTION_getAppsWithPurchases: {
					data.enforceInterface(DESCRIPTOR);
					
					List<String> _result = getAppsWithPurchases();
					// writeNoException must come before the result, because the Proxy calls
					// readException before reading any value.
					reply.writeNoException();
					reply.writeStringList(_result);
					return true;
				}
				
				case TRANSACTION_getPurchases: {
					data.enforceInterface(DESCRIPTOR);
					
					String _arg0 = data.readString();
					
					List<ParcelablePurchase> _result = getPurchases(_arg0);
					reply.writeNoException();
					reply.writeTypedList(_result);
					return true;
				}
								
				case TRANSACTION_setPurchases: {
					data.enforceInterface(DESCRIPTOR);
					
					String _arg0 = data.readString();
					// A null list written by writeTypedList comes back as null, and each element
					// is rebuilt through ParcelablePurchase.CREATOR.
					List<ParcelablePurchase> _arg1 = data.createTypedArrayList(ParcelablePurchase.CREATOR);
					setPurchases(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}

                case TRANSACTION_getAppsWithItems: {
                    data.enforceInterface(DESCRIPTOR);

                    List<String> _result = getAppsWithItems();
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }

                case TRANSACTION_setItems: {
                    data.enforceInterface(DESCRIPTOR);

                    String _arg0 = data.readString();
                    List<ParcelableItem> _arg1 = data.createTypedArrayList(ParcelableItem.CREATOR);
                    setItems(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getItems: {
                    data.enforceInterface(DESCRIPTOR);

                    String _arg0 = data.readString();

                    List<ParcelableItem> _result = getItems(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);			
		}
		
		private static class Proxy implements FlexionSdkTestBillingApi {

			/**
			 * Binder of the remote service; every call goes through its transact.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public List<String> getAppsWithPurchases() throws RemoteException {
				// Both Parcels come from a pool and are recycled in finally, even when transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				List<String> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					// Flags 0 make this a blocking call that waits for the reply.
					mRemote.transact(Stub.TRANSACTION_getAppsWithPurchases, _data, _reply, 0);
					
					// Rethrows an exception written by the remote side before any result is read;
					// on success it only consumes the no-exception marker.
					_reply.readException();
					_result = _reply.createStringArrayList();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}
			
			@Override
			public List<ParcelablePurchase> getPurchases(String appId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				List<ParcelablePurchase> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					_data.writeString(appId);
					
					mRemote.transact(Stub.TRANSACTION_getPurchases, _data, _reply, 0);
					
					_reply.readException();
					_result = _reply.createTypedArrayList(ParcelablePurchase.CREATOR);
				} finally {
				    _reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public void setPurchases(String appId, List<ParcelablePurchase> purchases) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					_data.writeString(appId);
					// Arguments are written in the order onTransact reads them: the app id first,
					// then the list.
					_data.writeTypedList(purchases);
					
					mRemote.transact(Stub.TRANSACTION_setPurchases, _data, _reply, 0);
					
					// Even calls without a result wait for the reply, so that remote exceptions
					// surface here.
					_reply.readException();
					
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
			}

            @Override
            public List<String> getAppsWithItems() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List<String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(Stub.TRANSACTION_getAppsWithItems, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public void setItems(String appId, List<ParcelableItem> items) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeString(appId);
                    _data.writeTypedList(items);

                    mRemote.transact(Stub.TRANSACTION_setItems, _data, _reply, 0);

                    _reply.readException();

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<ParcelableItem> getItems(String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List<ParcelableItem> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeString(appId);

                    mRemote.transact(Stub.TRANSACTION_getItems, _data, _reply, 0);

                    _reply.readException();
                    // Each item is rebuilt through ParcelableItem.CREATOR; a null list from the
                    // service stays null.
                    _result = _reply.createTypedArrayList(ParcelableItem.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

		}
		
	}
	
	List<String> getAppsWithPurchases() throws RemoteException;
	
	List<ParcelablePurchase> getPurchases(String appId) throws RemoteException;
	
	void setPurchases(String appId, List<ParcelablePurchase> purchases) throws RemoteException;

    List<String> getAppsWithItems() throws RemoteException;

    void setItems(String appId, List<ParcelableItem> items) throws RemoteException;

    List<ParcelableItem> getItems(String appId) throws RemoteException;
	
}
