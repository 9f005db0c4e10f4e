/*
 * Part of the platform server STAND-IN: the answers to the flow engine's server actions
 * (ClientInitAction, LocalizationAction, PromotionPurchaseAction), computed from each request and
 * from a small state: the app versions that get an update, the languages on offer, a catalogue of
 * gifts per app with the gifts claimed per consumer, and a skin of colours and placeholder images
 * (skin/*.png, one solid shape each).
 */
package com.solsalor.stub;

import com.solsalor.sdk.billing.flow.promotion.client.PromotionPurchaseSuccessAction;
import com.solsalor.sdk.billing.flow.promotion.server.PromotionPurchaseAction;
import com.solsalor.shared.IAction;
import com.solsalor.shared.IId;
import com.solsalor.shared.flow.TranscodableHashMap;
import com.solsalor.shared.flow.client.PersistFileAction;
import com.solsalor.shared.flow.server.IServerAction;
import com.solsalor.shared.flow.server.LocalizationAction;
import com.solsalor.shared.sunshine.flow.ClientInitAction;
import com.solsalor.shared.sunshine.flow.ClientInitSuccessAction;
import com.solsalor.util.StreamUtil;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SunshineBackend {

    private static final String[] IMAGES = {"burger", "giftScreenBackground", "giftDialogBackground", "giftButtonBackground"};

    /** Package name to {minimum version code, latest version code, update URL}. */
    private final Map<String, Object[]> updates = new HashMap<String, Object[]>();
    /** Package name to {item id, item name, customized}. */
    private final Map<String, String[]> gifts = new HashMap<String, String[]>();
    private final Set<String> claimed = new HashSet<String>();
    private String languages = "";
    private BillingBackend billing;

    private final TranscodableHashMap colors = new TranscodableHashMap();
    private final Map<String, byte[]> images = new TreeMap<String, byte[]>();

    public SunshineBackend() throws Exception {
        colors.put("colorProgressDialogForeground", "#1565C0");
        colors.put("colorProgressDialogScreenBackground", "#CC000000");
        colors.put("colorHeaderBackground", "#1565C0");
        colors.put("colorHeaderText", "#3E2723");
        colors.put("colorBodyBackground", "#FFFFFF");
        colors.put("colorBodyText", "#212121");
        colors.put("colorPrimaryButtonBackground", "#2E7D32");
        colors.put("colorPrimaryButtonText", "#FFFFFF");
        colors.put("colorSecondaryButtonBackground", "#E0E0E0");
        colors.put("colorSecondaryButtonText", "#212121");
        for (String name : IMAGES) {
            InputStream in = SunshineBackend.class.getResourceAsStream("skin/" + name + ".png");
            try {
                images.put(name, StreamUtil.readBytes(in));
            } finally {
                in.close();
            }
        }
    }

    public SunshineBackend register(PlatformServer server) {
        server.on(IId.ACTION_CLIENT_INIT, new PlatformServer.Answer() {
            public List<IAction> answer(IServerAction action) throws Exception {
                return clientInit((ClientInitAction) action);
            }
        });
        server.on(IId.ACTION_LOCALIZATION, new PlatformServer.Answer() {
            public List<IAction> answer(IServerAction action) throws Exception {
                return localization((LocalizationAction) action);
            }
        });
        server.on(IId.ACTION_PROMOTION_PURCHASE, new PlatformServer.Answer() {
            public List<IAction> answer(IServerAction action) {
                return promotionPurchase((PromotionPurchaseAction) action);
            }
        });
        return this;
    }

    /** Versions below the minimum must update, versions below the latest may. */
    public synchronized SunshineBackend offerUpdate(String packageName, int minimumVersionCode, int latestVersionCode, String url) {
        updates.put(packageName, new Object[] {minimumVersionCode, latestVersionCode, url});
        return this;
    }

    public synchronized SunshineBackend offerLanguages(String... codes) {
        StringBuilder list = new StringBuilder();
        for (String code : codes) {
            list.append(list.length() == 0 ? "" : ",").append(code);
        }
        languages = list.toString();
        return this;
    }

    public synchronized SunshineBackend offerGift(String packageName, String itemId, String itemName, boolean customized) {
        gifts.put(packageName, new String[] {itemId, itemName, String.valueOf(customized)});
        return this;
    }

    /** Gifts claimed from now on are also recorded in the billing backend, as purchases of the "promotion" provider. */
    public synchronized SunshineBackend recordGiftsIn(BillingBackend billing) {
        this.billing = billing;
        return this;
    }

    public synchronized boolean isClaimed(String consumerId, String itemId) {
        return claimed.contains(consumerId + "/" + itemId);
    }

    private synchronized List<IAction> clientInit(ClientInitAction request) throws Exception {
        List<IAction> replies = new ArrayList<IAction>();
        ClientInitSuccessAction success = skin(request.moduleParams.get("image-info-module-id"), replies);
        for (Map.Entry<String, TranscodableHashMap> module : request.moduleParams.entrySet()) {
            Map<String, String> params = module.getValue();
            TranscodableHashMap properties = new TranscodableHashMap();
            if (module.getKey().equals("language-select") && !languages.isEmpty()) {
                properties.put("languages", languages);
            } else if (module.getKey().equals("client-update") && updates.containsKey(params.get("packageName"))
                    && params.containsKey("versionCode")) {
                Object[] update = updates.get(params.get("packageName"));
                int version = Integer.parseInt(params.get("versionCode"));
                String status = version < (Integer) update[0] ? "mandatoryUpdate" : version < (Integer) update[1] ? "optionalUpdate" : null;
                if (status != null) {
                    properties.put("availabilityStatus", status);
                    properties.put("updateUrl", (String) update[2]);
                }
            } else if (module.getKey().equals("inappitem-promotion") && gifts.containsKey(params.get("packageName"))) {
                String[] gift = gifts.get(params.get("packageName"));
                if (!isClaimed(params.get("consumerId"), gift[0])) {
                    properties.put("giftItemId", gift[0]);
                    properties.put("giftItemName", gift[1]);
                    properties.put("giftCustomized", gift[2]);
                }
            }
            if (!module.getKey().equals("image-info-module-id")) {
                success.moduleProperties.put(module.getKey(), properties);
            }
        }
        replies.add(success);
        return replies;
    }

    /** The skin again when the client's differs from the server's. */
    private synchronized List<IAction> localization(LocalizationAction request) throws Exception {
        List<IAction> replies = new ArrayList<IAction>();
        if (!skinMd5().equals(request.skinMd5)) {
            replies.add(skin(request.imgInfoMap, replies));
        }
        return replies;
    }

    private synchronized List<IAction> promotionPurchase(PromotionPurchaseAction request) {
        for (String[] gift : gifts.values()) {
            if (gift[0].equals(request.itemId) && claimed.add(request.consumerId + "/" + request.itemId)) {
                if (billing != null) {
                    billing.grant(request.consumerId, request.itemId, null, "promotion");
                }
                return Collections.<IAction>singletonList(new PromotionPurchaseSuccessAction());
            }
        }
        return Collections.emptyList();
    }

    /**
     * Adds the image files that the client lacks (by md5) to the replies and gives the skin for the
     * success action.
     */
    private ClientInitSuccessAction skin(Map<String, String> clientImages, List<IAction> replies) throws Exception {
        ClientInitSuccessAction success = new ClientInitSuccessAction();
        success.skinMd5 = skinMd5();
        success.skinColors.putAll(colors);
        for (Map.Entry<String, byte[]> image : images.entrySet()) {
            String md5 = md5(image.getValue());
            success.imageInfo.put(image.getKey(), md5);
            if (clientImages == null || !md5.equals(clientImages.get(image.getKey()))) {
                PersistFileAction file = new PersistFileAction();
                file.fileName = image.getKey();
                file.data = image.getValue();
                replies.add(file);
            }
        }
        return success;
    }

    private String skinMd5() throws Exception {
        StringBuilder skin = new StringBuilder(new TreeMap<String, String>(colors).toString());
        for (byte[] image : images.values()) {
            skin.append(md5(image));
        }
        return md5(skin.toString().getBytes("UTF-8"));
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }
}
