/*
 * Stand-in for the chat server, which can't be had here: it is not the real service. It listens
 * where the SDK's realtime connection points by default (resources crisp_sdk_server_host and
 * crisp_sdk_server_port: localhost, 7460), reads the SDK's events, one JSON object a line, and
 * prints what an operator would see, per website and session.
 *
 * Run: java stubs/ChatServer.java [port]
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatServer {

    private static final String JSON_STRING = "\"((?:[^\"\\\\]|\\\\.)*)\"";
    private static final Pattern FIELD = Pattern.compile(JSON_STRING + "\\s*:\\s*" + JSON_STRING);

    public static void main(String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 7460;

        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("localhost"))) {
            System.out.println("Chat server stand-in listening on " + server.getLocalSocketAddress());
            while (true) {
                final Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            }
        }
    }

    private static void serve(Socket socket) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                final Map<String, String> event = parse(line);
                System.out.println("[" + event.get("website") + " / " + event.get("session") + "] " + describe(event));
            }
        } catch (IOException e) {
            System.out.println("Connection lost: " + e.getMessage());
        }
    }

    private static String describe(Map<String, String> event) {
        final String text = event.get("text");

        switch (event.getOrDefault("type", "")) {
            case "chat:opened":
                return "The visitor opened the chat.";
            case "chat:closed":
                return "The visitor closed the chat.";
            case "compose":
                return text == null ? "The visitor stopped typing." : "The visitor is typing \"" + text + "\"";
            case "message":
                return "The visitor sent \"" + text + "\"";
            default:
                return "Unknown event: " + event;
        }
    }

    /**
     * Reads the string fields of a flat JSON object, which is all that the SDK's events hold.
     */
    private static Map<String, String> parse(String line) {
        final Map<String, String> fields = new HashMap<>();
        final Matcher matcher = FIELD.matcher(line);
        while (matcher.find()) {
            fields.put(unescape(matcher.group(1)), unescape(matcher.group(2)));
        }
        return fields;
    }

    private static String unescape(String value) {
        final StringBuilder builder = new StringBuilder();

        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                c = value.charAt(++i);
                switch (c) {
                    case 'n':
                        c = '\n';
                        break;
                    case 'r':
                        c = '\r';
                        break;
                    case 't':
                        c = '\t';
                        break;
                    case 'b':
                        c = '\b';
                        break;
                    case 'f':
                        c = '\f';
                        break;
                    case 'u':
                        c = (char) Integer.parseInt(value.substring(i + 1, i + 5), 16);
                        i += 4;
                        break;
                }
            }
            builder.append(c);
        }
        return builder.toString();
    }
}
