/*
 * Tests the simulated billing mode with the example descriptor: SimulatedFlexionBillingService
 * answers queries and purchases locally, and SimulatedFlexionServerRemote keeps the same data in a
 * test data app service reached through a bound binder interface. Every callback is a dynamic
 * proxy that adds a list of the method name followed by its arguments to calls; next() idles the
 * main looper until one arrives and result() takes its last element. choose() launches a purchase,
 * waits for the PurchaseOptionsDialog, taps an option through the WebView client and returns the
 * dialog's markup, leaving the outcome callback for next() to read.
 */
package com.solsalor.sdk.test.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.FlexionBillingService;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnConsumeFinishedCallback;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;
import com.solsalor.sdk.billing.OnQueryBillingSupportedCallback;
import com.solsalor.sdk.billing.OnQueryGetPurchasesFinishedCallback;
import com.solsalor.sdk.billing.OnQueryItemDetailsFinishedCallback;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.billing.PurchaseState;
import com.solsalor.sdk.test.service.billing.FlexionSdkTestBillingApi;
import com.solsalor.sdk.test.service.billing.ParcelableItem;
import com.solsalor.sdk.test.service.billing.ParcelablePurchase;
import com.solsalor.stub.TestDataAppService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The simulated billing mode with the example descriptor (flexion_descriptor.xml and its CSV).
 */
@RunWith(RobolectricTestRunner.class)
public class SimulatedBillingTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The activity that every purchase flow in these tests is launched from.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Each entry is one callback call: its method name first, then its arguments.
	 */
	private final BlockingQueue<List<Object>> calls = new LinkedBlockingQueue<>();
	/**
	 * Not final, since tests replace it to check what outlives a service or to switch to remote
	 * mode.
	 */
	private FlexionBillingService service = new SimulatedFlexionBillingService(app);

	@Test
	public void queriesAnswerFromTheDescriptor() throws Exception {
		service.isBillingSupported(ItemType.IN_APP, callback(OnQueryBillingSupportedCallback.class));
		assertEquals(Arrays.asList("onSuccess", ItemType.IN_APP), next());

		// The two ids are looked up in the descriptor; result() takes the map, the last argument
		// of onSuccess.
		service.getItemDetails(ItemType.IN_APP, Arrays.asList("gold_coins", "extra_life"), callback(OnQueryItemDetailsFinishedCallback.class));
		Map<String, Item> items = result(next());
		assertEquals("€0.99", items.get("gold_coins").getPrice());
		assertEquals("One more life", items.get("extra_life").getDescription());
		// Gold coins gives a native options view with one child.
		assertEquals(1, new PurchaseOptionsNativeView(activity, items.get("gold_coins")).getChildCount());

		// Consuming extra_life's token leaves magic_sword as the only purchase the descriptor
		// starts with.
		service.consumePurchase("token.extra_life", callback(OnConsumeFinishedCallback.class));
		assertEquals(Collections.singletonList("onSuccess"), next());
		assertEquals(Collections.singleton("magic_sword"), purchases().keySet());

		// The same token again finds nothing to consume and fails with ITEM_NOT_OWNED.
		service.consumePurchase("token.extra_life", callback(OnConsumeFinishedCallback.class));
		assertError(BillingError.ResponseType.ITEM_NOT_OWNED);
	}

	@Test
	public void dialogGivesTheChosenOutcome() throws Exception {
		// The markup offered for gold_coins includes the PENDING option; choosing OK then ends in
		// onSuccess with a PURCHASED purchase carrying the payload that choose passes.
		assertTrue(choose("gold_coins", "OK").contains("action://PENDING"));
		List<Object> call = next();
		assertEquals("onSuccess", call.get(0));
		assertEquals(PurchaseState.PURCHASED, ((Purchase) result(call)).getState());
		assertEquals("payload", ((Purchase) result(call)).getDeveloperPayload());

		choose("level_pack", "PENDING");
		call = next();
		assertEquals("onPending", call.get(0));
		assertEquals(PurchaseState.PENDING, ((Purchase) result(call)).getState());

		choose("shield", "CANCEL");
		assertEquals(Collections.singletonList("onUserCanceled"), next());

		choose("shield", "SIM_ERROR");
		assertError(BillingError.ResponseType.SIM_ERROR);
	}

	@Test
	public void pendingPurchaseMovesToPurchasedOrCancelled() throws Exception {
		// A pending purchase is not returned among the purchases.
		choose("gold_coins", "PENDING");
		next();
		assertFalse(purchases().containsKey("gold_coins"));
		// With gold_coins pending, the dialog offers resolving it; PENDING_TO_PURCHASED answers
		// this launch with an ERROR callback, yet the stored purchase becomes PURCHASED.
		assertTrue(choose("gold_coins", "PENDING_TO_PURCHASED").contains("action://PENDING_TO_CANCELED"));
		assertError(BillingError.ResponseType.ERROR);
		assertEquals(PurchaseState.PURCHASED, purchases().get("gold_coins").getState());

		choose("shield", "PENDING");
		next();
		choose("shield", "PENDING_TO_CANCELED");
		assertError(BillingError.ResponseType.ERROR);
		// A new service is built before the check, so the OK option shown for shield comes from
		// state that outlives the earlier service.
		service = new SimulatedFlexionBillingService(app);
		assertTrue(choose("shield", "CANCEL").contains("action://OK"));
	}

	@Test
	public void purchasesOutliveTheService() throws Exception {
		choose("gold_coins", "OK");
		String token = ((Purchase) result(next())).getToken();
		service.dispose();
		// The token read through a new service must match the one the disposed service issued.
		service = new SimulatedFlexionBillingService(app);
		assertEquals(token, purchases().get("gold_coins").getToken());
	}

	@Test
	public void configuredResponsesGiveTheirErrors() throws Exception {
		service.isBillingSupported(ItemType.SUBSCRIPTION, callback(OnQueryBillingSupportedCallback.class));
		// The descriptor configures this answer; the error's toString gives the response type, a
		// colon and the configured message.
		assertEquals("BILLING_UNAVAILABLE: No subscriptions in this app", result(next()).toString());

		service.getItemDetails(ItemType.IN_APP, Collections.singletonList("shield"), callback(OnQueryItemDetailsFinishedCallback.class));
		// Each call below hits an error the descriptor configures for that item or token, giving
		// one response type per kind of call.
		assertError(BillingError.ResponseType.REQUEST_FAILED);

		service.getPurchases(ItemType.IN_APP, Collections.singletonList("shield"), callback(OnQueryGetPurchasesFinishedCallback.class));
		assertError(BillingError.ResponseType.ERROR);

		service.consumePurchase("token.magic_sword", callback(OnConsumeFinishedCallback.class));
		assertError(BillingError.ResponseType.DEVELOPER_ERROR);
	}

	@Test
	public void remoteModeKeepsItsDataInTheTestDataApp() throws Exception {
		// Targets the test data app's package with the service action that the remote service
		// binds to.
		Intent intent = new Intent(RemoteBillingServiceConnection.SERVICE_ACTION).setPackage(RemoteBillingServiceConnection.TEST_DATA_APP_PACKAGE);
		TestDataAppService testDataApp = Robolectric.setupService(TestDataAppService.class);
		// Makes bindService deliver the test data service's binder directly, so the remote service
		// connects without a real second app.
		shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(RemoteBillingServiceConnection.TEST_DATA_APP_PACKAGE, TestDataAppService.class.getName()), testDataApp.onBind(intent));
		// A second client on the same service, used to read and edit what the remote mode stored.
		final FlexionSdkTestBillingApi stored = FlexionSdkTestBillingApi.Stub.asInterface(testDataApp.onBind(intent));
		service = new SimulatedFlexionServerRemote(app);

		service.getItemDetails(ItemType.IN_APP, Arrays.asList("gold_coins", "shield", "level_pack"), callback(OnQueryItemDetailsFinishedCallback.class));
		assertEquals("Gold coins", ((Map<String, Item>) result(next())).get("gold_coins").getTitle());
		// The items reach the test data app after the callback, so this polls until all three are
		// stored.
		eventually(() -> stored.getItems(app.getPackageName()).size() == 3);
		// a price edited in the test data app is the one the app is given
		List<ParcelableItem> edited = stored.getItems(app.getPackageName());
		// Changes the price of whatever item is first in the stored list; the lookup below uses
		// that item's id, so the order of the stored list is not assumed.
		edited.get(0).price = "€5.00";
		stored.setItems(app.getPackageName(), edited);
		service.getItemDetails(ItemType.IN_APP, Arrays.asList("gold_coins", "shield", "level_pack"), callback(OnQueryItemDetailsFinishedCallback.class));
		assertEquals("€5.00", ((Map<String, Item>) result(next())).get(edited.get(0).itemId).getPrice());
		choose("gold_coins", "OK");
		assertEquals("onSuccess", next().get(0));
		choose("shield", "PENDING");
		assertEquals("onPending", next().get(0));
		choose("level_pack", "PENDING");
		assertEquals("onPending", next().get(0));
		// With shield pending, its dialog offers PENDING_TO_PURCHASED; choosing it answers with
		// ERROR while the stored state moves to PURCHASED.
		assertTrue(choose("shield", "PENDING_TO_PURCHASED").contains("action://PENDING_TO_PURCHASED"));
		assertError(BillingError.ResponseType.ERROR);
		// Sorted "itemId state" strings, so the stored order does not matter.
		eventually(() -> storedPurchases(stored).equals(Arrays.asList("gold_coins PURCHASED", "level_pack PENDING", "shield PURCHASED")));
		choose("level_pack", "PENDING_TO_CANCELED");
		assertError(BillingError.ResponseType.ERROR);
		// Cancelling the pending level pack removes it from the stored purchases.
		eventually(() -> storedPurchases(stored).equals(Arrays.asList("gold_coins PURCHASED", "shield PURCHASED")));
		assertEquals(new HashSet<>(Arrays.asList("gold_coins", "shield")), purchases().keySet());
		// a purchase whose time did not parse still prints
		assertTrue(new ParcelablePurchase().toString().endsWith("purchaseTime:null}"));
		service.dispose();
	}

	private List<String> storedPurchases(FlexionSdkTestBillingApi stored) throws Exception {
		// Builds "itemId state" strings and sorts them, so comparisons ignore the order the
		// service returns.
		List<String> purchases = new ArrayList<>();
		for (ParcelablePurchase purchase : stored.getPurchases(app.getPackageName())) {
			purchases.add(purchase.itemId + " " + purchase.stateStr);
		}
		Collections.sort(purchases);
		return purchases;
	}

	private static void eventually(Callable<Boolean> condition) throws Exception {
		// Polls up to 200 times with 20 ms pauses, about 4 seconds, then checks once more so a
		// condition still false fails the assertion.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	private Map<String, Purchase> purchases() throws Exception {
		// An empty id list; the tests rely on it returning every purchase, as the key-set checks
		// show.
		service.getPurchases(ItemType.IN_APP, Collections.<String>emptyList(), callback(OnQueryGetPurchasesFinishedCallback.class));
		return result(next());
	}

	/** Starts a purchase, taps the option in the dialog and returns the dialog's markup. */
	private String choose(String itemId, String option) throws Exception {
		// The purchase goes through the callback proxy, so its outcome lands in calls for a later
		// next().
		service.launchPurchaseFlow(activity, itemId, ItemType.IN_APP, "payload", callback(OnPurchaseFinishedCallback.class));
		// Up to 500 tries, about 5 seconds of 10 ms sleeps, idling the main looper each time so
		// the dialog can be built and shown.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog instanceof PurchaseOptionsDialog && dialog.isShowing()) {
				// The dialog's WebView is the first child of its content view; its last loaded
				// data is the markup listing the options.
				WebView view = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
				String markup = shadowOf(view).getLastLoadData().data;
				// Giving the WebView client an ACTION_TAG URL is how a tap on an option is
				// simulated; the markup is read before this, since choosing may change what the
				// dialog shows.
				shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, PurchaseOptionsWebView.ACTION_TAG + option);
				return markup;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("No purchase options dialog");
	}

	private void assertError(BillingError.ResponseType type) throws Exception {
		List<Object> call = next();
		// The proxy records the method name first, so an onError call is checked before its
		// argument is cast.
		assertEquals("onError", call.get(0));
		assertEquals(type, ((BillingError) result(call)).getResponseType());
	}

	@SuppressWarnings("unchecked")
	private static <T> T result(List<Object> call) {
		// The last argument is the payload of interest: the error for onError, the map for the
		// query callbacks, the purchase for purchase callbacks.
		return (T) call.get(call.size() - 1);
	}

	/** The next callback call, as its method name and arguments. */
	private List<Object> next() throws Exception {
		// Up to 1000 polls of 10 ms, about 10 seconds, idling the main looper before each so
		// callbacks posted to it can run.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<Object> call = calls.poll(10, TimeUnit.MILLISECONDS);
			if (call != null) {
				return call;
			}
		}
		throw new AssertionError("No callback");
	}

	/** A callback of the given type that records each call. */
	private <T> T callback(Class<T> type) {
		// One proxy serves any callback interface, so each test needs no hand-written callback
		// classes.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				// equals, hashCode and toString run on the handler itself and are not recorded as
				// callback calls.
				if (method.getDeclaringClass() == Object.class) {
					return method.invoke(this, args);
				}
				List<Object> call = new ArrayList<>();
				call.add(method.getName());
				// args is null for methods with no parameters, such as onUserCanceled, which then
				// records just its name.
				call.addAll(args == null ? Collections.emptyList() : Arrays.asList(args));
				calls.add(call);
				// Every callback method these tests use returns void, so null is a valid return
				// value.
				return null;
			}
		}));
	}
}
