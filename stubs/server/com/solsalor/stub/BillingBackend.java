/*
 * Part of the platform server STAND-IN: its billing answers, computed from a small state that tests
 * fill (a catalogue of items with a price per provider and each provider's own item id, the active
 * providers, purchase tickets, the purchases recorded per consumer). A purchase stays unpaid, and
 * so PENDING, unless a test's own call marks it paid.
 */
package com.solsalor.stub;

import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.PurchaseState;
import com.solsalor.sdk.billing.flow.ConsumePurchaseAction;
import com.solsalor.sdk.billing.flow.DeliverPurchaseResultSuccessAction;
import com.solsalor.sdk.billing.flow.ErrorAction;
import com.solsalor.sdk.billing.flow.GetInAppItemPurchaseTicketAction;
import com.solsalor.sdk.billing.flow.GetItemMappingCacheAction;
import com.solsalor.sdk.billing.flow.GetPurchaseFromTicketAction;
import com.solsalor.sdk.billing.flow.GetSdkAvailabilityCacheAction;
import com.solsalor.sdk.billing.flow.InitiatePurchaseSuccessAction;
import com.solsalor.sdk.billing.flow.SetCacheItemAction;
import com.solsalor.sdk.billing.flow.SetItemMappingCacheAction;
import com.solsalor.sdk.billing.flow.SetSdkAvailabilityCacheAction;
import com.solsalor.sdk.billing.flow.UpdateCacheAction;
import com.solsalor.shared.IAction;
import com.solsalor.shared.IId;
import com.solsalor.shared.flow.server.IServerAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingBackend {

    private static class Offer {
        String sdk;
        String sdkItemId;
        String price;
        long priceMicros;
        String currency;
    }

    private static class CatalogueItem {
        String id;
        ItemType type;
        String title;
        int internalId;
        final List<Offer> offers = new ArrayList<Offer>();
    }

    private static class Ticket {
        int id;
        String consumerId;
        CatalogueItem item;
        String sdk;
        String payload;
        boolean paid;
        long purchaseTime;
    }

    private final Map<String, CatalogueItem> catalogue = new LinkedHashMap<String, CatalogueItem>();
    private final Set<String> activeSdks = new HashSet<String>();
    private final Map<Integer, Ticket> tickets = new HashMap<Integer, Ticket>();
    /** The purchases recorded so far, by token; each one's ticket names its consumer. */
    private final Map<String, Ticket> purchases = new LinkedHashMap<String, Ticket>();

    public BillingBackend register(PlatformServer server) {
        PlatformServer.Answer cache = new PlatformServer.Answer() {
            public List<IAction> answer(IServerAction action) {
                return cache((UpdateCacheAction) action);
            }
        };
        server.on(IId.ACTION_INIT_SDK_FAT_ACTION, cache).on(IId.ACTION_SDK_UPDATE_CACHE, cache);
        server.on(IId.ACTION_GET_SDK_AVAILABILITY_CACHE, new PlatformServer.Answer() {
            public List<IAction> answer(IServerAction action) {
                return availability((GetSdkAvailabilityCacheAction) action);
            }
        });
        server.on(IId.ACTION_GET_ITEM_MAPPING_CACHE, new PlatformServer.Answer() {
            public List<IAction> answer(IServerAction action) {
                return mapping((GetItemMappingCacheAction) action);
            }
        });
        server.on(IId.ACTION_SDK_INITIATE_PURCHASE, new PlatformServer.Answer() {
            public List<IAction> answer(IServerAction action) {
                return ticket((GetInAppItemPurchaseTicketAction) action);
            }
        });
        server.on(IId.ACTION_GET_PURCHASE_FROM_TICKET_ACTION, new PlatformServer.Answer() {
            public List<IAction> answer(IServerAction action) {
                return purchaseFromTicket((GetPurchaseFromTicketAction) action);
            }
        });
        server.on(IId.ACTION_SDK_CONSUME_PURCHASE, new PlatformServer.Answer() {
            public List<IAction> answer(IServerAction action) {
                return consume((ConsumePurchaseAction) action);
            }
        });
        return this;
    }

    /** Puts the item into the catalogue, sold by sdk under its own id at the given price. */
    public synchronized BillingBackend offer(String itemId, ItemType type, String title, String sdk, String sdkItemId,
            String price, long priceMicros, String currency) {
        CatalogueItem item = catalogue.get(itemId);
        if (item == null) {
            item = new CatalogueItem();
            item.id = itemId;
            item.type = type;
            item.title = title;
            item.internalId = 100 + catalogue.size();
            catalogue.put(itemId, item);
        }
        Offer offer = new Offer();
        offer.sdk = sdk;
        offer.sdkItemId = sdkItemId;
        offer.price = price;
        offer.priceMicros = priceMicros;
        offer.currency = currency;
        item.offers.add(offer);
        return this;
    }

    public synchronized BillingBackend activate(String... sdks) {
        for (String sdk : sdks) {
            activeSdks.add(sdk);
        }
        return this;
    }

    /** The consumer's tickets for the item are paid: their purchases become PURCHASED. */
    public synchronized void markPaid(String consumerId, String itemId) {
        for (Ticket ticket : tickets.values()) {
            if (ticket.consumerId.equals(consumerId) && ticket.item.id.equals(itemId)) {
                ticket.paid = true;
            }
        }
    }

    /** Records a paid purchase of the item for the consumer, as if bought earlier; gives its token. */
    public synchronized String grant(String consumerId, String itemId, String payload) {
        Ticket ticket = newTicket(consumerId, catalogue.get(itemId), payload);
        ticket.paid = true;
        return record(ticket);
    }

    // Payment providers (ProvidersBackend) and the promotion's gifts (SunshineBackend)

    /** The ticket's payment went through at its provider: its purchase becomes PURCHASED. */
    synchronized void ticketPaid(int ticketId) {
        if (tickets.containsKey(ticketId)) {
            tickets.get(ticketId).paid = true;
        }
    }

    /** Records a paid purchase of the item for the consumer as one of the provider sdk; gives its token. */
    synchronized String grant(String consumerId, String itemId, String payload, String sdk) {
        Ticket ticket = newTicket(consumerId, catalogue.get(itemId), payload);
        ticket.sdk = sdk;
        ticket.paid = true;
        return record(ticket);
    }

    private Ticket newTicket(String consumerId, CatalogueItem item, String payload) {
        Ticket ticket = new Ticket();
        ticket.id = tickets.size() + 1;
        ticket.consumerId = consumerId;
        ticket.item = item;
        ticket.sdk = offerFor(item, activeSdks).sdk;
        ticket.payload = payload;
        tickets.put(ticket.id, ticket);
        return ticket;
    }

    private String record(Ticket ticket) {
        String token = "token-" + ticket.id;
        if (ticket.purchaseTime == 0) {
            ticket.purchaseTime = System.currentTimeMillis();
            purchases.put(token, ticket);
        }
        return token;
    }

    private synchronized List<IAction> cache(UpdateCacheAction request) {
        List<IAction> answer = new ArrayList<IAction>();
        for (CatalogueItem item : catalogue.values()) {
            Offer offer = offerFor(item, request.sdks);
            if (offer != null) {
                SetCacheItemAction set = new SetCacheItemAction();
                set.itemType = item.type.name();
                set.itemId = item.id;
                set.price = offer.price;
                set.title = item.title;
                set.description = item.title;
                set.priceAmountMicros = offer.priceMicros;
                set.priceCurrencyCode = offer.currency;
                set.sdk = offer.sdk;
                set.internalItemId = String.valueOf(item.internalId);
                set.currency = offer.currency;
                answer.add(set);
            }
        }
        for (Map.Entry<String, Ticket> purchase : purchases.entrySet()) {
            if (purchase.getValue().consumerId.equals(request.consumerId)) {
                answer.add(deliver(purchase.getKey(), purchase.getValue()));
            }
        }
        return answer;
    }

    /** The first offer of the item by a provider that is active and that the client has. */
    private Offer offerFor(CatalogueItem item, Set<String> clientSdks) {
        for (Offer offer : item.offers) {
            if (activeSdks.contains(offer.sdk) && clientSdks != null && clientSdks.contains(offer.sdk)) {
                return offer;
            }
        }
        return null;
    }

    private synchronized List<IAction> availability(GetSdkAvailabilityCacheAction request) {
        SetSdkAvailabilityCacheAction set = new SetSdkAvailabilityCacheAction();
        set.activeSdks = new HashSet<String>(request.availableSdks);
        set.activeSdks.retainAll(activeSdks);
        return list(set);
    }

    private synchronized List<IAction> mapping(GetItemMappingCacheAction request) {
        SetItemMappingCacheAction set = new SetItemMappingCacheAction();
        set.sdkItems = new HashMap<String, Map<String, String>>();
        for (CatalogueItem item : catalogue.values()) {
            Map<String, String> ids = new HashMap<String, String>();
            for (Offer offer : item.offers) {
                if (request.activeSdks.contains(offer.sdk)) {
                    ids.put(offer.sdk, offer.sdkItemId);
                }
            }
            if (!ids.isEmpty()) {
                set.sdkItems.put(item.id, ids);
            }
        }
        return list(set);
    }

    synchronized List<IAction> ticket(GetInAppItemPurchaseTicketAction request) {
        for (CatalogueItem item : catalogue.values()) {
            if (item.internalId == request.internalItemId) {
                return list(new InitiatePurchaseSuccessAction(newTicket(request.consumerId, item, request.developerPayload).id));
            }
        }
        return list(new ErrorAction(ErrorAction.BillingError.BILLING_NOT_AVAILABLE, "", "No item " + request.internalItemId));
    }

    /** The store has reported back on the ticket: its purchase is recorded, paid or not. */
    synchronized List<IAction> purchaseFromTicket(GetPurchaseFromTicketAction request) {
        Ticket ticket = tickets.get(request.inAppItemTicketId);
        if (ticket == null) {
            return list(new ErrorAction(ErrorAction.BillingError.BILLING_NOT_AVAILABLE, "", "No ticket " + request.inAppItemTicketId));
        }
        return list(deliver(record(ticket), ticket));
    }

    private synchronized List<IAction> consume(ConsumePurchaseAction request) {
        purchases.remove(request.purchaseToken);
        return new ArrayList<IAction>();
    }

    private static DeliverPurchaseResultSuccessAction deliver(String token, Ticket ticket) {
        DeliverPurchaseResultSuccessAction deliver = new DeliverPurchaseResultSuccessAction();
        deliver.itemType = ticket.item.type.name();
        deliver.orderId = "order-" + ticket.id;
        deliver.developerItemId = ticket.item.id;
        deliver.purchaseTime = ticket.purchaseTime;
        deliver.purchaseState = (ticket.paid ? PurchaseState.PURCHASED : PurchaseState.PENDING).name();
        deliver.developerPayload = ticket.payload;
        deliver.token = token;
        deliver.sdk = ticket.sdk;
        return deliver;
    }

    private static List<IAction> list(IAction action) {
        List<IAction> list = new ArrayList<IAction>();
        list.add(action);
        return list;
    }
}
