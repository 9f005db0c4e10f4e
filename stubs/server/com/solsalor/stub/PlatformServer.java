/*
 * STAND-IN for the platform server that the SDK talks to (a billing service, which is not rebuilt
 * here). A small HTTP server on loopback that reads each request with the project's own action
 * classes and wire format (ProtocolEndpoint's encode and decode, in reverse) and answers with
 * client actions. Each part of the SDK registers the answers for its server actions with on().
 */
package com.solsalor.stub;

import com.solsalor.shared.IAction;
import com.solsalor.shared.IContext;
import com.solsalor.shared.ProductType;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.communication.IParametersAware;
import com.solsalor.shared.communication.ProductHttpHeader;
import com.solsalor.shared.flow.Context;
import com.solsalor.shared.flow.Registry;
import com.solsalor.shared.flow.server.IServerAction;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformServer {

    /** Computes the client actions that answer one server action. */
    public interface Answer {
        List<IAction> answer(IServerAction action) throws Exception;
    }

    private final Map<Integer, Answer> answers = new ConcurrentHashMap<Integer, Answer>();
    private final List<IServerAction> received = new ArrayList<IServerAction>();
    private HttpServer http;

    public PlatformServer on(Integer actionId, Answer answer) {
        answers.put(actionId, answer);
        return this;
    }

    public void start() throws IOException {
        start(0);
    }

    /** Starts on the given loopback port; 0 takes a free one. */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The server actions received so far, in order. */
    public synchronized List<IServerAction> getReceived() {
        return new ArrayList<IServerAction>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            IContext context = new Context(
                    ProductVersion.fromVersionString(exchange.getRequestHeaders().getFirst(ProductHttpHeader.X_ACC_PRODUCT_VERSION.getFieldName())),
                    ProductType.valueOf(exchange.getRequestHeaders().getFirst(ProductHttpHeader.X_ACC_PRODUCT_TYPE.getFieldName())));
            List<IServerAction> requests = "GET".equals(exchange.getRequestMethod())
                    ? readQuery(exchange.getRequestURI().getRawQuery(), context)
                    : readBody(new DataInputStream(exchange.getRequestBody()), context);
            List<IAction> replies = new ArrayList<IAction>();
            for (IServerAction request : requests) {
                synchronized (this) {
                    received.add(request);
                }
                Answer answer = answers.get(request.getId());
                if (answer == null) {
                    throw new IllegalStateException("No answer for action " + request.getId());
                }
                List<IAction> reply = answer.answer(request);
                if (reply != null) {
                    replies.addAll(reply);
                }
            }
            body = write(replies, context);
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static IServerAction newAction(int id, IContext context) throws Exception {
        Class<IAction> type = Registry.getInstance().getActionClass(id);
        if (type == null) {
            throw new IllegalStateException("Unknown action " + id);
        }
        IServerAction action = (IServerAction) type.newInstance();
        action.acceptContext(context);
        return action;
    }

    private static List<IServerAction> readBody(DataInputStream in, IContext context) throws Exception {
        int count = in.readUnsignedByte();
        List<IServerAction> actions = new ArrayList<IServerAction>(count);
        for (int i = 0; i < count; i++) {
            IServerAction action = newAction(in.readInt(), context);
            action.decode(in);
            actions.add(action);
        }
        return actions;
    }

    private static List<IServerAction> readQuery(String query, IContext context) throws Exception {
        Map<String, String> parameters = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                parameters.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        IServerAction action = newAction(Integer.parseInt(parameters.remove("actionid")), context);
        ((IParametersAware) action).acceptParameters(parameters);
        List<IServerAction> actions = new ArrayList<IServerAction>();
        actions.add(action);
        return actions;
    }

    private static byte[] write(List<IAction> actions, IContext context) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(actions.size());
        for (IAction action : actions) {
            action.acceptContext(context);
            out.writeInt(action.getId());
            action.encode(out);
        }
        out.flush();
        return bytes.toByteArray();
    }
}
