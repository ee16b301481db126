package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN, not part of the project: the SDK's payment server, a billing service that cannot be
 * had here. It serves the /standalone/ paths that the quickpay screens and OrderQueryTask post to,
 * keeping orders, pending pays and bound cards in memory. It prints each verify code (standing for
 * the SMS). Every pay answers unpaid (status "2") unless a test calls setPaid(true), and settles at
 * once unless a test calls setProcessingQueries.
 *
 * Run alone: java stubs/PayServerStub.java PORT
 */
public class PayServerStub {

    private static final Pattern FIELD = Pattern.compile(
            "\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))");
    private static final String[] SIGNED_FIELDS = {"cpOrderId", "orderId", "price", "productId", "productDesc",
            "productName", "extraInfo"};

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** order id to its fields and "status" */
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    /** bind id to the bound card */
    private final Map<String, Map<String, String>> cards = new LinkedHashMap<>();
    /** order id to the pay waiting for its verify code */
    private final Map<String, String> pendingCodes = new HashMap<>();
    /** order id to the status queries left until its pay, in process, settles */
    private final Map<String, Integer> settling = new HashMap<>();
    private int processingQueries;
    private String lastOrderId;
    private boolean paid;

    /**
     * @param port 0 for a free one
     */
    public PayServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/standalone/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        PayServerStub stub = new PayServerStub(Integer.parseInt(args[0]));
        stub.start();
        System.out.println("payment server stand-in on " + stub.origin());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** For tests only: whether pays from now on succeed. */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * For tests only: a verified pay from now on stays in process (status "1") until its order's
     * n-th status query, which settles it.
     */
    public synchronized void setProcessingQueries(int n) {
        processingQueries = n;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> request = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath().substring("/standalone/".length());
        String reply;
        synchronized (this) {
            reply = answer(path, request);
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> request) {
        String orderId = request.get("orderId");
        switch (path) {
            case "makeOrder":
                if (request.containsKey("sign") && !request.get("sign").equals(sign(request))) {
                    return error(600049, "签名错误");
                }
                Map<String, String> order = orders.computeIfAbsent(orderId, id -> new HashMap<>(Map.of("status", "1")));
                request.forEach((key, value) -> order.putIfAbsent(key, value));
                lastOrderId = orderId;
                return json();
            case "getCardInfo":
                return cardInfo(request.getOrDefault("cardNumber", ""));
            case "doCreditQuickpay":
            case "doDebitQuickpay":
            case "doBindingQuickpay":
                return pay(path, request);
            case "againGetVerifycode":
                if (!pendingCodes.containsKey(orderId)) {
                    return error(600116, "没有待验证的支付");
                }
                printCode(orderId);
                return json();
            case "queryYibaoPay":
            case "queryOrderById":
                if (settling.containsKey(orderId) && settling.merge(orderId, -1, Integer::sum) == 0) {
                    settling.remove(orderId);
                    return settle(orderId);
                }
                return orders.containsKey(orderId) ? json("status", orders.get(orderId).get("status"), "orderSource",
                        "GSDK" + orderId) : error(1038, "订单不存在");
            case "getQuickpayBindinglist":
                StringBuilder list = new StringBuilder();
                for (Map<String, String> card : cards.values()) {
                    list.append(list.length() == 0 ? "" : ",").append(json(card.entrySet().stream()
                            .filter(field -> !field.getKey().equals("cardNumber")).toArray()));
                }
                return "{\"cards\":[" + list + "]}";
            case "unbindQuickpayCard":
                return cards.remove(request.get("bindId")) != null ? json("bindId", request.get("bindId"))
                        : error(700001, "绑定卡不存在");
            default:
                return null;
        }
    }

    /**
     * A card number passes when it has 13 to 19 digits and a right Luhn check digit; a first digit 4
     * or 5 is a credit card, 6 a debit card.
     */
    private String cardInfo(String number) {
        if (!number.matches("[456]\\d{12,18}")) {
            return json("result", "0");
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 - (digit > 4 ? 9 : 0);
        }
        if (sum % 10 != 0) {
            return json("result", "0");
        }
        return json("result", "1", "bankName", bankName(number), "cardType", number.charAt(0) == '6' ? "1" : "2",
                "token", UUID.randomUUID().toString());
    }

    private static String bankName(String number) {
        return number.charAt(0) == '4' ? "中国银行" : number.charAt(0) == '5' ? "招商银行" : "工商银行";
    }

    /**
     * A pay belongs to the order made just before it. Without a verify code it sends one; with the
     * right one it binds the card and answers the pay's status.
     */
    private String pay(String path, Map<String, String> request) {
        String orderId = lastOrderId;
        String verifyCode = request.getOrDefault("verifyCode", "");
        if (orderId == null) {
            return error(1038, "订单不存在");
        }
        if (path.equals("doBindingQuickpay") && !cards.containsKey(request.get("bindId"))) {
            return error(700002, "绑定卡不存在");
        }
        if (verifyCode.isEmpty()) {
            pendingCodes.put(orderId, String.format("%06d", random.nextInt(1000000)));
            printCode(orderId);
            return json("success", true, "verifyCode", pendingCodes.get(orderId));
        }
        if (!verifyCode.equals(pendingCodes.get(orderId))) {
            return error(600116, "验证码错误");
        }
        pendingCodes.remove(orderId);
        if (!path.equals("doBindingQuickpay")) {
            String number = request.get("cardNumber");
            boolean credit = path.equals("doCreditQuickpay");
            cards.values().removeIf(card -> card.get("cardNumber").equals(number));
            String bindId = "B" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            Map<String, String> card = new LinkedHashMap<>();
            card.put("bindId", bindId);
            card.put("bankName", bankName(number));
            card.put("lastNumber", number.substring(number.length() - 4));
            card.put("payType", credit ? "信用卡" : "储蓄卡");
            card.put("cardType", credit ? "2" : "1");
            card.put("cardNumber", number);
            cards.put(bindId, card);
        }
        if (processingQueries > 0) {
            settling.put(orderId, processingQueries);
            return json("status", "1", "orderSource", "GSDK" + orderId);
        }
        return settle(orderId);
    }

    private String settle(String orderId) {
        String status = paid ? "3" : "2";
        orders.get(orderId).put("status", status);
        return json("status", status, "orderSource", "GSDK" + orderId);
    }

    private void printCode(String orderId) {
        System.out.println("SMS verify code for order " + orderId + ": " + pendingCodes.get(orderId));
    }

    private static String sign(Map<String, String> order) {
        StringBuilder text = new StringBuilder();
        for (String field : SIGNED_FIELDS) {
            text.append(text.length() == 0 ? "" : "&").append(field).append('=').append(order.getOrDefault(field, ""));
        }
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02x", b));
            }
            return sign.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(int code, String desc) {
        return json("errorCode", code, "errorDesc", desc);
    }

    /**
     * A flat JSON object of keys and values (or of map entries); strings are quoted, other values
     * written as they are.
     */
    private static String json(Object... pairs) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i++) {
            Object key = pairs[i];
            Object value;
            if (key instanceof Map.Entry) {
                value = ((Map.Entry<?, ?>) key).getValue();
                key = ((Map.Entry<?, ?>) key).getKey();
            } else {
                value = pairs[++i];
            }
            out.append(out.length() == 1 ? "" : ",").append(quote(key)).append(':')
                    .append(value instanceof String ? quote(value) : value);
        }
        return out.append('}').toString();
    }

    private static String quote(Object text) {
        return '"' + text.toString().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    /** Reads a flat JSON object's string, number and boolean fields. */
    private static Map<String, String> parse(String body) {
        Map<String, String> fields = new HashMap<>();
        Matcher matcher = FIELD.matcher(body);
        while (matcher.find()) {
            fields.put(unescape(matcher.group(1)), matcher.group(2) != null ? unescape(matcher.group(2)) : matcher.group(3));
        }
        return fields;
    }

    private static String unescape(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                c = text.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(text.substring(i + 1, i + 5), 16);
                    i += 4;
                }
            }
            out.append(c);
        }
        return out.toString();
    }
}
