/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of light apps (tickets, app urls, bridge operations that call the server).
 * Also a stand-in for the red packet payment service: its pages are plain pages that say so.
 * Its apps, offline packages and invoice signing keys are seed.json's "lightapp".
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class LightAppRoutes {

    private LightAppRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(final StandInServer server) {
        final JSONObject seed = server.seed.optJSONObject("lightapp");
        // config: the page signed its url with the app's JS ticket (as its own server does); a wrong signature is refused.
        server.route("lightapp/checkTicket", (params, ex) -> {
            JSONObject app = app(seed, StandInServer.first(params, "appid"));
            String signed = "jsapi_ticket=" + app.getString("jsTicket") + "&noncestr=" + params.optString("noncestr")
                    + "&timestamp=" + params.optString("timestamp") + "&url=" + params.optString("url");
            if (!hex("SHA-1", signed.getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(params.optString("signature"))) {
                throw new StandInServer.Failure(401, "invalid signature");
            }
            server.caller(params);
            return UUID.randomUUID().toString().replace("-", "");
        });
        // cloudoffice.checkAppAuth: whether the person may use the app (an app's "persons", when given, lists them).
        server.route("lightapp/checkPersonAuth", (params, ex) -> {
            JSONObject app = app(seed, StandInServer.first(params, "appId"));
            String person = StandInServer.first(params, "personId");
            JSONArray persons = app.optJSONArray("persons");
            boolean auth = persons == null || StandInServer.ids(persons).contains(person);
            return new JSONObject().put("appId", app.get("appId")).put("personId", person).put("hasAuth", auth).toString();
        });
        // The url a light app opens with: its home page (its url, or its page as served here), with the link's
        // urlParam as the query; with no app id, the url given as urlParam (a scanned parcel's courier page).
        server.route("lightapp/url", (params, ex) -> {
            String urlParam = StandInServer.first(params, "urlParam");
            if (StandInServer.first(params, "appid").isEmpty()) {
                return new JSONObject().put("webviewUrl", urlParam);
            }
            JSONObject app = app(seed, StandInServer.first(params, "appid"));
            String home = app.has("page") ? server.baseUrl() + "openaccess/lightapp/page/" + app.getString("appId")
                    : app.getString("url");
            return new JSONObject().put("webviewUrl", home + (urlParam.isEmpty() ? "" : "?" + urlParam));
        });
        // recognizePhoto: the text of the QR code in the uploaded picture, read with ZXing as the app's scanner reads
        // one (ScanHelper.decodeBitmap); a picture without one is refused.
        server.route("qrcode/decode", (params, ex) -> {
            byte[] bytes = params.getJSONArray("_files").getJSONObject(0).getString("bytes").getBytes(StandardCharsets.ISO_8859_1);
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(bytes));
            int w = picture.getWidth();
            int h = picture.getHeight();
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            try {
                return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(w, h, picture.getRGB(0, 0, w, h, null, 0, w)))), hints).getText();
            } catch (NotFoundException e) {
                throw new StandInServer.Failure(400, "no QR code in the picture");
            }
        });
        // An app's page (its "page"), as the app opens it by its id, or at its accessControlIndexUrl on this host.
        server.route("lightapp/page/", (params, ex) -> {
            ex.getResponseHeaders().add("Content-Type", "text/html;charset=utf-8");
            return app(seed, last(ex)).getString("page").getBytes(StandardCharsets.UTF_8);
        });
        // Stand-in for the red packet payment service (not part of this project): its open, detail and wallet pages
        // are plain pages that say so and name the packet and what the app sent with it; no packet is paid or opened.
        for (final String[] page : new String[][]{{"open", "Red packet"}, {"detail", "Red packet details"}, {"wallet", "Wallet"}}) {
            server.route("redpacket/" + page[0], (params, ex) -> {
                ex.getResponseHeaders().add("Content-Type", "text/html;charset=utf-8");
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(page[1])
                        .append("</title></head><body><h1>").append(page[1]).append("</h1><p>A stand-in for the red packet"
                                + " payment service, which is not part of this project.</p>");
                String redId = params.optString("redId");
                html.append(redId.isEmpty() ? "" : "<p>Red packet " + redId + "</p>").append("<ul>");
                for (String key : new String[]{"redId", "groupId", "senderOpenId", "fromUserId", "redType"}) {
                    if (params.has(key)) {
                        html.append("<li>").append(key).append(": ").append(params.optString(key)).append("</li>");
                    }
                }
                return html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
            });
        }
        // updateApp: the offline package the company enables for the app, and the package itself.
        server.route("hybrid/getEnableHybridApp", (params, ex) -> {
            JSONObject pkg = pkg(seed, StandInServer.first(params, "appId"));
            byte[] zip = zip(pkg);
            return new JSONObject().put("ver", pkg.getInt("ver")).put("channel", pkg.getInt("channel"))
                    .put("appIndex", pkg.getString("appIndex")).put("codeVer", String.valueOf(pkg.getInt("ver")))
                    .put("titleBgColor", pkg.optString("titleBgColor")).put("titlePbColor", pkg.optString("titlePbColor"))
                    .put("size", String.valueOf(zip.length)).put("MD5", hex("MD5", zip))
                    .put("fileUrl", server.baseUrl() + "openaccess/hybrid/package/" + pkg.getString("appId"));
        });
        server.route("hybrid/package/", (params, ex) -> zip(pkg(seed, last(ex))));
        // invoice: the card request's signature (WeChat's card sign: SHA-1 of the sorted values).
        server.route("invoiceapi/invoice/getCardSign", (params, ex) -> {
            JSONObject invoice = seed.getJSONObject("invoice");
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String[] values = {invoice.getString("apiTicket"), invoice.getString("appId"), timestamp, nonce,
                    invoice.getString("cardType")};
            Arrays.sort(values);
            return new JSONObject().put("timestamp", timestamp).put("nonceStr", nonce).put("appId", invoice.get("appId"))
                    .put("cardType", invoice.get("cardType")).put("apiTicket", invoice.get("apiTicket"))
                    .put("sourceType", StandInServer.first(params, "sourceType"))
                    .put("cardSign", hex("SHA-1", String.join("", values).getBytes(StandardCharsets.UTF_8)));
        });
        // The chosen cards' invoices, in the order sent.
        server.route("invoiceapi/invoice/getInvoices", (params, ex) -> {
            JSONArray cards = params.optJSONArray("params");
            JSONArray out = new JSONArray();
            for (int i = 0; cards != null && i < cards.length(); i++) {
                out.put(new JSONObject().put("cardId", cards.getJSONObject(i).optString("cardId"))
                        .put("sourceType", params.optString("sourceType")));
            }
            return out.toString();
        });
    }

    /** The request path's last segment (the app id of a page or package path). */
    private static String last(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static JSONObject app(JSONObject seed, String appId) throws Exception {
        return find(seed.getJSONArray("apps"), appId, "no light app " + appId);
    }

    private static JSONObject pkg(JSONObject seed, String appId) throws Exception {
        return find(seed.getJSONArray("packages"), appId, "no offline package for " + appId);
    }

    private static JSONObject find(JSONArray list, String appId, String missing) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("appId").equals(appId)) {
                return list.getJSONObject(i);
            }
        }
        throw new StandInServer.Failure(404, missing);
    }

    /** The package's files as a zip, entries in name order so the bytes (and their MD5) stay the same. */
    private static byte[] zip(JSONObject pkg) throws Exception {
        JSONObject files = pkg.getJSONObject("files");
        String[] names = new String[files.length()];
        int n = 0;
        for (Iterator<String> it = files.keys(); it.hasNext(); ) {
            names[n++] = it.next();
        }
        Arrays.sort(names);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(buf)) {
            for (String name : names) {
                ZipEntry entry = new ZipEntry(name);
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(files.getString(name).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return buf.toByteArray();
    }

    private static String hex(String algorithm, byte[] bytes) throws Exception {
        StringBuilder out = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
